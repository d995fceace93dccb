// Replacement for the indicator library's fixed tab row, written for this app's calls.
package com.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A horizontal row of equally weighted tabs; the selected tab has setSelected(true). */
public class FixedIndicatorView extends LinearLayout implements Indicator {
	private final List<View> items = new ArrayList<View>();
	private OnItemSelectedListener listener;
	private int current = -1;

	public FixedIndicatorView(Context context) {
		this(context, null);
	}

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void setItemViews(List<View> views) {
		removeAllViews();
		items.clear();
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			View view = views.get(i);
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			ViewGroup.LayoutParams old = view.getLayoutParams();
			LayoutParams lp = old instanceof MarginLayoutParams ? new LayoutParams(
					(MarginLayoutParams) old) : new LayoutParams(0, LayoutParams.MATCH_PARENT);
			lp.width = 0;
			lp.weight = 1;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pre = current;
					setCurrentItem(position);
					if (listener != null) {
						listener.onItemSelected(v, position, pre);
					}
				}
			});
			items.add(view);
			addView(view, lp);
		}
		setCurrentItem(current < items.size() ? current : 0);
	}

	@Override
	public View getItemView(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public void setCurrentItem(int position) {
		current = position;
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setSelected(i == position);
		}
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}
}
