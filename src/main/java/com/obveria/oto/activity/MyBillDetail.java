/*
 * Shows the details of one hotel or place booking that arrives as a serialized extra in the
 * launching intent. The details fill a shared layout. The bill's status then decides which view
 * appears: a review button, a rating bar, or plain status text. onCreate must run initView before
 * initInfo, because initInfo writes into the views that initView looks up. The shop row and the
 * review button open further screens, and both rely on whichever bill initInfo stored.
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

import com.obveria.oto.R;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.MyHotelBillEntity;
import com.obveria.oto.entity.MyPlaceBillEntity;

/**
 * @ClassName: MyBillDetail
 * @Description: 订单详情
 * 
 */
public class MyBillDetail extends BaseActivity implements View.OnClickListener {

	private RelativeLayout my_hotel_shop_layout;
	private TextView my_hotel_shop_textview;
	private TextView my_hotel_date_textview;
	private TextView my_hotel_time_textview;
	private TextView my_hotel_person_textview;
	private TextView my_hotel_name_textview;
	private TextView my_hotel_phone_textview;
	private TextView my_hotel_status_textview;
	/**
	 * Holds the activity itself, so the click handler can build intents without qualifying this.
	 */
	private Context context = this;

	private Button my_bill_review_btn;
	private RatingBar my_bill_rating_bar;

	/**
	 * At most one of hotelBill and placeBill is set, because placeBill is read only when no
	 * "hotelBill" extra came. onClick tests hotelBill first for the same reason.
	 */
	private MyHotelBillEntity hotelBill;
	private MyPlaceBillEntity placeBill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One layout serves both bill kinds. The hotel_-named views also show place bill fields.
		setContentView(R.layout.activity_my_bill_hotel);

		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		my_hotel_shop_layout = (RelativeLayout) findViewById(R.id.my_hotel_shop_layout);
		my_hotel_shop_textview = (TextView) findViewById(R.id.my_hotel_shop_textview);
		my_hotel_date_textview = (TextView) findViewById(R.id.my_hotel_date_textview);
		my_hotel_time_textview = (TextView) findViewById(R.id.my_hotel_time_textview);
		my_hotel_person_textview = (TextView) findViewById(R.id.my_hotel_person_textview);
		my_hotel_name_textview = (TextView) findViewById(R.id.my_hotel_name_textview);
		my_hotel_phone_textview = (TextView) findViewById(R.id.my_hotel_phone_textview);
		my_hotel_status_textview = (TextView) findViewById(R.id.my_hotel_status_textview);

		my_bill_review_btn = (Button) findViewById(R.id.my_bill_review_btn);
		my_bill_rating_bar = (RatingBar) findViewById(R.id.my_bill_rating_bar);
		my_bill_review_btn = (Button) findViewById(R.id.my_bill_review_btn);

	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.bill_detail);

		String status;
		String rate;
		hotelBill = (MyHotelBillEntity) getIntent().getSerializableExtra(
				"hotelBill");
		// A hotel bill shows its stay as a range, for example begin "05-01" and end "05-03" become
		// "05-01至05-03". Its room count gets the "数量:" prefix.
		if (hotelBill != null) {
			my_hotel_shop_textview.setText(hotelBill.getShop_name());
			my_hotel_date_textview.setText(hotelBill.getBegin_time() + "至"
					+ hotelBill.getEnd_time());
			my_hotel_time_textview.setText(hotelBill.getGoods_cate());
			my_hotel_person_textview.setText("数量:" + hotelBill.getHotel_num());
			my_hotel_name_textview.setText(hotelBill.getUse_name());
			my_hotel_phone_textview.setText(hotelBill.getHotel_tel());
			status = hotelBill.getSeat_status();
			rate = hotelBill.getRate();
		} else {
			// A place bill has no range: its day and time come from two separate fields. Its seat
			// count is suffixed with "人", so 4 shows as "4人".
			placeBill = (MyPlaceBillEntity) getIntent().getSerializableExtra(
					"placeBill");
			my_hotel_shop_textview.setText(placeBill.getShop_name());
			my_hotel_date_textview.setText(placeBill.getRi());
			my_hotel_time_textview.setText(placeBill.getFen());
			my_hotel_person_textview.setText(placeBill.getSeat_num() + "人");
			my_hotel_name_textview.setText(placeBill.getUse_name());
			my_hotel_phone_textview.setText(placeBill.getSeat_tel());
			status = placeBill.getSeat_status();
			rate = placeBill.getRate();
		}

		// Only the view that matches the status is made visible here. "NO_REVIEW" offers the
		// review button, "OVER" shows the stored rating, and any other status text is shown as it
		// stands.
		if (status.equals("NO_REVIEW")) {// 待评价
			my_bill_review_btn.setVisibility(View.VISIBLE);
		} else if (status.equals("OVER")) {// 已完成
			my_bill_rating_bar.setVisibility(View.VISIBLE);
			// The rate string is parsed with 0 as the fallback. For example, "4.5" gives four and
			// a half stars, while text that does not parse gives zero stars.
			my_bill_rating_bar.setRating(ParseUtils.ParseToFloat(rate, 0));
		} else {
			my_hotel_status_textview.setText(status);
			my_hotel_status_textview.setVisibility(View.VISIBLE);
		}
	}

	private void initLis() {
		my_bill_review_btn.setOnClickListener(this);

		my_hotel_shop_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_bill_review_btn:// 评价
			Intent intentReview = new Intent(context, ReviewActivity.class);
			// The review screen gets the shop id and the bill id of whichever bill is present.
			if (hotelBill != null)
				intentReview.putExtra("shopId", hotelBill.getShopId()).putExtra("id", hotelBill.getId());
			else if (placeBill != null)
				intentReview.putExtra("shopId", placeBill.getShopId()).putExtra("id", placeBill.getId());
			// Type 0 reviews a hotel bill, type 1 a place bill, as the list's review button sends.
			intentReview.putExtra("type", hotelBill != null ? 0 : 1);
			startActivity(intentReview);
			break;
		case R.id.my_hotel_shop_layout://店铺详情
			// A hotel bill opens HotelDetailActivity under the key "shopId". A place bill opens
			// PlaceOrderDetail with the same shop id under the key "id".
			if (hotelBill != null) {
				Intent intentDetail = new Intent(context,
						HotelDetailActivity.class);
				intentDetail.putExtra("shopId", hotelBill.getShop_id());
				startActivity(intentDetail);
			} else if (placeBill != null) {
				Intent intentDetail = new Intent(context,
						PlaceOrderDetail.class);
				intentDetail.putExtra("id", placeBill.getShop_id());
				startActivity(intentDetail);
			}
			break;
		default:
			break;
		}
	}

}
