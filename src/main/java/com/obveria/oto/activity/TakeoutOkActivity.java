/*
 * Confirmation screen shown after a takeout order is posted. "Continue shopping" simply closes it.
 * "View order" opens TakeoutBillActivity with the order id and the "url" extra this screen
 * received, then closes this screen too.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obveria.oto.R;
import com.obveria.oto.base.BaseActivity;

/**
 * 外卖订单提交成功
 * 
 */
public class TakeoutOkActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private String orderId;
	private Button takeout_shop_btn;
	private Button takeout_bill_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_ok);
		initView();
		initInfo();
		initLis();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		takeout_shop_btn = (Button) findViewById(R.id.takeout_shop_btn);
		takeout_bill_btn = (Button) findViewById(R.id.takeout_bill_btn);
	}

	/**
	 * 初始化数据
	 */
	private void initInfo() {
		bindExit();
		setHeadName(R.string.post_success);
		// The id is passed on unchanged, even if the caller sent none.
		orderId = getIntent().getStringExtra("orderId");
	}

	/**
	 * 设置监听器
	 */
	private void initLis() {
		takeout_shop_btn.setOnClickListener(this);
		takeout_bill_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 继续购物
		case R.id.takeout_shop_btn:
			finish();
			break;
		// 查看订单
		case R.id.takeout_bill_btn:
			Intent intentBill = new Intent(context, TakeoutBillActivity.class);
			intentBill.putExtra("orderId", orderId);
			// The url is forwarded straight from this screen's own intent rather than kept in a
			// field.
			intentBill.putExtra("url", getIntent().getStringExtra("url"));
			startActivity(intentBill);
			// Finishing here means going back from the bill does not land on this screen again.
			finish();
			break;
		default:
			break;
		}
	}
}
