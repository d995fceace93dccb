/*
 * Hosts the five main tabs in a view pager that cannot be swiped and is driven by a tab indicator.
 * MyAdapter creates each tab's fragment and keeps it in a field, so setSelectShop, back handling
 * and the broadcast receiver can reach it. On creation the activity registers a NEW_BACK receiver
 * that shows or hides a badge, logs in again with stored credentials, and makes the status bar
 * translucent on KitKat and later. Back presses go first to the shop tab's header, then return to
 * tab 0, then require a second press within two seconds to exit.
 */
package com.obveria.oto.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import com.indicator.view.viewpager.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.indicator.view.indicator.Indicator;
import com.indicator.view.indicator.IndicatorViewPager;
import com.readystatesoftware.viewbadger.BadgeView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.MyReceiver;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseFragmentActivity;
import com.obveria.oto.entity.ShopCateEntity;
import com.obveria.oto.fragment.FindFragment;
import com.obveria.oto.fragment.IndexFragment;
import com.obveria.oto.fragment.LiveFragment;
import com.obveria.oto.fragment.MeFragment;
import com.obveria.oto.fragment.ShopFragment;

public class MainActivity extends BaseFragmentActivity {
	private Context context;
	public static final String NEW_BACK = "NEW_BACK";
	private IndicatorViewPager indicatorViewPager;
	private IndexFragment indexFragmnet;
	/**
	 * Assigned by MyAdapter when page 1 is created and null before that; setSelectShop and
	 * onKeyDown depend on it.
	 */
	public ShopFragment shopFragment;
	private FindFragment findFragment;
	private LiveFragment liveFragment;
	private MeFragment meFragment;
	/**
	 * Assigned in getViewForTab for position 2 and used as the badge's anchor view.
	 */
	private TextView findText;
	private BadgeView newMsgBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_main);
		ViewPager main_tabmain_viewPager = (ViewPager) findViewById(R.id.main_tabmain_viewPager);
		Indicator main_tabmain_indicator = (Indicator) findViewById(R.id.main_tabmain_indicator);
		indicatorViewPager = new IndicatorViewPager(main_tabmain_indicator,
				main_tabmain_viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		// Tabs change only through the indicator or setCurrentItem, never by swiping.
		main_tabmain_viewPager.setCanScroll(false);
		main_tabmain_viewPager.setOffscreenPageLimit(5);
		main_tabmain_viewPager.setPrepareNumber(0);

		newMsgBadge = new BadgeView(context, findText);
		// 9dp is converted to pixels and used for both width and height, so the badge is a square
		// dot.
		int big = (int) ScreenUtils.dpToPx(context, 9);
		newMsgBadge.setWidth(big);
		newMsgBadge.setHeight(big);
		newMsgBadge.setBadgeMargin(45, 0);
		newMsgBadge.setBadgeBackgroundColor(getResources().getColor(
				R.color.default_title_bg));

		registerBoradcastReceiver();
		autoLogin();
		initWindow();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public void setSelectShop(ShopCateEntity entity) {
		// Index 1 is the shop tab, matching case 1 in getFragmentForPage.
		indicatorViewPager.setCurrentItem(1, true);
		shopFragment.setCate(entity);
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * getCount returns this array's length, while tabIcons and getFragmentForPage cover only
		 * positions 0 to 4, so the array must have at most five entries.
		 */
		private String[] tabNames = MainActivity.this.getResources()
				.getStringArray(R.array.main_tab_array);
		private int[] tabIcons = {R.drawable.maintab_1_selector,
				R.drawable.maintab_2_selector, R.drawable.maintab_3_selector,
				R.drawable.maintab_4_selector, R.drawable.maintab_5_selector};

		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(MainActivity.this
					.getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// A recycled view is reused, and a new one is inflated only when none is passed in.
			TextView textView = (TextView) convertView;
			if (convertView == null) {
				textView = (TextView) inflater.inflate(R.layout.tab_main,
						container, false);
			}
			textView.setText(tabNames[position]);
			textView.setCompoundDrawablesWithIntrinsicBounds(0,
					tabIcons[position], 0, 0);
			// Position 2 is the third tab; its text view carries the new-message badge.
			if (position == 2) {
				findText = textView;
			}
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragmnet = null;
			switch (position) {
			case 0:
				indexFragmnet = IndexFragment.getInstance();
				fragmnet = indexFragmnet;
				break;
			case 1:
				shopFragment = ShopFragment.getInstance();
				fragmnet = shopFragment;
				break;
			case 2:
				findFragment = FindFragment.getInstance();
				fragmnet = findFragment;
				break;
			case 3:
				liveFragment = LiveFragment.getInstance();
				fragmnet = liveFragment;
				break;
			case 4:
				meFragment = MeFragment.getInstance();
				fragmnet = meFragment;
				break;

			default:
				break;
			}
			return fragmnet;
		}

	}

	/**
	 * Starts at 0, so the first back press on tab 0 always shows the toast instead of exiting.
	 */
	private long mExitTime;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// The shop header gets the first chance to consume back; only if it returns false does
			// the key change tab or start exiting.
			if (shopFragment != null
					&& shopFragment.shop_head_tab.onPressBack()) {
				return true;
			}
			if (indicatorViewPager.getCurrentItem() != 0) {
				indicatorViewPager.setCurrentItem(0, true);
				return true;
			} else if ((event.getRepeatCount() == 0)
					&& (getSupportFragmentManager().getBackStackEntryCount() == 0)) {
				doubleExit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void doubleExit() {
		// Example: a press at 10000 ms sets mExitTime; a press at 11500 ms is 1500 ms later, not
		// over 2000, so the activity finishes, while a press at 12500 ms would show the toast
		// again and reset the timer.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			ToastUtil.Show(context, "再按一次,退出程序");
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	/**
	 * Without a stored login flag, or when the stored login fails, the state is reset to logged
	 * out with user id "0".
	 */
	private void autoLogin() {
		boolean isLogin = O2OApplication.UserPF.readIsLogin();
		if (isLogin) {
			String phone = O2OApplication.UserPF.readUserPhone();
			String pwd = O2OApplication.UserPF.readPassWord();
			AppAction.getInstance().login(context, phone, pwd, "", "",
					new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							AppAction.getInstance().onLoginSuccess(context,
									baseJson);
						}

						@Override
						public void onResponeseFail(Throwable e, String json) {
							O2OApplication.UserPF.saveIsLogin(false);
							O2OApplication.UserPF.saveUserId("0");
							super.onResponeseFail(e, json);
						}
					});
		} else {
			O2OApplication.UserPF.saveIsLogin(false);
			O2OApplication.UserPF.saveUserId("0");
		}

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only NEW_BACK is in the filter, so this check matches every broadcast this receiver
			// gets.
			if (action.equals(NEW_BACK)) {
				boolean isHave = intent.getBooleanExtra("show", false);
				if (isHave) {
					newMsgBadge.show();
					if (findFragment != null) {
						// The count arrives as a string extra and is passed to the fragment
						// without parsing.
						findFragment.setHasMessage(intent.getStringExtra("size"));
					}
				} else {
					newMsgBadge.hide();
					// Hiding the badge also clears MyReceiver's static count of new items.
					MyReceiver.newBackSize = 0;
				}
			}
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(NEW_BACK);
		// 注册广播
		context.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, through the same context and receiver instance.
		context.unregisterReceiver(mBroadcastReceiver);
	}

}
