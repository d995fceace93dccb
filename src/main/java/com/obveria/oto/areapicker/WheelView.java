/*
 * Draws a vertical wheel of adapter strings around a shaded middle band and turns it by touch. A
 * GestureDetector handles touches: drags go straight to doScroll, and flings start the Scroller,
 * whose position computeScroll feeds into doScroll each frame. doScroll rolls currentItem as whole
 * items pass, so scrollingOffset stays within about one item. settle then animates what is left to
 * zero or on to a neighbour. isSettling tells computeScroll whether a finished animation was a
 * fling, which still needs settling, or the settle itself.
 */
package com.obveria.oto.areapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A wheel of text items: the current item sits in the middle band, a drag or fling turns the
 * wheel and it settles on the nearest item.
 */
public class WheelView extends View {

	/** Text size of the items, in pixels. */
	public int TEXT_SIZE = 24;

	/**
	 * Measured height is this many rows; at TEXT_SIZE 24 that is 5 × 48 = 240 px.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 300;
	private static final int CURRENT_COLOR = 0xFF111111;
	private static final int ITEM_COLOR = 0xFF999999;
	private static final int BAND_COLOR = 0x22000000;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;

	/** How far the wheel is turned past the current item, in pixels (down is positive). */
	private int scrollingOffset = 0;
	private boolean isSettling = false;
	/**
	 * Scroller reports absolute positions starting at 0, so computeScroll keeps the last one here
	 * and passes doScroll only the change; fling and settle reset it to 0.
	 */
	private int lastScrollY;
	/**
	 * Holds the fraction of a drag pixel not yet applied, between onScroll calls; each new touch
	 * clears it.
	 */
	private float dragRest;

	private Paint paint;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or settle where it is; returning true lets the
				// detector deliver the rest of the gesture.
				scroller.forceFinished(true);
				isSettling = false;
				dragRest = 0;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Whole pixels go to the wheel; the fraction waits for the next move.
				dragRest -= distanceY;
				int delta = (int) dragRest;
				dragRest -= delta;
				doScroll(delta);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Flings run only on the vertical axis and start from 0. The limits are wide, so
				// the wheel's ends come from doScroll, not from the Scroller.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Only the offset resets; currentItem is left as it was.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.cyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects item index (wrapped on a cyclic wheel, ignored when out of range otherwise). */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps negatives too: index -1 with count 5 gives ((-1 % 5) + 5) % 5 = 4, and index 7
			// gives 2.
			index = ((index % count) + count) % count;
		}
		// Choosing the item already shown keeps scrollingOffset, so a turn in progress does not
		// snap.
		if (index != currentItem) {
			currentItem = index;
			scrollingOffset = 0;
			invalidate();
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// Drawing, scrolling and settling all use this row height, e.g. 48 px for TEXT_SIZE 24.
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		int length = adapter == null ? -1 : adapter.getMaximumLength();
		// With no adapter the length is -1, so room for three digits is kept. If "0" measures 13
		// px, the width is 13 × 3 + 24 × 2 = 87.
		int width = (int) paint.measureText("0") * Math.max(length, 3) + TEXT_SIZE * 2;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(BAND_COLOR);
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		if (count == 0) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Moving the baseline by half of -(ascent + descent) centres the glyphs on y instead of
		// sitting them on it.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// One row more than fits on each side, so rows sliding in are drawn. Height 240 with rows
		// of 48 gives 240 / 48 / 2 + 1 = 3, so i runs from -3 to 3.
		int half = getHeight() / itemHeight / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// A positive offset moves every row down, matching doScroll, which treats it as
			// turning toward earlier items.
			int y = centerY + i * itemHeight + scrollingOffset;
			paint.setColor(i == 0 ? CURRENT_COLOR : ITEM_COLOR);
			canvas.drawText(text, getWidth() / 2, y + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		// A release the detector did not turn into a fling settles at once; after a fling,
		// computeScroll settles when it ends.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			if (scroller.isFinished()) {
				settle();
			}
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		int delta = y - lastScrollY;
		lastScrollY = y;
		if (delta != 0) {
			doScroll(delta);
		}
		if (scroller.isFinished()) {
			if (isSettling) {
				isSettling = false;
				scrollingOffset = 0;
				invalidate();
			} else {
				settle();
			}
		} else {
			// Asks for the next frame, which calls computeScroll again.
			postInvalidate();
		}
	}

	/** Turns the wheel by delta pixels, moving the current item for each whole item passed. */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole items count. With rows of 48 and
		// offset 100, passed is 2, the item two above becomes current and 4 px remain.
		int passed = scrollingOffset / itemHeight;
		int pos = currentItem - passed;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// At the first item passed is cut to what was really moved, so the extra offset stays
			// for the clamp below.
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		// setCurrentItem zeroes scrollingOffset whenever the item changes, so the offset is saved
		// first and the remainder put back afterwards.
		int offset = scrollingOffset;
		setCurrentItem(pos);
		scrollingOffset = offset - passed * itemHeight;
		if (!cyclic) {
			// Past either end the wheel gives at most one item of slack.
			if (currentItem == 0 && scrollingOffset > itemHeight) {
				scrollingOffset = itemHeight;
			} else if (currentItem == count - 1 && scrollingOffset < -itemHeight) {
				scrollingOffset = -itemHeight;
			}
		}
		invalidate();
	}

	/** Turns the wheel to the nearest item. */
	private void settle() {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		int offset = scrollingOffset;
		int distance = -offset;
		// Past half a row the wheel goes on to the neighbour on that side, if there is one. With
		// rows of 48 and offset 30, distance is 18, and doScroll then rolls to the item above with
		// offset 0.
		if (offset > itemHeight / 2 && (cyclic || currentItem > 0)) {
			distance = itemHeight - offset;
		} else if (offset < -itemHeight / 2 && (cyclic || currentItem < count - 1)) {
			distance = -itemHeight - offset;
		}
		if (distance == 0) {
			return;
		}
		// Marks this animation as a settle, so computeScroll ends it rather than settling again.
		isSettling = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
		invalidate();
	}
}
