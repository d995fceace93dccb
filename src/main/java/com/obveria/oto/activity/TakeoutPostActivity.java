/*
 * Lists the dishes chosen on the dish screen, which arrive as the serialized "order" list together
 * with a "shopId", and shows their total count and price. Submitting forwards the same list, the
 * shop id and the displayed total text to TakeoutSureActivity through ToolUtil.LoginIntent, then
 * closes this screen.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ParseUtils;

import com.obveria.oto.R;
import com.obveria.oto.adapter.TakeoutPostAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.DishEntity;
import com.obveria.oto.utils.ToolUtil;

import java.util.ArrayList;

/**
 * 外卖提交订单
 * 
 */
public class TakeoutPostActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private String shopId;
	private ArrayList<DishEntity> dishs;
	private TakeoutPostAdapter adapter;
	private ListView takeout_post_listview;
	private Button takeout_post_btn;
	private TextView takeout_post_count_textview;
	private TextView takeout_post_money_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_post);
		initView();
		initInfo();
		initLis();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		takeout_post_listview = (ListView) findViewById(R.id.takeout_post_listview);
		takeout_post_count_textview = (TextView) findViewById(R.id.takeout_post_count_textview);
		takeout_post_money_textview = (TextView) findViewById(R.id.takeout_post_money_textview);
		takeout_post_btn = (Button) findViewById(R.id.takeout_post_btn);
	}

	/**
	 * 初始化数据
	 */
	private void initInfo() {
		bindExit();
		setHeadName(R.string.post_oredr);
		shopId = getIntent().getStringExtra("shopId");
		// This is the ArrayList built from the ordered-dish map on the dish screen.
		dishs = (ArrayList<DishEntity>) getIntent().getSerializableExtra("order");
		adapter = new TakeoutPostAdapter(context, dishs);
		takeout_post_listview.setAdapter(adapter);
		// Totals are computed once, because this screen only displays the order and does not
		// change quantities.
		setCountPrice();
	}

	/**
	 * 设置监听器
	 */
	private void initLis() {
		takeout_post_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeout_post_btn:
			Intent intentSure = new Intent();
			intentSure.putExtra("order", dishs);
			intentSure.putExtra("shopId", shopId);
			// allPrice is the display text itself, including the ￥ sign (for example "￥33.0"), not
			// a bare number.
			intentSure.putExtra("allPrice", takeout_post_money_textview.getText().toString());
			ToolUtil.LoginIntent(context, intentSure, TakeoutSureActivity.class);
			// Closing here keeps back navigation from returning to this summary.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * This is the same sum as on the dish screen: count adds each num, and money adds num × take
	 * price, where an unparseable price counts as 0, rounded to one decimal. For example, 3 dishes
	 * at "12" show 3份美食 and ￥36.0.
	 */
	private void setCountPrice() {
		int count = 0;
		double money = 0;
		for (DishEntity dish : dishs) {
			count += dish.getNum();
			double price = MathUtils.mul(dish.getNum(), ParseUtils.ParseToFloat(dish.getTake_price(), 0));
			money = MathUtils.add(money, price);
		}
		takeout_post_count_textview.setText(String.valueOf(count) + "份美食");
		takeout_post_money_textview.setText("￥" + String.valueOf(MathUtils.round(money, 1)));
	}

}
