/*
 * Shows one shop's details: an image slider, score, review count, phone, address and description,
 * with header sharing and actions for reviews, calling and ordering. The shop either arrives as a
 * serialized "shop" extra and is shown at once, or is fetched by the "id" extra behind a progress
 * dialog, after which setData fills the same views. shopId is set on both paths, and it is what
 * the review and order actions pass on. Calling and sharing need the full shop object and do
 * nothing while it is null.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ParseUtils;
import cn.trinea.android.common.util.ScreenUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.base.BaseShareActivity;
import com.obveria.oto.entity.PicEntity;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.utils.ToolUtil;

import java.util.List;

public class PlaceOrderDetail extends BaseShareActivity implements View.OnClickListener, BaseSliderView.OnSliderClickListener {
	private Context context = this;
	/**
	 * Null until it is read from the intent or parsed from the network response.
	 */
	private ShopItemEntity shop;

	private Button place_detail_order_btn;

	private RatingBar place_detail_rating_bar;
	private TextView place_detail_count_textview, place_detail_review_textview, place_detail_phone_textview, place_detail_position_textview,
			place_detail_info_textview;
	private RelativeLayout place_detail_phone_layout, place_detail_position_layout;
	private RelativeLayout place_detail_review_layout;

	private SliderLayout slider_img;

	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_place_detail);

		// initInfo must run before the null check below, because it is what reads the "shop"
		// extra.
		initView();
		initInfo();
		initLis();
		if (shop != null) {
			shopId = shop.getShop_id();
			setData();
		} else {
			showProgressDialog(R.string.please_wait);
			shopId = getIntent().getStringExtra("id");
			getData();
		}
	}

	private void setData() {
		List<PicEntity> silderLists = shop.getPic_list();
		// Adds one text slide per picture, with that picture's message as caption, in list order.
		for (int i = 0; i < silderLists.size(); i++) {
			PicEntity entity = silderLists.get(i);
			TextSliderView defaultSliderView = new TextSliderView(context);

			defaultSliderView.image(entity.getPic()).description(entity.getPic_message()).setOnSliderClickListener(this);
			// Stores each slide's index in its bundle; onSliderClick here does not read it.
			defaultSliderView.getBundle().putInt("position", i);
			slider_img.addSlider(defaultSliderView);
		}
		slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);

		// Parses the score string with a fallback of 0: "4.5" gives 4.5 stars and the text "4.5分",
		// while an unparseable score gives 0 stars but is still shown as text.
		place_detail_rating_bar.setRating(ParseUtils.ParseToFloat(shop.getScore(), 0));
		place_detail_count_textview.setText(shop.getScore() + "分");
		place_detail_review_textview.setText("共" + shop.getRev_num() + "人评价");
		place_detail_phone_textview.setText(shop.getShop_tel());
		place_detail_position_textview.setText(shop.getShop_address());
		place_detail_info_textview.setText(shop.getShop_desc());
	}

	private void getData() {
		AppAction.getInstance().getPlaceDetail(context, shopId, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// Replaces shop with the parsed object before setData, so calling and sharing
				// start working once the data arrives.
				shop = FastJsonUtils.parseObject(baseJson.getObj(), ShopItemEntity.class);
				setData();
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				ToastUtil.Show(context, e);
				super.onResponeseFail(reason, e);
			}

			@Override
			public void onResponesefinish() {
				// Dismisses the dialog in the finish callback instead of in the success or failure
				// branches.
				dismissProgressDialog();
				super.onResponesefinish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		place_detail_review_layout = (RelativeLayout) findViewById(R.id.place_detail_review_layout);
		place_detail_order_btn = (Button) findViewById(R.id.place_detail_order_btn);
		slider_img = (SliderLayout) findViewById(R.id.place_detail_slider);
		place_detail_rating_bar = (RatingBar) findViewById(R.id.place_detail_rating_bar);
		place_detail_count_textview = (TextView) findViewById(R.id.place_detail_count_textview);
		place_detail_review_textview = (TextView) findViewById(R.id.place_detail_review_textview);
		place_detail_phone_textview = (TextView) findViewById(R.id.place_detail_phone_textview);
		place_detail_position_textview = (TextView) findViewById(R.id.place_detail_position_textview);
		place_detail_info_textview = (TextView) findViewById(R.id.place_detail_info_textview);

		place_detail_phone_layout = (RelativeLayout) findViewById(R.id.place_detail_phone_layout);
		place_detail_position_layout = (RelativeLayout) findViewById(R.id.place_detail_position_layout);

		// Sizes the slider from the screen width: a 1080 px wide screen gives a 540 px high
		// slider, a 2:1 frame.
		int width = ScreenUtils.getScreenWidth(this);

		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearParams.height = width / 2;
		slider_img.setLayoutParams(linearParams);
	}

	/**
	 * 初始化数据
	 */
	private void initInfo() {
		bindExit();
		// Registers this activity for the header button; onClick handles the share under
		// window_head_right_image_one.
		setHeadBtnClick(R.drawable.head_share_btn, this);
		setHeadName(R.string.oreder);
		// A null result here sends onCreate down the fetch-by-id path.
		shop = (ShopItemEntity) getIntent().getSerializableExtra("shop");
	}

	/**
	 * 初始化事件
	 */
	private void initLis() {
		place_detail_review_layout.setOnClickListener(this);
		place_detail_position_layout.setOnClickListener(this);
		place_detail_phone_layout.setOnClickListener(this);
		place_detail_order_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.place_detail_review_layout:
			Intent intent = new Intent(context, ShopReviewActivity.class);
			// Uses shopId rather than shop, so reviews open even before a fetched shop has
			// arrived.
			intent.putExtra("SHOPID", shopId);
			startActivity(intent);
			break;
		case R.id.place_detail_phone_layout:
			// shop is null until a shop opened by id has arrived.
			if (shop != null) {
				SystemUtil.callPhones(context, shop.getShop_tel());
			}
			break;

		case R.id.place_detail_order_btn:
			Intent intentOrder = new Intent();
			// Passes shopId under the "shopId" key to ToolUtil.LoginIntent together with
			// PlaceOredrActivity as the target.
			intentOrder.putExtra("shopId", shopId);
			ToolUtil.LoginIntent(context, intentOrder, PlaceOredrActivity.class);
			break;

		case R.id.window_head_right_image_one:
			// Sharing needs share_url from the loaded shop, so a tap before it arrives does
			// nothing.
			if (shop != null) {
				beginShare(shop.getShare_url());
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
	}

}
