// Replacement for a third-party widget library's NoScrollGridView: a GridView as tall as all its rows.
package com.android.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Measures every row so it can sit inside a scrolling parent (e.g. as a list header). */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
