/*
 * Lists the housekeeping sub-services and routes taps through one shared click handler. The back
 * row closes the screen, the daily-clean row opens YuwendaojiajiazhengStands, and the glass and
 * deep-clean rows show the R.string.maybe toast. onCreate calls initView before initLis because
 * initLis sets listeners on the fields that initView fills.
 */
package com.obveria.oto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.oto.R;

/**
 * 家政各项细分
 */
public class YuwendaojiaJiazhengIndex extends Activity implements View.OnClickListener {
	/**
	 * Holds this activity and serves as the context for ToastUtil.
	 */
	private Context context;
	private LinearLayout linearlayout;
	private RelativeLayout dailyclean, cleangalss, depth_dailyclean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuwendaojia_jiazheng_detail);
		this.context = this;
		initView();
		initLis();
	}

	private void initView() {
		linearlayout = (LinearLayout) findViewById(R.id.more_back);
		dailyclean = (RelativeLayout) findViewById(R.id.jiazheng_detail_dailyclean);
		cleangalss = (RelativeLayout) findViewById(R.id.jiazheng_detail_cleangalss);
		depth_dailyclean = (RelativeLayout) findViewById(R.id.jiazheng_detail_depth_dailyclean);
	}

	private void initLis() {
		linearlayout.setOnClickListener(this);
		dailyclean.setOnClickListener(this);
		cleangalss.setOnClickListener(this);
		depth_dailyclean.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id. initLis registers only these four views, so the
		// default branch only shows the same toast as the glass and deep-clean rows.
		switch (v.getId()) {
		case R.id.more_back:
			finish();
			// An enter animation of 0 leaves the revealed screen still while this one exits with
			// activity_close_exit.
			overridePendingTransition(0, R.anim.activity_close_exit);
			break;
		case R.id.jiazheng_detail_dailyclean:
			Intent intent = new Intent();
			intent.setClass(this,YuwendaojiajiazhengStands.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			break;

		case R.id.jiazheng_detail_cleangalss:
			ToastUtil.Show(context, R.string.maybe);
			break;
		case R.id.jiazheng_detail_depth_dailyclean:
			ToastUtil.Show(context, R.string.maybe);
			break;

		default:
			ToastUtil.Show(context, R.string.maybe);
			break;
		}
	}
}
