// Replacement for the pull-to-refresh library's PullToRefreshBase, written for this app's calls.
package com.pullrefresh.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout of a state header over a scrollable view. Dragging down while the view is
 * at its top pulls the header open; releasing it past the threshold refreshes. Subclasses say
 * when their view is at the top or the end and call {@link #startLoading()} to load more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Told when a pull-down refresh or a load of the next page starts. */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView header;
	private final int threshold, touchSlop;
	private T refreshableView;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true, pullLoadEnabled, scrollLoadEnabled;
	private boolean refreshing, loading, hasMoreData = true;
	private CharSequence lastUpdated = "";
	private float startY;
	private int drag; // 0 none, 1 pulling down, -1 pulling up

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = dp(56);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.DKGRAY);
		header.setBackgroundColor(Color.parseColor("#EEEEEE"));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** Puts the view that scrolls under the header; subclasses call it once. */
	protected void setRefreshableView(T view) {
		refreshableView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** True when the view shows its first line, so a drag down should pull the header. */
	protected abstract boolean isReadyForPullDown();

	/** True when the view shows its last line. */
	protected abstract boolean isReadyForPullUp();

	/** Called when the loading or more-data state changes, for a subclass footer. */
	protected void onLoadStateChanged() {
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	/** Whether a drag up at the end loads the next page. */
	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	/** Whether scrolling to the end loads the next page. */
	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
		onLoadStateChanged();
	}

	protected boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMore) {
		hasMoreData = hasMore;
		onLoadStateChanged();
	}

	protected boolean hasMoreData() {
		return hasMoreData;
	}

	protected boolean isLoading() {
		return loading;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated = label == null ? "" : label;
		showHeader(header.getLayoutParams().height, refreshing ? "正在刷新..." : "下拉刷新");
	}

	/** Starts a refresh as if the user had pulled, after the given delay (attached or not). */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// smoothScroll is ignored: the header opens at full height at once, where the library
		// animates it open when smoothScroll is true.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		showHeader(0, "下拉刷新");
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		onLoadStateChanged();
	}

	private void startRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		hasMoreData = true;
		onLoadStateChanged();
		showHeader(threshold, "正在刷新...");
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	/** Asks the listener for the next page unless a load or refresh runs or no more data is left. */
	protected void startLoading() {
		if (loading || refreshing || !hasMoreData || listener == null) {
			return;
		}
		loading = true;
		onLoadStateChanged();
		listener.onPullUpToRefresh(this);
	}

	private void showHeader(int height, String state) {
		header.setText(lastUpdated.length() == 0 ? state : state + "\n最后更新: " + lastUpdated);
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			drag = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && drag == 0 && !refreshing) {
			float dy = ev.getY() - startY;
			if (pullRefreshEnabled && dy > touchSlop && isReadyForPullDown()) {
				drag = 1;
			} else if (pullLoadEnabled && dy < -touchSlop && isReadyForPullUp()) {
				drag = -1;
			}
		}
		return drag != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - startY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			return pullRefreshEnabled && !refreshing;
		case MotionEvent.ACTION_MOVE:
			if (drag == 0 && pullRefreshEnabled && !refreshing && dy > touchSlop) {
				drag = 1;
			}
			if (drag == 1) {
				int h = (int) Math.max(0, dy / 2);
				showHeader(h, h >= threshold ? "松开刷新" : "下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (drag == 1 && dy / 2 >= threshold && ev.getAction() == MotionEvent.ACTION_UP) {
				startRefreshing();
			} else if (drag == 1) {
				showHeader(0, "下拉刷新");
			} else if (drag == -1 && dy <= -threshold) {
				startLoading();
			}
			drag = 0;
			return true;
		default:
			return true;
		}
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
