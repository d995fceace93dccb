// Stand-in for the Baidu map SDK: a plain map view (no tiles); its BaiduMap places markers as children.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Drag to move the map; tap to click it. */
public class MapView extends FrameLayout {
	private final BaiduMap map;
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8E4D8);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** There are no zoom controls to show. */
	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		map.placeViews();
	}

	/**
	 * Only a one-finger drag and a tap do anything; the real map's pinch zoom, double-tap zoom and
	 * rotation are not handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = e.getX();
			downY = lastY = e.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				map.panBy(e.getX() - lastX, e.getY() - lastY);
			}
			lastX = e.getX();
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				map.panFinished();
			} else {
				map.click(e.getX(), e.getY());
			}
			break;
		default:
			break;
		}
		return true;
	}
}
