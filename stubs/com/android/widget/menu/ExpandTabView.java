// Replacement for the filter-menu library's ExpandTabView, written for this app's calls.
package com.android.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs. Tapping a tab drops its ExpandView down over the screen below the row
 * (on a dimmed layer in the activity's content); a pick sets the tab's text, closes the menu and
 * reports to the listener.
 */
public class ExpandTabView extends LinearLayout {

	/** Told of each pick; onFinish when a menu in which something was picked closes. */
	public interface onSelectListerer {
		void onFatherSelect(int tabIndex, int fatherPos);

		void onSonSelect(int tabIndex, int fatherPos, int sonPos);

		void onFinish();
	}

	private final List<ExpandView<?>> views = new ArrayList<ExpandView<?>>();
	private final List<TextView> tabs = new ArrayList<TextView>();
	private onSelectListerer listener;
	private FrameLayout overlay;
	private int openIndex = -1;
	private String pickedTitle; // title of this opening's pick, null while nothing was picked

	public ExpandTabView(Context context) {
		this(context, null);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
	}

	/** One tab per view, in this order; the order gives the tab index of the callbacks. */
	public void setData(ExpandView<?>... expandViews) {
		close();
		removeAllViews();
		views.clear();
		tabs.clear();
		for (int i = 0; i < expandViews.length; i++) {
			final int index = i;
			ExpandView<?> view = expandViews[i];
			view.tabView = this;
			view.tabIndex = i;
			TextView tab = new TextView(getContext());
			tab.setText(view.title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.parseColor("#333333"));
			tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, view.iconRes, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean wasOpen = openIndex == index;
					close();
					if (!wasOpen) {
						open(index);
					}
				}
			});
			views.add(view);
			tabs.add(tab);
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setOnSelectLis(onSelectListerer listener) {
		this.listener = listener;
	}

	public void setTabText(int index, String text) {
		tabs.get(index).setText(text);
	}

	/** Closes an open menu; true if there was one, so the back key is used up. */
	public boolean onPressBack() {
		if (openIndex < 0) {
			return false;
		}
		close();
		return true;
	}

	private void open(int index) {
		ViewGroup content = (ViewGroup) getRootView().findViewById(android.R.id.content);
		if (content == null) {
			return;
		}
		int[] tabAt = new int[2], contentAt = new int[2];
		getLocationInWindow(tabAt);
		content.getLocationInWindow(contentAt);
		overlay = new FrameLayout(getContext());
		overlay.setBackgroundColor(0x88000000);
		overlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		overlay.addView(views.get(index), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.topMargin = tabAt[1] - contentAt[1] + getHeight();
		content.addView(overlay, lp);
		openIndex = index;
		pickedTitle = null;
		tabs.get(index).setTextColor(Color.parseColor("#FF6600"));
	}

	void onFatherPicked(int index, int fatherPos, String title, boolean last) {
		pickedTitle = title;
		if (listener != null) {
			listener.onFatherSelect(index, fatherPos);
		}
		if (last) {
			close();
		}
	}

	void onSonPicked(int index, int fatherPos, int sonPos, String title) {
		pickedTitle = title;
		if (listener != null) {
			listener.onSonSelect(index, fatherPos, sonPos);
		}
		close();
	}

	/** Removes the open menu; if something was picked, shows it on the tab and calls onFinish. */
	private void close() {
		if (overlay == null) {
			return;
		}
		((ViewGroup) overlay.getParent()).removeView(overlay);
		overlay.removeAllViews();
		overlay = null;
		TextView tab = tabs.get(openIndex);
		tab.setTextColor(Color.parseColor("#333333"));
		openIndex = -1;
		if (pickedTitle != null) {
			tab.setText(pickedTitle);
			pickedTitle = null;
			if (listener != null) {
				listener.onFinish();
			}
		}
	}
}
