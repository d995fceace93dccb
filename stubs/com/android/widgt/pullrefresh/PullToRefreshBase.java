// Replacement for the pull-to-refresh ScrollView library's PullToRefreshBase, written for this app's calls.
package com.android.widgt.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** This package's listener type over com.pullrefresh.ui.PullToRefreshBase, which does the work. */
public abstract class PullToRefreshBase<T extends View> extends
		com.pullrefresh.ui.PullToRefreshBase<T> {

	/** Told when a pull-down refresh or a pull-up load starts. */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final OnRefreshListener<T> listener) {
		super.setOnRefreshListener(new com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener<T>() {
			@Override
			public void onPullDownToRefresh(com.pullrefresh.ui.PullToRefreshBase<T> refreshView) {
				listener.onPullDownToRefresh(PullToRefreshBase.this);
			}

			@Override
			public void onPullUpToRefresh(com.pullrefresh.ui.PullToRefreshBase<T> refreshView) {
				listener.onPullUpToRefresh(PullToRefreshBase.this);
			}
		});
	}
}
