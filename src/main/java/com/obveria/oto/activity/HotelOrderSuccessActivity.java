/*
 * Shows the details of a confirmed hotel booking, fetched from the server by the order id passed
 * in the "id" extra. It offers three actions: going back, sending a booking summary to a friend,
 * or opening the shop's detail page. onCreate runs initView, initInfo, initLis and then getData,
 * which fills the string fields and text views from the response. onClick reads those same fields
 * to build the summary and the shop id it passes on.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.base.BaseSendActivity;

public class HotelOrderSuccessActivity extends BaseSendActivity implements
		View.OnClickListener {
	private RelativeLayout order_success_shop_layout;// 分店详情
	private TextView order_success_shop_textview;// 分店名字
	private TextView order_success_date_textview;// 预定房型
	private TextView order_success_time_textview;// 预约时间
	private TextView order_success_person_textview;// 预约数量
	private TextView order_success_name_textview;// 预约人姓名
	private TextView order_success_phone_textview;// 电话
	private Button order_success_return_shop_btn;// 返回店铺按钮
	private Button order_success_send_friend_btn;// 发送给好友按钮

	/**
	 * The anonymous response handler needs this reference, because inside it "this" is the
	 * handler, not the activity.
	 */
	private Context context = this;
	/**
	 * shopId starts as "", so opening the shop before the response arrives passes an empty id. The
	 * other fields stay null until then.
	 */
	private String shopId = "";
	private String shopName;// 店铺name
	private String userName;// 房间联系name
	private String tel;// 房间联系tel
	private String benginTime;// 预定开始时间
	private String endTime;// 预定结束时间
	private String cate;// 房间类型
	private String num;// 预约房间数量
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_order_success);
		initView();
		initInfo();
		initLis();
		// getData runs last because it needs the id read in initInfo and the text views found in
		// initView.
		getData();
	}

	private void initView() {
		order_success_shop_layout = (RelativeLayout) findViewById(R.id.order_success_shop_layout);
		order_success_shop_textview = (TextView) findViewById(R.id.order_success_shop_textview);
		order_success_date_textview = (TextView) findViewById(R.id.order_success_date_textview);
		order_success_time_textview = (TextView) findViewById(R.id.order_success_time_textview);
		order_success_person_textview = (TextView) findViewById(R.id.order_success_person_textview);
		order_success_name_textview = (TextView) findViewById(R.id.order_success_name_textview);
		order_success_phone_textview = (TextView) findViewById(R.id.order_success_phone_textview);
		order_success_return_shop_btn = (Button) findViewById(R.id.order_success_return_shop_btn);
		order_success_send_friend_btn = (Button) findViewById(R.id.order_success_send_friend_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.order_success);
		id = this.getIntent().getStringExtra("id");

	}

	private void initLis() {
		order_success_return_shop_btn.setOnClickListener(this);
		order_success_send_friend_btn.setOnClickListener(this);
		order_success_shop_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The summary is built on every click, including clicks on buttons that ignore it. Before
		// getData succeeds, string concatenation writes "null" for each unset field.
		String sendStr = "我在" + shopName + "酒店为你预定了" + cate + "客房。时间是"
				+ benginTime + "至" + endTime + "。联系人：" + userName + " 电话："
				+ tel + "请记得到店确认。";
		switch (v.getId()) {
		case R.id.order_success_return_shop_btn:
			finish();
			break;
		case R.id.order_success_send_friend_btn:// 发送给好友
			beginSend(sendStr);
			break;
		// 查看店铺信息
		case R.id.order_success_shop_layout:
			Intent intentDetail = new Intent(context,
					HotelDetailActivity.class);
			// The shop is passed by id under "shopId". The search screen passes a whole entity
			// under "shop" instead.
			intentDetail.putExtra("shopId", shopId);
			startActivity(intentDetail);
			break;
		default:
			break;
		}
	}

	private void getData() {
		showProgressDialog(R.string.please_wait);
		// The success callback copies the response fields into this activity's fields. The finish
		// callback closes the progress dialog opened just before.
		AppAction.getInstance().getHotelSuccess(context, id,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// JSON keys do not match field names: "use_name" fills userName,
						// "hotel_tel" fills tel and "hotel_num" fills num.
						String obj = baseJson.getObj();
						shopId = FastJsonUtils.getStr(obj, "shop_id");
						shopName = FastJsonUtils.getStr(obj, "shop_name");
						userName = FastJsonUtils.getStr(obj, "use_name");
						tel = FastJsonUtils.getStr(obj, "hotel_tel");
						benginTime = FastJsonUtils.getStr(obj, "begin_time");
						endTime = FastJsonUtils.getStr(obj, "end_time");
						cate = FastJsonUtils.getStr(obj, "goods_cate");
						num = FastJsonUtils.getStr(obj, "hotel_num");
						order_success_shop_textview.setText(shopName);
						// The time view shows only the begin time, and the date view shows the
						// room type. endTime is used only in the friend message.
						order_success_time_textview.setText(benginTime);
						order_success_date_textview.setText(cate);
						order_success_person_textview.setText("数量：" + num);
						order_success_name_textview.setText(userName);
						order_success_phone_textview.setText(tel);
					}

					@Override
					public void onResponeseFail(Throwable reason, String msg) {
						// Shows the failure message before the base handler's own handling runs.
						ToastUtil.Show(context, msg);
						super.onResponeseFail(reason, msg);
					}

					@Override
					public void onResponesefinish() {
						dismissProgressDialog();
						super.onResponesefinish();
					}

				});
	}
}
