// Replacement for the slider library's BaseSliderView, written for this app's calls.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** One slide: an image (URL or drawable), an optional description, a click listener and a bundle. */
public abstract class BaseSliderView {

	/** Told when a slide is tapped. */
	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	protected final Context context;
	private final Bundle bundle = new Bundle();
	private String url;
	private int imageRes;
	private String description;
	private OnSliderClickListener listener;
	private View view;

	protected BaseSliderView(Context context) {
		this.context = context;
	}

	public BaseSliderView image(String url) {
		this.url = url;
		return this;
	}

	public BaseSliderView image(int res) {
		this.imageRes = res;
		return this;
	}

	public BaseSliderView description(String description) {
		this.description = description;
		return this;
	}

	public String getDescription() {
		return description;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		this.listener = listener;
		return this;
	}

	/** Extra data the caller keeps with the slide. */
	public Bundle getBundle() {
		return bundle;
	}

	/** The slide's view, built once. */
	public View getView() {
		// Built once on first call and reused after, unlike the slider library, whose slide types
		// inflate a new view on each getView call.
		if (view == null) {
			view = createView();
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onSliderClick(BaseSliderView.this);
					}
				}
			});
		}
		return view;
	}

	protected abstract View createView();

	/** An ImageView showing this slide's image, loaded by Universal Image Loader for a URL. */
	protected ImageView createImage() {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setBackgroundColor(Color.LTGRAY);
		if (url != null) {
			// Loads through Universal Image Loader's shared instance, which must already be
			// initialised; the slider library itself loads slide images with Picasso.
			ImageLoader.getInstance().displayImage(url, image);
		} else if (imageRes != 0) {
			image.setImageResource(imageRes);
		}
		return image;
	}
}
