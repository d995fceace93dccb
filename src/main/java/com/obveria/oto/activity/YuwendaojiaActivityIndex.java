/*
 * Home-services menu with four rows, each opening another screen. initInfo reads the beauty
 * category id from the intent once, and onClick passes it on to ManicureActivity. The other three
 * rows start their screens with no extras and use the zoom transition. onCreate must find the
 * views before initLis registers this activity as their shared click listener.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.obveria.oto.R;
import com.obveria.oto.base.BaseActivity;

/**
 * 到家服务首页: the home services. Housekeeping leads to YuwendaojiaJiazhengIndex, beauty to the
 * manicure shops (ManicureActivity, given the beauty category id that arrives as extra
 * "manicure"), and two rows show the service standard and the service notes.
 */
public class YuwendaojiaActivityIndex extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private RelativeLayout yuwendaojia_index_jiazheng_layout;
	private RelativeLayout yuwendaojia_index_manicure_layout;
	private RelativeLayout yuwendaojia_index_stands_layout;
	private RelativeLayout yuwendaojia_index_forward_layout;
	/**
	 * The beauty category id; empty when the index has not seen that category.
	 */
	private String manicureId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuwendaojia_index);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		yuwendaojia_index_jiazheng_layout = (RelativeLayout) findViewById(R.id.yuwendaojia_index_jiazheng_layout);
		yuwendaojia_index_manicure_layout = (RelativeLayout) findViewById(R.id.yuwendaojia_index_manicure_layout);
		yuwendaojia_index_stands_layout = (RelativeLayout) findViewById(R.id.yuwendaojia_index_stands_layout);
		yuwendaojia_index_forward_layout = (RelativeLayout) findViewById(R.id.yuwendaojia_index_forward_layout);
	}

	private void initInfo() {
		bindExit();
		setHeadName("到家服务");
		// A missing extra becomes the empty string, so ManicureActivity always receives a non-null
		// value under the same key.
		manicureId = getIntent().getStringExtra("manicure");
		if (manicureId == null) {
			manicureId = "";
		}
	}

	private void initLis() {
		yuwendaojia_index_jiazheng_layout.setOnClickListener(this);
		yuwendaojia_index_manicure_layout.setOnClickListener(this);
		yuwendaojia_index_stands_layout.setOnClickListener(this);
		yuwendaojia_index_forward_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// One listener serves all four rows: the view id picks the target, and any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.yuwendaojia_index_jiazheng_layout:
			intent = new Intent(context, YuwendaojiaJiazhengIndex.class);
			startActivity(intent);
			// Must follow startActivity so that the zoom animation applies to this transition.
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.yuwendaojia_index_manicure_layout:
			intent = new Intent(context, ManicureActivity.class);
			// The manicure row is the only one that carries an extra, and the only one without the
			// zoom transition.
			intent.putExtra("manicure", manicureId);
			startActivity(intent);
			break;
		case R.id.yuwendaojia_index_stands_layout:
			intent = new Intent(context, Yuwendaojia_fuwubiaozun.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.yuwendaojia_index_forward_layout:
			intent = new Intent(context, Yuwendaojia_forward.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		default:
			break;
		}
	}
}
