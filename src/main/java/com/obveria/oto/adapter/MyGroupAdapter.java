/*
 * Lists group-purchase orders from MyGroupEntity in the item_my_group_list layout, with picture,
 * name, total price and quantity. A status code string decides which widget is shown: "0" shows a
 * pay button that opens GroupBillActivity, "2" a review button that opens ReviewActivity, "3" a
 * rating bar, and "1", "4" and "5" a status label. All of these widgets are hidden before the
 * status is checked, so an unknown status shows none of them.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.trinea.android.common.util.ParseUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.activity.GroupBillActivity;
import com.obveria.oto.activity.ReviewActivity;
import com.obveria.oto.entity.MyGroupEntity;

import java.util.List;

public class MyGroupAdapter extends ArrayAdapter<MyGroupEntity> {

	private ImageLoader loader;
	private DisplayImageOptions options;

	public MyGroupAdapter(Context context, List<MyGroupEntity> list) {
		super(context, 0, list);
		// The loader and display options are obtained once and shared by all rows.
		loader = ImageLoader.getInstance();
		options = ImageLoaderUtil.getPoints();
	}

	private class ViewHolder {
		private ImageView item_group_img;
		private TextView item_group_shop_name_textview;
		private TextView item_group_price_textview;
		private TextView item_group_count_textview;
		private TextView item_group_status_textview;
		private RatingBar item_group_rating_bar;
		private Button item_group_review_btn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_my_group_list, null);
			holder.item_group_img = (ImageView) convertView
					.findViewById(R.id.item_group_img);
			holder.item_group_shop_name_textview = (TextView) convertView
					.findViewById(R.id.item_group_shop_name_textview);
			holder.item_group_price_textview = (TextView) convertView
					.findViewById(R.id.item_group_price_textview);
			holder.item_group_count_textview = (TextView) convertView
					.findViewById(R.id.item_group_count_textview);
			holder.item_group_status_textview = (TextView) convertView
					.findViewById(R.id.item_group_status_textview);
			holder.item_group_rating_bar = (RatingBar) convertView
					.findViewById(R.id.item_group_rating_bar);
			holder.item_group_review_btn = (Button) convertView
					.findViewById(R.id.item_group_review_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyGroupEntity entity = getItem(position);
		loader.displayImage(entity.getGroup_pic(), holder.item_group_img,
				options);
		holder.item_group_shop_name_textview.setText(entity.getGroup_name());
		// Labels are prefixed to the raw entity values, e.g. a grab price of 99 shows as "总价：99".
		holder.item_group_price_textview.setText("总价："
				+ entity.getGrab_price());
		holder.item_group_count_textview.setText("数量：" + entity.getGrab_num());
		// All three status widgets are reset so a recycled row does not keep what its previous
		// order showed.
		holder.item_group_status_textview.setVisibility(View.GONE);
		holder.item_group_rating_bar.setVisibility(View.GONE);
		holder.item_group_review_btn.setVisibility(View.GONE);
		String status = entity.getStatus();
		// The status must be non-null. It is compared as an exact string code.
		if (status.equals("0")) {
			holder.item_group_review_btn.setVisibility(View.VISIBLE);
			holder.item_group_review_btn.setText("付款");
			// The button's listener is replaced on each bind only for status "0" and "2". For
			// other statuses the button may keep an older listener, but it stays hidden and cannot
			// be clicked.
			holder.item_group_review_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The payment screen gets the quantity, the order and group ids, the current
					// price, the add time, the name, and the code array under "pass".
					Intent intentPay = new Intent(getContext(),
							GroupBillActivity.class);
					intentPay.putExtra("size", entity.getGrab_num());
					intentPay.putExtra("orderId", entity.getOrder_id());
					intentPay.putExtra("id", entity.getGroup_id());
					intentPay.putExtra("price", entity.getNow_price());
					intentPay.putExtra("time", entity.getAdd_time());
					intentPay.putExtra("name", entity.getGroup_name());
					intentPay.putExtra("pass", entity.getCode_array());
					getContext().startActivity(intentPay);
				}
			});
		} else if (status.equals("1")) {
			holder.item_group_status_textview.setVisibility(View.VISIBLE);
			holder.item_group_status_textview.setText("未消费");
		} else if (status.equals("2")) {
			holder.item_group_review_btn.setVisibility(View.VISIBLE);
			holder.item_group_review_btn.setText("评价");
			holder.item_group_review_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Review extras carry the group id as "id", plus the shop and order ids.
					// Unlike MyBillAdapter, which forwards its adapter type, this sends a fixed
					// type.
					Intent intentReview = new Intent(getContext(),
							ReviewActivity.class);
					intentReview.putExtra("id", entity.getGroup_id());
					intentReview.putExtra("shopId", entity.getShop_id());
					intentReview.putExtra("orderId", entity.getOrder_id());
					// review type for group orders
					intentReview.putExtra("type", 3);
					getContext().startActivity(intentReview);
				}
			});
		} else if (status.equals("3")) {
			holder.item_group_rating_bar.setVisibility(View.VISIBLE);
			// A score that cannot be parsed as a float becomes 0 stars.
			float rate = ParseUtils.ParseToFloat(entity.getScore(), 0);
			holder.item_group_rating_bar.setRating(rate);
		} else if (status.equals("4")) {
			holder.item_group_status_textview.setVisibility(View.VISIBLE);
			holder.item_group_status_textview.setText("退款中");
		} else if (status.equals("5")) {
			holder.item_group_status_textview.setVisibility(View.VISIBLE);
			holder.item_group_status_textview.setText("退款成功");
		}
		return convertView;
	}

}
