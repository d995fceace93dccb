// Replacement for the pull-to-refresh library's PullToRefreshListView, written for this app's calls.
package com.pullrefresh.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView under a pull-down header. With scroll loading on, the list ends in a footer, and
 * the next page loads when the user scrolls to the last row or taps the footer.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {
	private TextView footer;
	private int scrollState = SCROLL_STATE_IDLE;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ListView list = new ListView(context);
		FrameLayout holder = new FrameLayout(context);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(Color.GRAY);
		footer.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoading();
			}
		});
		holder.addView(footer, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		list.addFooterView(holder, null, false);
		list.setOnScrollListener(this);
		setRefreshableView(list);
		onLoadStateChanged();
	}

	@Override
	protected void onLoadStateChanged() {
		if (footer == null) {
			return;
		}
		footer.setVisibility(isScrollLoadEnabled() ? View.VISIBLE : View.GONE);
		footer.setText(isLoading() ? "正在加载..." : hasMoreData() ? "点击加载更多" : "没有更多数据了");
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		int count = list.getChildCount();
		return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight());
	}

	/** Number of the adapter's own rows, without headers and footers. */
	private int dataCount() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
		ListView list = getRefreshableView();
		if (state == SCROLL_STATE_IDLE && isScrollLoadEnabled() && dataCount() > 0
				&& view.getLastVisiblePosition() >= list.getCount() - 1 - list.getFooterViewsCount()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Only a scroll the user makes loads here; layout passes also report onScroll.
		if (scrollState != SCROLL_STATE_IDLE && isScrollLoadEnabled() && dataCount() > 0
				&& first + visible >= total - getRefreshableView().getFooterViewsCount()) {
			startLoading();
		}
	}
}
