/*
 * Shows one takeout shop's details from the ShopItemEntity passed in the "shop" extra, then sends
 * the user on to share it or to read its reviews. initView must run before initInfo, which fills
 * the views and needs the extra to be present.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ParseUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.base.BaseShareActivity;
import com.obveria.oto.entity.ShopItemEntity;

public class TakeoutShopDetail extends BaseShareActivity implements
		View.OnClickListener {
	private Context context = this;
	private TextView shop_detail_score_textview;// 分数
	private ImageView shop_detail_shop_img;// 商户图片
	private TextView shop_detail_name_textview;// 名称
	private TextView shop_detail_address_textview;// 地址
	private TextView shop_detail_review_size_textview;// 评论数量
	private TextView shop_detail_notice_textview;// 公告
	private TextView takeout_dish_sure_textview;// 起送
	private TextView takeout_dish_speed_textview;// 配送速度
	private TextView takeout_dish_percent_textview;// 配送费
	private RatingBar shop_detail_rating_bar;
	private RelativeLayout shop_detail_review_layout;
	/**
	 * Set from the intent in initInfo and read again by onClick for the shop id and share link.
	 */
	private ShopItemEntity shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_detail);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		shop_detail_score_textview = (TextView) findViewById(R.id.shop_detail_score_textview);
		shop_detail_shop_img = (ImageView) findViewById(R.id.shop_detail_shop_img);
		shop_detail_name_textview = (TextView) findViewById(R.id.shop_detail_name_textview);
		shop_detail_address_textview = (TextView) findViewById(R.id.shop_detail_address_textview);
		shop_detail_review_size_textview = (TextView) findViewById(R.id.shop_detail_review_size_textview);
		shop_detail_notice_textview = (TextView) findViewById(R.id.shop_detail_notice_textview);
		takeout_dish_sure_textview = (TextView) findViewById(R.id.takeout_dish_sure_textview);
		takeout_dish_speed_textview = (TextView) findViewById(R.id.takeout_dish_speed_textview);
		takeout_dish_percent_textview = (TextView) findViewById(R.id.takeout_dish_percent_textview);
		shop_detail_rating_bar = (RatingBar) findViewById(R.id.shop_detail_rating_bar);
		shop_detail_review_layout = (RelativeLayout) findViewById(R.id.shop_detail_review_layout);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.shop_detail);
		// Sets a share image in the header with this activity as its listener; onClick handles it
		// under the window_head_right_image_one id.
		setHeadBtnClick(R.drawable.head_share_btn, this);
		// The activity has to be started with this extra; initInfo reads the shop's fields right
		// away with no null check.
		shop = (ShopItemEntity) getIntent().getSerializableExtra("shop");
		ImageLoader.getInstance().displayImage(shop.getShop_pic(),
				shop_detail_shop_img, ImageLoaderUtil.getPoints());
		shop_detail_name_textview.setText(shop.getShop_name());
		shop_detail_address_textview.setText(shop.getShop_address());
		shop_detail_review_size_textview
				.setText("已有" + shop.getReview_num() + "评价");
		shop_detail_notice_textview.setText(shop.getShop_take_desc());
		takeout_dish_sure_textview.setText(shop.getBegin_price());// 起送
		takeout_dish_speed_textview.setText(shop.getShipping());
		takeout_dish_percent_textview.setText(shop.getShipp_price());
		// The score string feeds the stars through ParseToFloat with 0 as the default, so a score
		// that does not parse shows empty stars, while the text view below still shows the raw
		// string.
		shop_detail_rating_bar.setRating(ParseUtils.ParseToFloat(shop.getScore(), 0));// 设置评分
		shop_detail_score_textview.setText(shop.getScore());
	}

	private void initLis() {
		shop_detail_review_layout.setOnClickListener(this);
	}

	/**
	 * Handles the review row and the header share button; clicks on other views do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_detail_review_layout:// 评价界面
			Intent intent = new Intent(context, ShopReviewActivity.class);
			// The review screen gets only the shop id, under the key "SHOPID".
			intent.putExtra("SHOPID", shop.getShop_id());
			startActivity(intent);
			break;
		case R.id.window_head_right_image_one:
			beginShare(shop.getShare_url());
			break;
		}
	}

}
