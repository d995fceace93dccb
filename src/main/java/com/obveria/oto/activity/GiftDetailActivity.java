/*
 * Shows one gift from the catalogue: its picture in a 2:1 box as wide as the screen, its price in
 * points, an HTML description in a WebView, and an exchange button. onCreate reads the "gift"
 * extra before building the views, and initInfo fills them from it. When the button is enabled,
 * clicking it forwards the same entity to ConvertSureActivity.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.GiftCenterEntity;

public class GiftDetailActivity extends BaseActivity implements View.OnClickListener{

	private Context context = this;
	private ImageView gift_detail_pic;
	private TextView gift_detail_point;
	private Button gift_detail_btn;
	private WebView gift_detail_web;
	private GiftCenterEntity.GiftCenterSonEntity giftCenterSonEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		// Must be read before initInfo, which dereferences it for every field it shows.
		giftCenterSonEntity = (GiftCenterEntity.GiftCenterSonEntity) getIntent().getSerializableExtra("gift");
		initView();
		setListener();
		initInfo();
	}
	private void initView() {
		bindExit();
		setHeadName("礼品详情");
		gift_detail_pic = (ImageView) findViewById(R.id.gift_detail_pic);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gift_detail_pic.getLayoutParams();
		params.width = ScreenUtils.getScreenWidth(this);
		// Height is half the width. Example: a screen 1080 pixels wide gives a 1080×540 picture.
		params.height = params.width / 2;
		gift_detail_pic.setLayoutParams(params);
		gift_detail_point = (TextView) findViewById(R.id.gift_detail_point);
		gift_detail_btn = (Button) findViewById(R.id.gift_detail_btn);
		gift_detail_web = (WebView) findViewById(R.id.gift_detail_web);
		gift_detail_web.getSettings().setAppCacheEnabled(true);
		gift_detail_web.getSettings().setAppCacheMaxSize(50 * 1024 * 1024);
		gift_detail_web.getSettings().setJavaScriptEnabled(true);
		gift_detail_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		gift_detail_web.getSettings().setLoadsImagesAutomatically(true);
	}
	private void setListener() {
		// Registered before initInfo runs because setting a click listener makes a view clickable.
		// initInfo's later setClickable(false) therefore stays in force for gifts that can't be
		// exchanged.
		gift_detail_btn.setOnClickListener(this);
	}
	private void initInfo() {
		ImageLoader.getInstance().displayImage(giftCenterSonEntity.getImg(), gift_detail_pic,
				ImageLoaderUtil.getPoints());
		gift_detail_point.setText(giftCenterSonEntity.getMall_integral() + "积分");
		// getColor() is parsed as a decimal integer. A value of 1 enables the button with the
		// "立即兑换" label; any other number disables it and uses getResult() as the label.
		if((Integer.valueOf(giftCenterSonEntity.getColor()) == 1)){
			gift_detail_btn.setText("立即兑换");
			gift_detail_btn.setClickable(true);
			gift_detail_btn.setBackgroundColor(context.getResources().getColor(R.color.default_title_bg));
		}else{
			gift_detail_btn.setText(giftCenterSonEntity.getResult());
			gift_detail_btn.setClickable(false);
			gift_detail_btn.setBackgroundColor(context.getResources().getColor(R.color.gift_detail_button));
		}
		gift_detail_web.loadUrl(giftCenterSonEntity.getMessage_url());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_detail_btn:
			Intent i = new Intent(context,ConvertSureActivity.class);
			// Forwards the entity under the same "gift" key that was used to open this screen.
			i.putExtra("gift", giftCenterSonEntity);
			startActivity(i);
			break;
		default:
			break;
		}
	}

}
