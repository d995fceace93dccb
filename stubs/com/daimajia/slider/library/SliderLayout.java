// Replacement for the slider library's SliderLayout, written for this app's calls.
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/** A support-v4 ViewPager of slides with one dot each (current one white); turns every 4 s while on screen. */
public class SliderLayout extends RelativeLayout {
	private static final long CYCLE_MILLIS = 4000;

	/** Where the dots sit. */
	public enum PresetIndicators {
		/**
		 * Only two placements exist; the real library also has left and top ones.
		 */
		Center_Bottom, Right_Bottom
	}

	private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
	private final ViewPager pager;
	private final LinearLayout dots;
	private final Handler handler = new Handler();
	private final Runnable cycle = new Runnable() {
		@Override
		public void run() {
			if (sliders.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size(), true);
			}
			handler.postDelayed(this, CYCLE_MILLIS);
		}
	};
	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return sliders.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = sliders.get(position).getView();
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};

	public SliderLayout(Context context) {
		this(context, null);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots();
			}
		});
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		addView(dots);
		setPresetIndicator(PresetIndicators.Center_Bottom);
	}

	public void addSlider(BaseSliderView slider) {
		sliders.add(slider);
		changed();
	}

	public void removeAllSliders() {
		sliders.clear();
		changed();
	}

	public void setPresetIndicator(PresetIndicators preset) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(preset == PresetIndicators.Center_Bottom ? CENTER_HORIZONTAL : ALIGN_PARENT_RIGHT);
		int margin = dp(8);
		lp.setMargins(margin, margin, margin, margin);
		dots.setLayoutParams(lp);
	}

	private void changed() {
		adapter.notifyDataSetChanged();
		dots.removeAllViews();
		for (int i = 0; i < sliders.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.setMargins(dp(3), 0, dp(3), 0);
			dots.addView(dot, lp);
		}
		updateDots();
	}

	private void updateDots() {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == pager.getCurrentItem() ? Color.WHITE : 0x88888888);
			dots.getChildAt(i).setBackgroundDrawable(shape);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.postDelayed(cycle, CYCLE_MILLIS);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(cycle);
		super.onDetachedFromWindow();
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
