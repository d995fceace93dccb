/*
 * Personal-center screen whose menu rows behave differently depending on whether the user is
 * logged in. onCreateView finds the views, sets the header title and wires the login button, the
 * logout header text and the avatar row. On each resume, onResume reads the login flag from
 * O2OApplication.UserPF. When logged in, it fills in the user info, requests the points and binds
 * the rows to onClick. When logged out, it shows the logged-out state and binds the rows to
 * TostClickLis, which opens the login screen with a toast. onClick maps each row to an activity,
 * and logout goes through a confirmation dialog that clears the stored login state.
 */
package com.obveria.oto.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.activity.EditMyPwdActivity;
import com.obveria.oto.activity.GiftCenterActivity;
import com.obveria.oto.activity.LoginActivity;
import com.obveria.oto.activity.MoreActivity;
import com.obveria.oto.activity.MyBillListActivity;
import com.obveria.oto.activity.MyCouponListActivity;
import com.obveria.oto.activity.MyGroupListActivity;
import com.obveria.oto.activity.MyInfoActivity;
import com.obveria.oto.activity.MyLiveListActivity;
import com.obveria.oto.activity.MyStoreActivity;
import com.obveria.oto.activity.PointListActivity;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseFragment;
import com.obveria.oto.utils.JPushUtil;

/**
 * 我的页面
 */

