// Replacement for the slider library's DefaultSliderView, written for this app's calls.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;

/** A slide that shows its image only. */
public class DefaultSliderView extends BaseSliderView {

	public DefaultSliderView(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return createImage();
	}
}
