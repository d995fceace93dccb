/*
 * Shows a hotel's pictures, rating, review count, phone and address together with a list of its
 * rooms, and opens ordering for a tapped room. A hotel passed as the "shop" extra is drawn at
 * once; otherwise only its "shopId" is known and a progress dialog is shown. In both cases getData
 * fetches the full detail by shopId, replaces hotel, redraws through setData and adds the returned
 * goods to the list behind the room adapter. Clicks open reviews, dial the phone, start sharing,
 * or open HotelOrderActivity with the tapped room and hotel fields.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.obveria.oto.adapter.HotelHouseAdapter;
import com.obveria.oto.base.BaseShareActivity;
import com.obveria.oto.entity.HotelHouseEntity;
import com.obveria.oto.entity.PicEntity;
import com.obveria.oto.entity.ShopItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailActivity extends BaseShareActivity implements
		View.OnClickListener, BaseSliderView.OnSliderClickListener,
		AdapterView.OnItemClickListener {

	// 初始化界面
	private Context context = this;
	private SliderLayout slider_img;
	private RatingBar hotel_detail_rating_bar;
	private RelativeLayout hotel_detail_review_layout;
	private TextView hotel_detail_count_textview;
	private TextView hotel_detail_review_textview;
	private TextView hotel_detail_phone_textview;
	private TextView hotel_detail_position_textview;
	private RelativeLayout hotel_detail_phone_layout;
	private RelativeLayout hotel_detail_position_layout;
	private ListView listview;
	// 初始化数据
	private ShopItemEntity hotel;
	private String shopId;
	private HotelHouseAdapter adapter;
	/**
	 * Rooms shown by adapter. Only getData's success callback fills it.
	 */
	private ArrayList<HotelHouseEntity> list = new ArrayList<HotelHouseEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_detail);
		initView();
		initInfo();
		initLis();
		// When a hotel came with the intent, its own shop id overrides the shopId extra read in
		// initInfo.
		if (hotel != null) {
			setData();
			shopId = hotel.getShop_id();
		} else {
			shopId = getIntent().getStringExtra("shopId");
			// The dialog is shown only on this path, since nothing is drawn yet. getData's finish
			// callback dismisses it.
			showProgressDialog(R.string.please_wait);
		}
		getData();
	}

	/**
	 * Puts a slide per picture, storing its index under "position". Each call replaces the slides
	 * already present.
	 */
	private void setData() {
		List<PicEntity> silderLists = hotel.getPic_list();
		slider_img.removeAllSliders();
		for (int i = 0; i < silderLists.size(); i++) {
			PicEntity entity = silderLists.get(i);
			TextSliderView defaultSliderView = new TextSliderView(context);
			defaultSliderView.image(entity.getPic())
					.description(entity.getPic_message())
					.setOnSliderClickListener(this);
			defaultSliderView.getBundle().putInt("position", i);
			slider_img.addSlider(defaultSliderView);
		}
		slider_img
				.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
		// 0 is passed as the default when the score does not parse as a float, while the text
		// below still shows the raw score.
		hotel_detail_rating_bar.setRating(ParseUtils.ParseToFloat(
				hotel.getScore(), 0));
		hotel_detail_count_textview
				.setText(hotel.getScore() + "分");
		// Example: a rev_num of 12 reads 共12人评价.
		hotel_detail_review_textview.setText("共" + hotel.getRev_num() + "人评价");
		hotel_detail_phone_textview.setText(hotel.getShop_tel());
		hotel_detail_position_textview.setText(hotel.getShop_address());
	}

	private void getData() {
		AppAction.getInstance().getHotelDetail(context, shopId,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						hotel = FastJsonUtils.parseObject(baseJson.getObj(),
								ShopItemEntity.class);
						setData();
						// Rooms are appended, not replaced. getData runs once, from onCreate.
						list.addAll(hotel.getGoods_list());
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						ToastUtil.Show(context, e);
						super.onResponeseFail(reason, e);
					}

					@Override
					public void onResponesefinish() {
						dismissProgressDialog();
						super.onResponesefinish();
					}

				});
	}

	private void initView() {
		slider_img = (SliderLayout) findViewById(R.id.hotel_detail_slider);
		hotel_detail_rating_bar = (RatingBar) findViewById(R.id.hotel_detail_rating_bar);
		hotel_detail_review_layout = (RelativeLayout) findViewById(R.id.hotel_detail_review_layout);
		hotel_detail_count_textview = (TextView) findViewById(R.id.hotel_detail_count_textview);
		hotel_detail_review_textview = (TextView) findViewById(R.id.hotel_detail_review_textview);
		hotel_detail_phone_textview = (TextView) findViewById(R.id.hotel_detail_phone_textview);
		hotel_detail_position_textview = (TextView) findViewById(R.id.hotel_detail_position_textview);
		hotel_detail_phone_layout = (RelativeLayout) findViewById(R.id.hotel_detail_phone_layout);
		hotel_detail_position_layout = (RelativeLayout) findViewById(R.id.hotel_detail_position_layout);
		// Slider height is half the screen width whatever the layout declares. For example, a
		// screen 1080 px wide gives a slider 540 px high.
		int width = ScreenUtils.getScreenWidth(this);
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearParams.height = width / 2;
		slider_img.setLayoutParams(linearParams);
		listview = (ListView) findViewById(R.id.hotel_detail_listview);
	}

	private void initInfo() {
		bindExit();
		setHeadBtnClick(R.drawable.head_share_btn, this);
		setHeadName(R.string.oreder);
		hotel = (ShopItemEntity) getIntent().getSerializableExtra("shop");
		// onCreate may overwrite this with the passed hotel's own shop id.
		shopId = getIntent().getStringExtra("shopId");
		adapter = new HotelHouseAdapter(context, list);
		listview.setAdapter(adapter);
	}

	private void initLis() {
		hotel_detail_review_layout.setOnClickListener(this);
		hotel_detail_position_layout.setOnClickListener(this);
		hotel_detail_phone_layout.setOnClickListener(this);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotel_detail_review_layout:
			// ShopReviewActivity receives the id under the upper-case key SHOPID.
			Intent intent = new Intent(context, ShopReviewActivity.class);
			intent.putExtra("SHOPID", shopId);
			startActivity(intent);
			break;
		case R.id.hotel_detail_phone_layout:
			// hotel is null until a hotel opened by id has arrived.
			if (hotel != null) {
				SystemUtil.callPhones(context, hotel.getShop_tel());
			}
			break;
		// setHeadBtnClick in initInfo registers this activity as the header button's listener.
		// Sharing needs the loaded hotel's share_url.
		case R.id.window_head_right_image_one:
			if (hotel != null) {
				beginShare(hotel.getShare_url());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly, and the hotel's name, description and id are sent along
		// with the room.
		Intent intentDetail = new Intent(context, HotelOrderActivity.class);
		intentDetail.putExtra("house", list.get(position));
		intentDetail.putExtra("shopName", hotel.getShop_name());
		intentDetail.putExtra("info", hotel.getShop_desc());
		intentDetail.putExtra("shopId", hotel.getShop_id());
		startActivity(intentDetail);
	}

}
