/*
 * Order form for a group deal. It shows the name and unit price from the launching intent, lets
 * the user change the quantity with the minus and plus images, and keeps the total in step. The
 * quantity exists only as the text of bill_size_textview; every click re-parses that text, and
 * setCount recomputes the total from it. Submitting forwards the order details to
 * GroupSureActivity and closes this screen.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ParseUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.oto.R;
import com.obveria.oto.base.BaseActivity;

public class GroupBillActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private Button bill_submit_btn;
	private ImageView bill_add_img,bill_del_img;
	private TextView bill_name_textview,bill_count_price_textview,bill_size_textview,bill_price_textview;
	private String price,id,name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_bill);
		initView();
		initInfo();
		initLis();
	}
	private void initView() {
		bill_submit_btn = (Button) findViewById(R.id.bill_submit_btn);
		bill_add_img = (ImageView) findViewById(R.id.bill_add_img);
		bill_name_textview = (TextView) findViewById(R.id.bill_name_textview);
		bill_count_price_textview = (TextView) findViewById(R.id.bill_count_price_textview);
		bill_size_textview = (TextView) findViewById(R.id.bill_size_textview);
		bill_price_textview = (TextView) findViewById(R.id.bill_price_textview);
		bill_del_img = (ImageView) findViewById(R.id.bill_del_img);
	}
	private void initInfo() {
		bindExit();
		setHeadName(R.string.post_oredr);
		String size = getIntent().getStringExtra("size");
		// Without a non-empty "size" extra, the quantity keeps whatever text the layout gives it.
		if(size != null && !size.equals("")){
			bill_size_textview.setText(size);
		}
		price = getIntent().getStringExtra("price");
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		bill_name_textview.setText(name);
		bill_price_textview.setText("￥" + price);
		// Called once here so a total is shown before any click.
		setCount();
	}
	private void initLis() {
		bill_del_img.setOnClickListener(this);
		bill_add_img.setOnClickListener(this);
		bill_submit_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		String sizeStr = bill_size_textview.getText().toString();
		// Text that isn't a number parses as 0.
		int size = ParseUtils.ParseToInt(sizeStr, 0);
		switch (v.getId()) {
		case R.id.bill_del_img:
			// The minus image never lowers the quantity below 1; at 1 it only shows a toast.
			if(size > 1){
				bill_size_textview.setText(String.valueOf(size - 1));
				setCount();
			}else{
				ToastUtil.Show(context, "数量不能小于1");
			}
			break;
		case R.id.bill_add_img:
			bill_size_textview.setText(String.valueOf(size + 1));
			setCount();
			break;
		case R.id.bill_submit_btn:
			Intent intentSure = new Intent(context,GroupSureActivity.class);
			intentSure.putExtra("size", sizeStr);
			intentSure.putExtra("id", id);
			intentSure.putExtra("orderId", getIntent().getStringExtra("orderId"));
			// The total is passed exactly as displayed, including the ￥ sign.
			intentSure.putExtra("money", bill_count_price_textview.getText().toString());
			intentSure.putExtra("time", getIntent().getStringExtra("time"));
			intentSure.putExtra("name", name);
			intentSure.putExtra("pass", getIntent().getStringArrayListExtra("pass"));
			startActivity(intentSure);
			// finish() removes the order form, so going back from the confirmation screen skips
			// it.
			finish();
			break;
		default:
			break;
		}
	}
	private void setCount() {
		// Quantity falls back to 0 and unit price to 1 when the text can't be parsed, so a missing
		// price makes the total equal the quantity. Example: quantity "3" and price "12.5" give
		// MathUtils.mul(3.0, 12.5, 2) = 37.5, shown as "￥37.5".
		double size = ParseUtils.ParseToFloat(bill_size_textview.getText().toString(), 0);
		double unitPrice = ParseUtils.ParseToFloat(price, 1);
		double money = MathUtils.mul(size,unitPrice,2);
		bill_count_price_textview.setText("￥"+String.valueOf(money));
	}
}
