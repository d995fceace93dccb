/*
 * Shows bill rows from MyBillBaseEntity in the item_my_bill_list layout and drives one action
 * button per row. The constructor's type selects what the button does: type 2 either starts
 * payment through the OnClickAlipay callback or opens ReviewDishListActivity, and types 0 and 1
 * open ReviewActivity. getView hides the rating bar, status text and button, shows one of them
 * according to the status, and then lets the cash field override the button.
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
import com.obveria.oto.activity.OnClickAlipay;
import com.obveria.oto.activity.ReviewActivity;
import com.obveria.oto.activity.ReviewDishListActivity;
import com.obveria.oto.entity.MyBillBaseEntity;

import java.util.List;

public class MyBillAdapter extends ArrayAdapter<MyBillBaseEntity> {

	/**
	 * The click handler checks this value. Only 0, 1 and 2 lead to an action; any other value
	 * leaves the button with no effect.
	 */
	private int type = 0;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private OnClickAlipay pay;

	/**
	 * Status codes are compared with getStatus(). Any other status text is shown unchanged in the
	 * status label.
	 */
	public final static String NO_REVIEW = "NO_REVIEW";
	public final static String OVER = "OVER";
	/**
	 * When the picture field equals this marker, a bundled drawable is shown instead of an image
	 * loaded from a URI.
	 */
	public final static String HOME = "home";

	public MyBillAdapter(Context context, List<MyBillBaseEntity> list,
			int type, OnClickAlipay pay) {
		super(context, 0, list);
		this.type = type;
		options = ImageLoaderUtil.getPoints();
		loader = ImageLoader.getInstance();
		this.pay = pay;
	}

	private class ViewHolder {
		public ImageView item_bill_img;
		public TextView item_bill_shop_name_textview;
		public TextView item_bill_price_textview;
		public TextView item_bill_count_textview;
		public TextView item_bill_status_textview;
		public RatingBar item_bill_rating_bar;
		public Button item_bill_review_btn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_my_bill_list, null);
			holder.item_bill_img = (ImageView) convertView
					.findViewById(R.id.item_bill_img);
			holder.item_bill_shop_name_textview = (TextView) convertView
					.findViewById(R.id.item_bill_shop_name_textview);
			holder.item_bill_price_textview = (TextView) convertView
					.findViewById(R.id.item_bill_price_textview);
			holder.item_bill_count_textview = (TextView) convertView
					.findViewById(R.id.item_bill_count_textview);
			holder.item_bill_status_textview = (TextView) convertView
					.findViewById(R.id.item_bill_status_textview);
			holder.item_bill_rating_bar = (RatingBar) convertView
					.findViewById(R.id.item_bill_rating_bar);
			holder.item_bill_review_btn = (Button) convertView
					.findViewById(R.id.item_bill_review_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyBillBaseEntity item = getItem(position);
		// The picture value must be non-null here. "home" selects the local drawable, and any
		// other value is handed to the image loader.
		if (item.getPic().equals(HOME)) {
			holder.item_bill_img.setImageResource(R.drawable.jiazheng_keting);
		} else {
			loader.displayImage(item.getPic(), holder.item_bill_img, options);
		}
		holder.item_bill_shop_name_textview.setText(item.getName());
		holder.item_bill_price_textview.setText(item.getTime());
		holder.item_bill_count_textview.setText(item.getCount());
		// All three status widgets are hidden first so a recycled row does not keep what its
		// previous item showed. The branches below then reveal exactly one of them.
		holder.item_bill_rating_bar.setVisibility(View.GONE);
		holder.item_bill_status_textview.setVisibility(View.GONE);
		holder.item_bill_review_btn.setVisibility(View.GONE);
		String status = item.getStatus();
		if (status.equals(NO_REVIEW)) {
			holder.item_bill_review_btn.setVisibility(View.VISIBLE);
			holder.item_bill_review_btn.setText("评价");
		} else if (status.equals(OVER)) {
			holder.item_bill_rating_bar.setVisibility(View.VISIBLE);
			// A rate that cannot be parsed as a float shows as 0 stars.
			holder.item_bill_rating_bar.setRating(ParseUtils.ParseToFloat(
					item.getRate(), 0));
		} else {
			holder.item_bill_status_textview.setVisibility(View.VISIBLE);
			holder.item_bill_status_textview.setText(status);
		}

		// Cash overrides the status choice for the button. "0" turns it into a pay button, any
		// other non-null value hides it even for NO_REVIEW rows, and null leaves the status result
		// unchanged.
		if (item.getCash() != null) {
			if (item.getCash().equals("0")) {
				holder.item_bill_review_btn.setVisibility(View.VISIBLE);
				holder.item_bill_review_btn.setText("支付");
			} else {
				holder.item_bill_review_btn.setVisibility(View.GONE);
			}
		}

		// The listener is set on every bind so the handler captures this row's item.
		holder.item_bill_review_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 2) {
					// Payment happens only when cash parses to the integer 0. The callback gets
					// the id, the name, and the time text without its first three characters, so
					// the time must be at least three characters long; e.g. a ten-character time
					// string passes its last seven characters.
					if (item.getCash() != null
							&& Integer.valueOf(item.getCash()) == 0) {
						pay.onClickA(
								item.getId(),
								item.getName(),
								item.getTime().substring(3,
										item.getTime().length()));
					} else {
						// Otherwise the button opens the dish review list for this order id.
						Intent intent = new Intent(getContext(),
								ReviewDishListActivity.class);
						intent.putExtra("orderId", item.getId());
						getContext().startActivity(intent);
					}
				} else if (type == 1) {
					// Types 1 and 0 build the same intent and pass the adapter type on in the
					// "type" extra.
					Intent intentReview = new Intent(getContext(),
							ReviewActivity.class);
					intentReview.putExtra("shopId", item.getShopId());
					intentReview.putExtra("type", type);
					intentReview.putExtra("id", item.getId());
					getContext().startActivity(intentReview);
				} else if (type == 0) {
					Intent intentReview = new Intent(getContext(),
							ReviewActivity.class);
					intentReview.putExtra("shopId", item.getShopId());
					intentReview.putExtra("type", type);
					intentReview.putExtra("id", item.getId());
					getContext().startActivity(intentReview);
				}
			}
		});
		return convertView;
	}

}
