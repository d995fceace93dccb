/*
 * Shows one group-buy deal: a picture slider, current and struck-through old prices, sales count,
 * end time, rating, shop details and an HTML description, with buy, review, call and share
 * actions. The deal arrives either as a serialized "group" extra or, when that is absent, is
 * fetched by the "id" extra through getGroupDetail. In both cases setData fills the views from the
 * group field. onClick ignores clicks while group is still null, so the actions work only after
 * one of those two paths has set it.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ParseUtils;
import cn.trinea.android.common.util.TextviewUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.base.BaseShareActivity;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.utils.ToolUtil;

import java.util.List;

public class GroupDetailActivity extends BaseShareActivity implements View.OnClickListener,
		BaseSliderView.OnSliderClickListener {
	private Context context = this;
	private SliderLayout detail_slider;
	private TextView detail_now_price_textview, deail_old_price_textview,
			detail_name_textview, detail_info_textview,
			detail_count_buy_textview, detail_end_time_textview,
			detail_score_textview, detail_review_num_textview, detail_shop_name_textview,
			detail_shop_address_textview;
	private ImageView detail_phone_img;
	private Button detail_buy_btn;
	private WebView detail_webview;
	private WebSettings webSettings;
	private RelativeLayout group_detail_review_layout;
	private RatingBar detail_rating_bar;
	/**
	 * Null until the intent supplies it or getGroupDetail succeeds. setData and the onClick
	 * actions all read it.
	 */
	private ShopItemEntity group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		group_detail_review_layout = (RelativeLayout) findViewById(R.id.group_detail_review_layout);
		detail_buy_btn = (Button) findViewById(R.id.detail_buy_btn);
		detail_rating_bar = (RatingBar) findViewById(R.id.detail_rating_bar);
		detail_phone_img = (ImageView) findViewById(R.id.detail_phone_img);
		detail_webview = (WebView) findViewById(R.id.detail_webview);
		detail_slider = (SliderLayout) findViewById(R.id.detail_slider);
		detail_now_price_textview = (TextView) findViewById(R.id.detail_now_price_textview);
		deail_old_price_textview = (TextView) findViewById(R.id.deail_old_price_textview);
		detail_name_textview = (TextView) findViewById(R.id.detail_name_textview);
		detail_info_textview = (TextView) findViewById(R.id.detail_info_textview);
		detail_count_buy_textview = (TextView) findViewById(R.id.detail_count_buy_textview);
		detail_end_time_textview = (TextView) findViewById(R.id.detail_end_time_textview);
		detail_score_textview = (TextView) findViewById(R.id.detail_score_textview);
		detail_review_num_textview = (TextView) findViewById(R.id.detail_review_num_textview);
		detail_shop_name_textview = (TextView) findViewById(R.id.detail_shop_name_textview);
		detail_shop_address_textview = (TextView) findViewById(R.id.detail_shop_address_textview);
		webSettings = detail_webview.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAppCacheMaxSize(50 * 1024 * 1024);
		// The WebView app cache lives in the app-private directory named "school", capped at 50 MB
		// by the line above.
		webSettings.setAppCachePath(getDir("school", MODE_PRIVATE).getPath());
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		detail_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}
	private void initInfo() {
		bindExit();
		setHeadName(R.string.group_detail);
		// Makes this activity the click listener for the header image; the
		// window_head_right_image_one case in onClick starts sharing.
		setHeadBtnClick(R.drawable.head_share_btn, this);
		group = (ShopItemEntity) getIntent().getSerializableExtra("group");
		// A serialized deal is shown at once. Otherwise the deal is loaded by id and shown only
		// when the request succeeds.
		if(group == null){
			String id = getIntent().getStringExtra("id");
			getData(id);
		}else{
			setData();
		}
	}

	private void initLis() {
		detail_buy_btn.setOnClickListener(this);
		group_detail_review_layout.setOnClickListener(this);
	}
	private void setData() {
		List<String> silderLists = group.getPic_lists();
		// Adds one slide per picture URL, and each slide stores its index under "position" in its
		// bundle.
		for (int i = 0; i < silderLists.size(); i++) {
			String entity = silderLists.get(i);
			DefaultSliderView defaultSliderView = new DefaultSliderView(context);
			defaultSliderView.image(entity).setOnSliderClickListener(
					this);
			defaultSliderView.getBundle().putInt("position", i);
			detail_slider.addSlider(defaultSliderView);
		}
		detail_now_price_textview.setText("￥" + group.getNow_price());
		deail_old_price_textview.setText("￥" + group.getBefore_price());
		// Draws a line through the old price text.
		TextviewUtils.addCenterLine(deail_old_price_textview);
		detail_name_textview.setText(group.getGroup_name());
		detail_info_textview.setText(group.getGroup_brief());
		detail_count_buy_textview.setText(group.getGroup_people() + "人购买");
		detail_end_time_textview.setText(group.getEnd_time());
		detail_score_textview.setText(group.getScore() + "分");
		detail_review_num_textview.setText("已有" + group.getReview_people() + "人评价");
		detail_shop_name_textview.setText(group.getShop_name());
		detail_shop_address_textview.setText(group.getShop_address());
		// The phone listener is attached only here, so calling the shop is possible only once deal
		// data has been shown.
		detail_phone_img.setOnClickListener(this);
		// The score string also drives the rating bar; text that can't be parsed gives 0 stars.
		detail_rating_bar.setRating(ParseUtils.ParseToFloat(group.getScore(), 0));
		detail_webview.loadUrl(group.getMessage_url());
	}
	private void getData(final String id) {
		// Shown before the request and dismissed in onResponesefinish.
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().getGroupDetail(context, id, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// The parsed response replaces the null group, then the same setData used for
				// intent data fills the views.
				group = FastJsonUtils.parseObject(baseJson.getObj(), ShopItemEntity.class);
				setData();
			}
			@Override
			public void onResponeseFail(Throwable reason, String message) {
				super.onResponeseFail(reason, message);
				ToastUtil.Show(context, message);
			}
			@Override
			public void onResponesefinish() {
				super.onResponesefinish();
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
	}

	@Override
	public void onClick(View v) {
		// Until getGroupDetail succeeds there is no deal to buy, review or share.
		if (group == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.detail_buy_btn:
			Intent intentBill = new Intent();
			// Sent under the keys GroupBillActivity reads (price, name and id), plus time, which
			// that screen forwards to GroupSureActivity.
			intentBill.putExtra("price", group.getNow_price());
			intentBill.putExtra("name", group.getGroup_name());
			intentBill.putExtra("id", group.getGroup_id());
			intentBill.putExtra("time", group.getEnd_time());
			// The intent has no target class set; ToolUtil.LoginIntent receives it together with
			// GroupBillActivity.class.
			ToolUtil.LoginIntent(context, intentBill,GroupBillActivity.class);
			break;
		case R.id.group_detail_review_layout:
			Intent intentReview = new Intent(context,ShopReviewActivity.class);
			// The review screen is opened with the shop's id, not the deal's id.
			intentReview.putExtra("SHOPID", group.getShop_id());
			startActivity(intentReview);
			break;
		case R.id.detail_phone_img:
			SystemUtil.callPhones(context, group.getShop_tel());
			break;
		case R.id.window_head_right_image_one:
			// Shares the deal's own share URL through BaseShareActivity.beginShare.
			beginShare(group.getShare_url());
			break;
		default:
			break;
		}
	}
}