public class MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * One shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static MeFragment meFragment = null;
	/**
	 * Kept so onResume can look up the header's right text view on every resume.
	 */
	private View view;
	private Context context;
	// 界面控件
	private LinearLayout me_layout;// 点击头像跳转
	private RelativeLayout me_group_layout;// 我的团购
	private RelativeLayout me_takeout_layout;// 我的外卖
	private RelativeLayout me_place_layout;// 我的餐位
	private RelativeLayout me_hotel_layout;// 我的酒店
	private RelativeLayout me_coupon_layout;// 我的优惠券
	private RelativeLayout me_store_layout;// 我的店铺
	private RelativeLayout me_send_layout;// 我的发布
	private RelativeLayout me_pwd_layout;// 修改密码
	private RelativeLayout me_more_layout;// 更多
	private RelativeLayout me_center_layout;// 礼品中心
	private RelativeLayout me_bill_layout;// 账单记录
	private RoundImageView userme_user_pic;// 头像
	private LinearLayout me_phone_layout;// 积分跳转
	private TextView me_user_name_textview;// 用户名
	private TextView me_scroll_textview;// 积分数值
	private Button me_login_btn;// 登录按钮

	/**
	 * One listener shared by all rows while logged out.
	 */
	private TostClickLis tostLis = new TostClickLis();

	public static MeFragment getInstance() {
		if (meFragment == null) {
			synchronized (MeFragment.class) {
				if (meFragment == null) {
					meFragment = new MeFragment();
				}
			}
		}
		return meFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_me, null);
		context = getActivity();
		initView(view);
		initInfo(view);
		initLis(view);
		return view;
	}

	@Override
	public void onResume() {
		// Login state is checked on every resume, not once at creation. Coming back from
		// LoginActivity or after logout therefore swaps texts, visibility and listeners without
		// rebuilding the view.
		super.onResume();
		// 是否登录
		boolean loginFlag = O2OApplication.UserPF.readIsLogin();
		if (loginFlag) {
			// 获取我的积分
			AppAction.getInstance().postUserPoint(context, O2OApplication.UserPF.readUserId(), new HttpResponseHandler() {

				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					// Stores user_point from the response in the preferences, then shows the
					// stored value, so the next resume can show it right away.
					O2OApplication.UserPF.savePoint(FastJsonUtils.getStr(baseJson.getObj(), "user_point"));
					me_scroll_textview.setText(O2OApplication.UserPF.readPoint());
				}
			});

			// 已登录
			ImageLoader.getInstance().displayImage(O2OApplication.UserPF.readUserImg(), userme_user_pic, ImageLoaderUtil.getPoints());
			me_user_name_textview.setText(O2OApplication.UserPF.readUserNickName());
			me_login_btn.setVisibility(View.GONE);
			me_phone_layout.setVisibility(View.VISIBLE);
			// Shows the point value saved last time at once; the request above replaces it when it
			// returns.
			me_scroll_textview.setText(O2OApplication.UserPF.readPoint());
			// Every row is rebound to onClick here, replacing any tostLis binding left from a
			// logged-out resume.
			me_group_layout.setOnClickListener(this);
			me_takeout_layout.setOnClickListener(this);
			me_place_layout.setOnClickListener(this);
			me_hotel_layout.setOnClickListener(this);
			me_send_layout.setOnClickListener(this);
			me_pwd_layout.setOnClickListener(this);
			me_more_layout.setOnClickListener(this);
			me_coupon_layout.setOnClickListener(this);
			me_store_layout.setOnClickListener(this);
			me_layout.setOnClickListener(this);
			me_center_layout.setOnClickListener(this);
			// The points row gets a listener only in this branch; in the logged-out branch it is
			// hidden instead.
			me_phone_layout.setOnClickListener(this);
			me_bill_layout.setOnClickListener(this);
			// The logout entry is visible only while logged in.
			view.findViewById(R.id.window_head_right_textview).setVisibility(View.VISIBLE);
		} else {
			// 未登录
			me_user_name_textview.setText(getResources().getString(R.string.you_no_login));
			me_phone_layout.setVisibility(View.GONE);
			me_login_btn.setVisibility(View.VISIBLE);
			me_group_layout.setOnClickListener(tostLis);
			// Replaces the listener initLis set on the avatar row, so logged-out taps there go to
			// the login screen.
			me_layout.setOnClickListener(tostLis);
			me_takeout_layout.setOnClickListener(tostLis);
			me_place_layout.setOnClickListener(tostLis);
			me_hotel_layout.setOnClickListener(tostLis);
			me_send_layout.setOnClickListener(tostLis);
			me_pwd_layout.setOnClickListener(tostLis);
			me_more_layout.setOnClickListener(tostLis);
			me_coupon_layout.setOnClickListener(tostLis);
			me_store_layout.setOnClickListener(tostLis);
			me_center_layout.setOnClickListener(tostLis);
			me_bill_layout.setOnClickListener(tostLis);
			view.findViewById(R.id.window_head_right_textview).setVisibility(View.GONE);
			// Resets the avatar to the default image, since a picture loaded during an earlier
			// logged-in resume would still be shown.
			userme_user_pic.setImageResource(R.drawable.indphoto);
		}

	}

	@Override
	protected void initView(View view) {
		// 界面控件初始化
		me_layout = (LinearLayout) view.findViewById(R.id.me_layout);
		me_group_layout = (RelativeLayout) view.findViewById(R.id.me_group_layout);
		me_takeout_layout = (RelativeLayout) view.findViewById(R.id.me_takeout_layout);
		me_place_layout = (RelativeLayout) view.findViewById(R.id.me_place_layout);
		me_hotel_layout = (RelativeLayout) view.findViewById(R.id.me_hotel_layout);
		me_coupon_layout = (RelativeLayout) view.findViewById(R.id.me_coupon_layout);
		me_store_layout = (RelativeLayout) view.findViewById(R.id.me_store_layout);
		me_send_layout = (RelativeLayout) view.findViewById(R.id.me_send_layout);
		me_pwd_layout = (RelativeLayout) view.findViewById(R.id.me_pwd_layout);
		me_more_layout = (RelativeLayout) view.findViewById(R.id.me_more_layout);
		me_center_layout = (RelativeLayout) view.findViewById(R.id.me_center_layout);
		me_bill_layout = (RelativeLayout) view.findViewById(R.id.me_bill_layout);
		userme_user_pic = (RoundImageView) view.findViewById(R.id.me_user_pic);
		me_phone_layout = (LinearLayout) view.findViewById(R.id.me_phone_layout);
		me_user_name_textview = (TextView) view.findViewById(R.id.me_user_name_textview);
		me_scroll_textview = (TextView) view.findViewById(R.id.me_scroll_textview);
		me_login_btn = (Button) view.findViewById(R.id.me_login_btn);

	}

	@Override
	protected void initInfo(View view) {
		setHeadName(view, R.string.my_center);
	}

	@Override
	protected void initLis(View view) {
		me_login_btn.setOnClickListener(this);
		// Clicks on this header text reach the logout case of onClick under the id
		// window_head_right_textview.
		setHeadTextClick(view, R.string.login_out, this);
		// Provisional binding; onResume sets the final listener for this row based on login state.
		me_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_layout:
			// 我的信息
			Intent intentMy = new Intent(context, MyInfoActivity.class);
			startActivity(intentMy);
			break;

		case R.id.me_login_btn:
			// 登录
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.me_phone_layout:
			// 我的积分
			Intent pointList = new Intent(context, PointListActivity.class);
			startActivity(pointList);
			break;

		case R.id.me_center_layout:
			// 礼品中心
			Intent centerStore = new Intent(context, GiftCenterActivity.class);
			startActivity(centerStore);
			break;
		case R.id.me_bill_layout:
			// 账单记录
			Intent intentTakeout = new Intent(context, MyBillListActivity.class);
			// The bill, takeout, table and hotel rows all open MyBillListActivity and differ only
			// in activityType: 3, 2, 1 and 0.
			intentTakeout.putExtra("activityType", 3);
			startActivity(intentTakeout);
			break;
		case R.id.me_group_layout:
			// 我的团购
			Intent intentGroup = new Intent(context, MyGroupListActivity.class);
			startActivity(intentGroup);

			break;

		case R.id.me_takeout_layout:
			// 我的外卖
			Intent intentTakeoutList = new Intent(context, MyBillListActivity.class);
			intentTakeoutList.putExtra("activityType", 2);
			startActivity(intentTakeoutList);

			break;
		case R.id.me_place_layout:
			// 我的餐位
			Intent intentPlace = new Intent(context, MyBillListActivity.class);
			intentPlace.putExtra("activityType", 1);
			startActivity(intentPlace);
			break;
		case R.id.me_hotel_layout:
			// 我的酒店
			Intent intentHotel = new Intent(context, MyBillListActivity.class);
			intentHotel.putExtra("activityType", 0);
			startActivity(intentHotel);
			break;
		case R.id.me_coupon_layout:
			// 我的优惠券
			Intent intentCoupon = new Intent(context, MyCouponListActivity.class);
			startActivity(intentCoupon);
			break;
		case R.id.me_store_layout:
			// 我的店铺
			Intent intentStore = new Intent(context, MyStoreActivity.class);
			startActivity(intentStore);
			break;
		case R.id.me_send_layout:
			// 我的发布
			Intent intentLive = new Intent(context, MyLiveListActivity.class);
			startActivity(intentLive);
			break;
		case R.id.me_pwd_layout:
			// 修改密码
			Intent intentPwd = new Intent(context, EditMyPwdActivity.class);
			startActivity(intentPwd);
			break;
		case R.id.me_more_layout:
			// 更多
			Intent intentMore = new Intent(context, MoreActivity.class);
			startActivity(intentMore);
			break;
		// 注销登录
		case R.id.window_head_right_textview:
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			// Logout runs only after confirmation; the cancel button has a null listener, so it
			// just dismisses the dialog.
			alert.setTitle("提示").setMessage("您确定注销登录？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 保存登录状态
					O2OApplication.UserPF.saveIsLogin(false);
					// 清空用户ID
					O2OApplication.UserPF.saveUserId("0");
					// Resets the push alias through JPushUtil before the login screen opens.
					JPushUtil.setAlias(context, "", false);
					Intent intentLogin = new Intent(context, LoginActivity.class);
					// This screen shows the logged-out state when onResume next runs.
					startActivity(intentLogin);
				}
			}).setNegativeButton("取消", null);
			alert.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * 统一没有登录的吐司提示
	 *
	 */
	public class TostClickLis implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Ignores which row was tapped: every logged-out tap opens the login screen and shows
			// the same toast.
			Intent intentLogin = new Intent(context, LoginActivity.class);
			startActivity(intentLogin);
			ToastUtil.Show(context, "请登录后操作");
		}

	}

}
