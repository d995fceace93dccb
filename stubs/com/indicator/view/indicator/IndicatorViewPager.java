// Replacement for the indicator library's IndicatorViewPager, written for this app's calls.
package com.indicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Ties an Indicator to a ViewPager: a tap on a tab turns the page, a turned page selects its tab. */
public class IndicatorViewPager {
	private final Indicator indicator;
	private final ViewPager viewPager;
	private IndicatorPagerAdapter adapter;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicator = indicator;
		this.viewPager = viewPager;
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				IndicatorViewPager.this.indicator.setCurrentItem(position);
			}
		});
	}

	/** Builds the tabs now (getViewForTab is called for each) and gives the pages to the pager. */
	public void setAdapter(IndicatorPagerAdapter adapter) {
		this.adapter = adapter;
		adapter.owner = this;
		viewPager.setAdapter(adapter.getPagerAdapter());
		updateTabs();
	}

	private void updateTabs() {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			views.add(adapter.getViewForTab(i, indicator.getItemView(i), (ViewGroup) indicator));
		}
		indicator.setItemViews(views);
		indicator.setCurrentItem(viewPager.getCurrentItem());
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		viewPager.setCurrentItem(item, smoothScroll);
		indicator.setCurrentItem(item);
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	public Indicator getIndicatorView() {
		return indicator;
	}

	/** Tabs and pages of an IndicatorViewPager. */
	public static abstract class IndicatorPagerAdapter {
		IndicatorViewPager owner;

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		abstract PagerAdapter getPagerAdapter();

		/** Rebuilds the tabs and pages after the data changed. */
		public void notifyDataSetChanged() {
			getPagerAdapter().notifyDataSetChanged();
			if (owner != null) {
				owner.updateTabs();
			}
		}
	}

	/** Pages that are plain views. */
	public static abstract class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {
		private final PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return IndicatorViewPagerAdapter.this.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = getViewForPage(position, null, container);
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

		public abstract View getViewForPage(int position, View convertView, ViewGroup container);

		@Override
		PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}
	}

	/** Pages that are fragments. */
	public static abstract class IndicatorFragmentPagerAdapter extends IndicatorPagerAdapter {
		private final FragmentPagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public abstract Fragment getFragmentForPage(int position);

		@Override
		PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}
	}
}
