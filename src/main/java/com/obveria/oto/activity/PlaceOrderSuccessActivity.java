/*
 * Shows a confirmed seat reservation whose order id arrives as the "id" extra. onCreate finds the
 * views, reads the id, sets the click listeners, and only then calls getData. getData fetches the
 * reservation through AppAction and writes it into both the text views and the string fields.
 * onClick reads those same fields: the shop row opens PlaceOrderDetail with shopId, and the send
 * button passes beginSend a message built from the reservation data. getData must run after
 * initView because its response handler sets text on the views that initView looks up.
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

public class PlaceOrderSuccessActivity extends BaseSendActivity implements
		View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_order_success);
		initView();
		initInfo();
		initLis();
		getData();
	}

	private RelativeLayout order_success_shop_layout;
	private TextView order_success_shop_textview;
	private TextView order_success_date_textview;
	private TextView order_success_time_textview;
	private TextView order_success_person_textview;
	private TextView order_success_name_textview;
	private TextView order_success_phone_textview;
	private Button order_success_return_shop_btn;
	private Button order_success_send_friend_btn;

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

	private String id;

	private Context context = this;

	private void initInfo() {
		bindExit();
		setHeadName(R.string.order_success);
		// This is the order id that PlaceOrderResultActivity puts under the same "id" key, and it
		// is the value getData sends to the server.
		id = getIntent().getStringExtra("id");
	}

	private void initLis() {
		order_success_return_shop_btn.setOnClickListener(this);
		order_success_send_friend_btn.setOnClickListener(this);
		order_success_shop_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// sendStr is rebuilt on every click from the current fields. If getData has not succeeded
		// yet, those fields are still null and appear in the message as the text "null".
		String sendStr = "我在" + shopName + "预定了" + num + "人座位，时间是" + time
				+ ri + fen + "。联系人：" + userName + ",电话：" + tel + "请不要迟到。";
		switch (v.getId()) {
		case R.id.order_success_shop_layout:
			Intent intentDetail = new Intent(context, PlaceOrderDetail.class);
			// shopId comes from the response's "shop_id" and is passed on under the key "id", the
			// key PlaceOrderDetail is started with here.
			intentDetail.putExtra("id", shopId);
			startActivity(intentDetail);
			break;
		case R.id.order_success_return_shop_btn:
			finish();
			break;
		case R.id.order_success_send_friend_btn:
			beginSend(sendStr);
			break;
		}
	}

	private void getData() {
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().getPlaceSuccess(context, id,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int statusCode,
							BaseJsonEntity baseJson) {
						// Each value is read from the response's obj by key. Note that userName
						// comes from "use_name", tel from "seat_tel", and num from "seat_num".
						String obj = baseJson.getObj();
						shopId = FastJsonUtils.getStr(obj, "shop_id");
						shopName = FastJsonUtils.getStr(obj, "shop_name");
						userName = FastJsonUtils.getStr(obj, "use_name");
						tel = FastJsonUtils.getStr(obj, "seat_tel");
						time = FastJsonUtils.getStr(obj, "use_time");
						ri = FastJsonUtils.getStr(obj, "ri");
						fen = FastJsonUtils.getStr(obj, "fen");
						num = FastJsonUtils.getStr(obj, "seat_num");
						order_success_shop_textview.setText(shopName);
						order_success_time_textview.setText(time);
						// The date view shows ri and fen joined with no separator, while the time
						// view shows "use_time" on its own.
						order_success_date_textview.setText(ri + fen);
						order_success_person_textview.setText("数量：" + num);
						order_success_name_textview.setText(userName);
						order_success_phone_textview.setText(tel);
					}

					@Override
					public void onResponeseFail(Throwable error, String msg) {
						// On failure, only a toast is shown: the fields keep their initial values
						// and the views keep their layout text.
						ToastUtil.Show(context, msg);
						super.onResponeseFail(error, msg);
					}

					@Override
					public void onResponesefinish() {
						// Closes the progress dialog opened at the start of getData, whichever way
						// the request ended.
						dismissProgressDialog();
						super.onResponesefinish();
					}
				});
	}

	/**
	 * shopId starts as an empty string, while the other reservation fields start as null until
	 * getData fills them.
	 */
	private String shopId = "";// 商家店铺ID
	private String shopName;
	private String userName;
	private String tel;
	private String time;
	private String ri;
	private String fen;
	private String num;

}
