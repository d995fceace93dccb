// Replacement for the slider library's TextSliderView, written for this app's calls.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A slide that shows its image with its description in a band along the bottom. */
public class TextSliderView extends BaseSliderView {

	public TextSliderView(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		FrameLayout frame = new FrameLayout(context);
		frame.addView(createImage(), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView text = new TextView(context);
		text.setText(getDescription());
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(0x88000000);
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setVisibility(getDescription() == null || getDescription().length() == 0 ? View.GONE : View.VISIBLE);
		frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return frame;
	}
}
