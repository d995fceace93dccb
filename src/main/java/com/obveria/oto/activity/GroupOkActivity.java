/*
 * Shows a success screen after a group order and passes the order details on. initInfo reads
 * orderId, pass, name and time from the launching intent. The look button hands them to
 * MyCouponImageList, with orderId under the "id" key, and closes this screen; the back button only
 * closes it.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obveria.oto.R;
import com.obveria.oto.base.BaseActivity;

import java.util.ArrayList;

public class GroupOkActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private ArrayList<String> pass;
	private String name,time,orderId;
	private Button group_back_btn,group_look_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_ok);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		group_back_btn = (Button) findViewById(R.id.group_back_btn);
		group_look_btn = (Button) findViewById(R.id.group_look_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.post_success);
		// An extra missing from the intent is read as null and is forwarded as null.
		orderId = getIntent().getStringExtra("orderId");
		pass = getIntent().getStringArrayListExtra("pass");
		name = getIntent().getStringExtra("name");
		time = getIntent().getStringExtra("time");
	}

	private void initLis() {
		group_back_btn.setOnClickListener(this);
		group_look_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_back_btn:
			finish();
			break;
		case R.id.group_look_btn:
			Intent intent = new Intent(context, MyCouponImageList.class);
			intent.putExtra("id", orderId);
			intent.putExtra("name", name);
			intent.putExtra("time", time);
			intent.putStringArrayListExtra("pass", pass);
			startActivity(intent);
			// Closing after the launch means going back from the coupon list skips this screen.
			finish();
			break;
		default:
			break;
		}
	}
	

}
