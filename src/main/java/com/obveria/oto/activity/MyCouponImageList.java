/*
 * Shows a coupon's pass codes, which arrive as a "pass" string list in the launching intent. The
 * shop name and expiry date head the list. Tapping the top area opens the group-buy detail for the
 * intent's "groupId". The head send button shares all passes through beginSend.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveria.oto.R;
import com.obveria.oto.adapter.MyCouponImageAdapter;
import com.obveria.oto.base.BaseSendActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCouponImageList extends BaseSendActivity implements
		View.OnClickListener {

	private Context context = this;

	private RelativeLayout coupon_top_layout;
	private TextView coupon_shop_name_textview;
	private TextView coupon_info_textview;
	private ListView coupon_image_listview;

	private MyCouponImageAdapter adapter;
	private List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_image_list);

		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		coupon_top_layout = (RelativeLayout) findViewById(R.id.coupon_top_layout);
		coupon_shop_name_textview = (TextView) findViewById(R.id.coupon_shop_name_textview);
		coupon_info_textview = (TextView) findViewById(R.id.coupon_info_textview);
		coupon_image_listview = (ListView) findViewById(R.id.coupon_image_listview);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.group_list);
		String name = getIntent().getStringExtra("name");
		String time = getIntent().getStringExtra("time");
		coupon_shop_name_textview.setText(name);
		coupon_info_textview.setText("有效期至：" + time);
		// The launching intent must carry the "pass" list, because addAll throws on a null list.
		list.addAll(getIntent().getStringArrayListExtra("pass"));
		adapter = new MyCouponImageAdapter(context, list);
		coupon_image_listview.setAdapter(adapter);
		// The head send button uses this activity as its listener. onClick handles it under
		// window_head_right_image_one.
		setHeadBtnClick(R.drawable.head_send_btn, this);
	}

	private void initLis() {
		coupon_top_layout.setOnClickListener(this);
		coupon_top_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_top_layout:  //团购
			Intent intent = new Intent(context, GroupDetailActivity.class);
			// The intent's "groupId" is passed on as "id", the key that GroupDetailActivity
			// receives.
			intent.putExtra("id", getIntent().getStringExtra("groupId"));
			startActivity(intent);
			break;
		case R.id.window_head_right_image_one:// 分享
			// Sharing sends every pass string on a line of its own. For example, "A1" and "B2" are
			// sent as "A1\nB2".
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append("\n");
				}
				sb.append(list.get(i));
			}
			beginSend(sb.toString());
			break;

		default:
			break;
		}
	}

	
}
