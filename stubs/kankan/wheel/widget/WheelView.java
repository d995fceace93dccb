// Replacement for the kankan wheel library's WheelView, written for this app's calls: a scrolling wheel of adapter rows.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Shows five rows of the adapter with the current one in the middle, under the foreground band
 * and between top and bottom shades. A drag or fling turns the wheel; it settles on the nearest
 * row. Out of the range ends the wheel stops (it is not cyclic).
 */
public class WheelView extends View {

	/**
	 * Fixed at five in this stub; kankan's WheelView can change it with setVisibleItems.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 300;
	private static final int DEFAULT_ITEM_HEIGHT = 40;

	private AbstractWheelTextAdapter adapter;
	private int currentItem = 0;
	/** How far the wheel is turned past the current row, in pixels (down is positive). */
	private int scrollingOffset = 0;
	private boolean isSettling = false;
	private int lastScrollY;
	private float dragRest;

	/** The rows around the current one, laid out off screen and drawn by this view. */
	private LinearLayout itemsLayout;
	private int firstItem;
	/** True when the rows must be built again before drawing (other rows or width). */
	private boolean itemsDirty = true;
	private int builtWidth = -1;
	private List<View> recycled = new ArrayList<View>();

	private Drawable foreground;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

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
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		// White shades by default here, where the library's default shades are dark.
		setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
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
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				invalidate();
				return true;
			}
		});
	}

	/** Background of the whole wheel. */
	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** Drawable over the middle (current) row. */
	public void setWheelForeground(int resource) {
		foreground = getContext().getResources().getDrawable(resource);
		invalidate();
	}

	/** Shades over the top and bottom rows: from the edge colour to the middle to the inner colour. */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		// No data observer is registered, unlike kankan, where the wheel redraws when the adapter
		// reports a change; this stub never hears of such changes, so setting the adapter again is
		// what rebuilds the rows for new data.
		this.adapter = adapter;
		itemsLayout.removeAllViews();
		recycled.clear();
		itemsDirty = true;
		scrollingOffset = 0;
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(0, getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects row index; an index out of range is ignored. */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			// No changing listener is told of the new item; kankan notifies its changing listeners
			// here, and this stub has none.
			currentItem = index;
			scrollingOffset = 0;
			itemsDirty = true;
			invalidate();
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		if (itemsLayout.getChildCount() > 0) {
			int height = itemsLayout.getChildAt(0).getMeasuredHeight();
			if (height > 0) {
				return height;
			}
		}
		return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
	}

	/** Fills itemsLayout with the rows from currentItem - 3 to currentItem + 3 and lays them out. */
	private void buildItems(int widthSpec) {
		for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
			View child = itemsLayout.getChildAt(i);
			if (child.getTag() == null) {
				recycled.add(child);
			}
		}
		itemsLayout.removeAllViews();
		if (adapter == null) {
			return;
		}
		int half = VISIBLE_ITEMS / 2 + 1;
		firstItem = currentItem - half;
		for (int index = firstItem; index <= currentItem + half; index++) {
			View view = null;
			if (index >= 0 && index < getItemsCount()) {
				View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
				view = adapter.getItem(index, convert, itemsLayout);
			}
			if (view == null) {
				// An empty row keeps the spacing before the first and after the last row.
				view = new View(getContext());
				view.setTag("empty");
				view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			}
			itemsLayout.addView(view);
		}
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int itemHeight = 0;
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			itemHeight = Math.max(itemHeight, itemsLayout.getChildAt(i).getMeasuredHeight());
		}
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			View child = itemsLayout.getChildAt(i);
			if (child.getMeasuredHeight() < itemHeight) {
				child.getLayoutParams().height = itemHeight;
			}
		}
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		buildItems(MeasureSpec.makeMeasureSpec(widthSize,
				widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST));
		int width = Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
		itemsDirty = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (itemsDirty || builtWidth != width) {
			buildItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
			itemsDirty = false;
			builtWidth = width;
		}
		int itemHeight = getItemHeight();
		int centerTop = (height - itemHeight) / 2;
		canvas.save();
		canvas.translate(0, centerTop - (currentItem - firstItem) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		if (foreground != null) {
			foreground.setBounds(0, centerTop, width, centerTop + itemHeight);
			foreground.draw(canvas);
		}
		int shadow = (int) (itemHeight * 1.5);
		topShadow.setBounds(0, 0, width, shadow);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, height - shadow, width, height);
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A tap on another row only settles the wheel here; the library also tells its clicking
		// listeners which row was tapped.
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
			postInvalidate();
		}
	}

	/** Turns the wheel by delta pixels, moving the current row for each whole row passed. */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		int passed = scrollingOffset / itemHeight;
		int pos = currentItem - passed;
		if (pos < 0) {
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset;
		setCurrentItem(pos);
		scrollingOffset = offset - passed * itemHeight;
		// Past either end the wheel gives at most one row of slack.
		if (currentItem == 0 && scrollingOffset > itemHeight) {
			scrollingOffset = itemHeight;
		} else if (currentItem == count - 1 && scrollingOffset < -itemHeight) {
			scrollingOffset = -itemHeight;
		}
		invalidate();
	}

	/** Turns the wheel to the nearest row. */
	private void settle() {
		int itemHeight = getItemHeight();
		int offset = scrollingOffset;
		int distance = -offset;
		if (offset > itemHeight / 2 && currentItem > 0) {
			distance = itemHeight - offset;
		} else if (offset < -itemHeight / 2 && currentItem < getItemsCount() - 1) {
			distance = -itemHeight - offset;
		}
		if (distance == 0) {
			return;
		}
		isSettling = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
		invalidate();
	}
}
