// Replacement for the indicator library's Indicator, written for this app's calls.
package com.indicator.view.indicator;

import android.view.View;

import java.util.List;

/** A row of tab views, one selected; FixedIndicatorView is the view to put in layouts. */
public interface Indicator {

	/** Told when the user taps a tab. */
	interface OnItemSelectedListener {
		void onItemSelected(View selectItemView, int select, int preSelect);
	}

	/** Replaces the tabs with these views, in order. */
	void setItemViews(List<View> views);

	/** The tab view at this position, or null. */
	View getItemView(int position);

	/** Marks this tab selected and the others not. */
	void setCurrentItem(int position);

	void setOnItemSelectListener(OnItemSelectedListener listener);
}
