// Replacement for the view-badger library's BadgeView, written for this app's calls.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A small round count badge over the top right corner of a target view, hidden until show().
 * The target must have a parent: in a RelativeLayout (target with an id) the badge becomes its
 * sibling aligned to it; elsewhere the target is wrapped, in place, in a FrameLayout.
 */
public class BadgeView extends TextView {
	/**
	 * The only position: setBadgePosition ignores its argument in this stub, while view-badger
	 * moves the badge to the chosen corner or the centre.
	 */
	public static final int POSITION_TOP_RIGHT = 2;

	private final GradientDrawable shape = new GradientDrawable();

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BadgeView(Context context, View target) {
		super(context);
		init();
		attach(target);
	}

	private void init() {
		shape.setShape(GradientDrawable.OVAL);
		shape.setColor(Color.RED);
		setBackgroundDrawable(shape);
		setTextColor(Color.WHITE);
		setTextSize(10);
		setGravity(Gravity.CENTER);
		int pad = (int) (3 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		setVisibility(GONE);
	}

	private void attach(View target) {
		ViewGroup parent = target == null ? null : (ViewGroup) target.getParent();
		if (parent == null) {
			return;
		}
		// view-badger wraps the target in a FrameLayout here as well; this stub instead adds the
		// badge as a sibling aligned to a RelativeLayout child that has an id.
		if (parent instanceof RelativeLayout && target.getId() != View.NO_ID) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_TOP, target.getId());
			lp.addRule(RelativeLayout.ALIGN_RIGHT, target.getId());
			parent.addView(this, lp);
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		parent.addView(frame, index, targetParams);
	}

	/** Only the top right corner is offered. */
	public void setBadgePosition(int position) {
	}

	/** Insets the badge from the target's right and top edges, in pixels. */
	public void setBadgeMargin(int horizontal, int vertical) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).setMargins(0, vertical, horizontal, 0);
			setLayoutParams(lp);
		}
	}

	public void setBadgeBackgroundColor(int color) {
		shape.setColor(color);
		setBackgroundDrawable(shape);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
