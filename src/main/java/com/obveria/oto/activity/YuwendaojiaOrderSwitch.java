/*
 * Confirms a home-cleaning booking. It shows the saved time, price, address and phone, collects
 * the floor area and the cleaner option, and submits the order. State arrives through
 * SharedPreferences, not intents, so readChoice runs in onResume and picks up whatever was written
 * each time the screen comes to the front. sendOrder checks and sends the fields loaded by the
 * most recent readChoice.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.utils.ToolUtil;

/**
 * 家政下单: sums up a daily-clean booking and sends it through HomeOrdered. The service time and
 * price come from YuwendaojiaTimeChoose, the address, door and phone from YuwendaojiaNewAddress,
 * both saved in the "DATABASE" preferences (keys time, price, address, gate, phone); those screens
 * open a new one of this screen when done, so this one closes when it sends the user to them.
 */
public class YuwendaojiaOrderSwitch extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private RelativeLayout order_switch_time_layout;
	private RelativeLayout order_switch_address_layout;
	private TextView order_switch_time_textview;
	private TextView order_switch_address_textview;
	private TextView order_switch_phone_textview;
	private TextView order_switch_price_textview;
	private EditText order_switch_area_edittext;
	private CheckBox order_switch_cleaner_checkbox;
	private Button order_switch_sure_btn;

	/**
	 * Copies of the preference values, refreshed on every resume. They are never null, because
	 * missing keys read as empty strings.
	 */
	private String time;
	private String price;
	private String address;
	private String gate;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuwendaojia_order_switch);
		initView();
		initInfo();
		initLis();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading here rather than in onCreate means values saved while this screen was hidden
		// still appear.
		readChoice();
	}

	private void initView() {
		order_switch_time_layout = (RelativeLayout) findViewById(R.id.order_switch_time_layout);
		order_switch_address_layout = (RelativeLayout) findViewById(R.id.order_switch_address_layout);
		order_switch_time_textview = (TextView) findViewById(R.id.order_switch_time_textview);
		order_switch_address_textview = (TextView) findViewById(R.id.order_switch_address_textview);
		order_switch_phone_textview = (TextView) findViewById(R.id.order_switch_phone_textview);
		order_switch_price_textview = (TextView) findViewById(R.id.order_switch_price_textview);
		order_switch_area_edittext = (EditText) findViewById(R.id.order_switch_area_edittext);
		order_switch_cleaner_checkbox = (CheckBox) findViewById(R.id.order_switch_cleaner_checkbox);
		order_switch_sure_btn = (Button) findViewById(R.id.order_switch_sure_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName("确认预约");
	}

	private void initLis() {
		order_switch_time_layout.setOnClickListener(this);
		order_switch_address_layout.setOnClickListener(this);
		order_switch_sure_btn.setOnClickListener(this);
	}

	/**
	 * Shows what the choosing screens saved; an empty value shows a prompt instead.
	 */
	private void readChoice() {
		// The file name and mode must match the ones the choosing screens write to, or these keys
		// are not found.
		SharedPreferences sp = getSharedPreferences("DATABASE", MODE_PRIVATE);
		time = sp.getString("time", "");
		price = sp.getString("price", "");
		address = sp.getString("address", "");
		gate = sp.getString("gate", "");
		phone = sp.getString("phone", "");
		if (TextUtils.isEmpty(time)) {
			order_switch_time_textview.setText("请选择服务时长");
		} else {
			order_switch_time_textview.setText(time + "小时");
		}
		if (TextUtils.isEmpty(address)) {
			order_switch_address_textview.setText("请填写服务地址");
			order_switch_phone_textview.setText("");
		} else {
			// The gate follows a space even when it is empty: address "A" with gate "" shows "A ".
			order_switch_address_textview.setText(address + " " + gate);
			order_switch_phone_textview.setText(phone);
		}
		// An unset price shows as the currency sign followed by 0.
		order_switch_price_textview.setText("￥" + (TextUtils.isEmpty(price) ? "0" : price));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_switch_time_layout:
			startActivity(new Intent(context, YuwendaojiaTimeChoose.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
			break;
		case R.id.order_switch_address_layout:
			startActivity(new Intent(context, YuwendaojiaAddressItem.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			// As with the time row, this instance closes, and the one opened later reads the saved
			// values in its onResume.
			finish();
			break;
		case R.id.order_switch_sure_btn:
			sendOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in this order: time and price, address and phone, area, then login. The first
	 * failure stops the send. Only the area check marks the field itself instead of showing a
	 * toast.
	 */
	private void sendOrder() {
		if (TextUtils.isEmpty(time) || TextUtils.isEmpty(price)) {
			ToastUtil.Show(context, "请选择服务时长");
			return;
		}
		if (TextUtils.isEmpty(address) || TextUtils.isEmpty(phone)) {
			ToastUtil.Show(context, "请填写服务地址");
			return;
		}
		// Trimmed, so an area made only of spaces counts as empty.
		String area = order_switch_area_edittext.getText().toString().trim();
		if (TextUtils.isEmpty(area)) {
			order_switch_area_edittext.setError("请填写房屋面积");
			order_switch_area_edittext.requestFocus();
			return;
		}
		// Login is checked last, so form errors are reported first. When it returns false, nothing
		// is sent here.
		if (!ToolUtil.getIsLogin(context)) {
			return;
		}
		// home_use_cleaner: "1" when the cleaner brings the cleaning agents, else "0".
		String cleaner = order_switch_cleaner_checkbox.isChecked() ? "1" : "0";
		showProgressDialog(R.string.please_wait);
		// The service time is not part of the request. The order carries the joined address and
		// gate, the phone, price, area and cleaner flag.
		AppAction.getInstance().HomeOrdered(context, address + " " + gate, phone, price, area, cleaner,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						String msg = baseJson.getMessage();
						// A non-empty server message replaces the default success text.
						ToastUtil.Show(context, TextUtils.isEmpty(msg) ? "预约成功" : msg);
						finish();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						ToastUtil.Show(context, e);
						super.onResponeseFail(reason, e);
					}

					@Override
					public void onResponesefinish() {
						// Runs after either outcome, so the dialog opened before the request
						// always closes.
						dismissProgressDialog();
						super.onResponesefinish();
					}
				});
	}
}
