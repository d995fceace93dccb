package com.obveria.oto.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obveria.oto.R;
import com.obveria.oto.base.BaseActivity;

/**
 * 向导界面(安装或升级后显示一次)，最后一页进入选择城市
 */
public class GuideActivity extends BaseActivity {

	private static final String[] PAGES = {"附近好店 一手掌握", "外卖团购 优惠多多", "订座订房 省心省时"};
	private static final int[] COLORS = {0xFFE8453C, 0xFFF39800, 0xFF3DA9E0};

	private ViewPager guide_viewpager;
	private Button guide_start_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
		guide_start_btn = (Button) findViewById(R.id.guide_start_btn);
		guide_viewpager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(GuideActivity.this);
				page.setText(PAGES[position]);
				page.setTextSize(24);
				page.setTextColor(Color.WHITE);
				page.setGravity(Gravity.CENTER);
				page.setBackgroundColor(COLORS[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		guide_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				guide_start_btn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		guide_start_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this, SelectCityActivity.class);
				intent.putExtra("isFirst", true);
				startActivity(intent);
				finish();
			}
		});
	}
}
