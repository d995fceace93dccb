// Replacement for the indicator library's ViewPager (adds setCanScroll/setPrepareNumber), written for this app's calls.
package com.indicator.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A support-v4 ViewPager whose swiping can be turned off (pages still change in code). */
public class ViewPager extends android.support.v4.view.ViewPager {
	private boolean canScroll = true;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether a swipe changes the page. */
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	/**
	 * How many pages beside the current one are built ahead. The support ViewPager always keeps
	 * one neighbour ready and keeps what setOffscreenPageLimit asked for, so only a number above
	 * that limit changes anything: it raises the limit.
	 */
	public void setPrepareNumber(int number) {
		if (number > getOffscreenPageLimit()) {
			setOffscreenPageLimit(number);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}
}
