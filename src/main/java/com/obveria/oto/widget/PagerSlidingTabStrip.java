/*
 * Tab strip that stays in step with a ViewPager. setViewPager registers PageListener and rebuilds
 * one TextView tab per page. The listener keeps currentPosition and currentPositionOffset up to
 * date for the sliding indicator drawn in onDraw, and keeps selectedPosition for the text colour.
 * It also scrolls the strip through scrollToChild, so the tab in view follows the swipe.
 */
package com.obveria.oto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolling row of tabs over a ViewPager, one per page title. The current tab is underlined and its
 * text coloured; the underline slides with the pages, and a tab tap turns to its page. Colours and
 * sizes are set in code.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int INDICATOR_COLOR = 0xFFE8453C;
	private static final int UNDERLINE_COLOR = 0x1A000000;
	private static final int TEXT_COLOR = 0xFF666666;
	private static final int SELECTED_TEXT_COLOR = 0xFFE8453C;

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private final PageListener pageListener = new PageListener();

	private int tabCount;
	/**
	 * Page whose tab the indicator starts from while paging. Together with currentPositionOffset,
	 * which runs from 0 to 1, it places the indicator between this tab and the next.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * The page last selected; this alone decides which tab gets the highlighted text colour.
	 */
	private int selectedPosition = 0;
	/**
	 * Last scroll position requested, kept so repeated scrollTo calls during a swipe are skipped.
	 */
	private int lastScrollX = 0;

	private Paint rectPaint;
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;
	/**
	 * Distance in pixels that a target tab is kept from the strip's left edge, so the tab before
	 * it stays partly in view.
	 */
	private int scrollOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets the tabs container stretch to the strip's width when the tabs are
		// narrower than the strip.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; this turns drawing on so the underline and
		// indicator appear.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		tabPadding = dp(16);
		scrollOffset = dp(52);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Builds the tabs from the pager's adapter titles and follows its page changes. Call it again
	 * after the adapter's pages change.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// setOnPageChangeListener replaces any listener set on the pager earlier.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		// Old tabs are dropped so repeated calls do not append duplicates.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A null title gives an empty tab instead of failing.
			addTextTab(i, title == null ? "" : title.toString());
		}
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentPositionOffset = 0f;
		updateTabStyles();
		// Posted because the tabs have no positions until the next layout; scrolling now would
		// read a left edge of 0 for every tab.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addTextTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// Each tab is inserted at its page index, so child i of the container is always the tab
		// for page i. updateTabStyles, onDraw and scrollToChild rely on this.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == selectedPosition ? SELECTED_TEXT_COLOR : TEXT_COLOR);
		}
	}

	private void scrollToChild(int position, int offset) {
		// Scrolls nothing when there are no tabs or the page is beyond the tabs built.
		if (tabCount == 0 || position >= tabCount) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Only the first tab at rest scrolls to 0; every other target is pulled back by
		// scrollOffset. For example, a tab at left 300 with offset 0 and a scrollOffset of 156
		// scrolls to 144.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// The line under the whole strip.
		rectPaint.setColor(UNDERLINE_COLOR);
		// Spans the full container width, which can be wider than the visible strip when the tabs
		// scroll.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// The indicator under the current tab, slid towards the next one while paging.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Blends the edges of the two tabs by the swipe fraction. At offset 0.25, between a tab
		// spanning 0 to 100 and a next tab spanning 100 to 180, the indicator runs from 25 to 120.
		// The last tab has no next tab, so its indicator stays put.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft()
					+ (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight()
					+ (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(INDICATOR_COLOR);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Guards against a pager with more pages than tabs, for example after its adapter grew
			// without another setViewPager call.
			if (position >= tabCount) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Moves the scroll target by the same fraction of the current tab's width, so the
			// strip slides along with the swipe.
			scrollToChild(position,
					(int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When paging stops, the strip settles on the current page's tab with no partial
			// offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Resets the offset so the indicator snaps to the selected tab, for example after a
			// tab tap that jumps several pages.
			selectedPosition = position;
			currentPosition = position;
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
		}
	}
}
