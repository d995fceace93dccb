/*
 * Binds ShopReviewEntity items to item_review_shop rows that show the reviewer nickname, review
 * text, time, review type, and a star rating parsed from the score string. Each row's views are
 * cached in a ViewHolder set as its tag.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.trinea.android.common.util.ParseUtils;

import com.obveria.oto.R;
import com.obveria.oto.entity.ShopReviewEntity;

import java.util.List;

/**
 * @Title: 点评列表数据
 * 
 * @Package com.obveria.oto.adapter
 */
public class ShopReviewAdapter extends ArrayAdapter<ShopReviewEntity> {

	public ShopReviewAdapter(Context context, List<ShopReviewEntity> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view = null;
		// Lookups happen once per inflated row; later binds of a recycled row read the holder back
		// from its tag and overwrite every field.
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_review_shop, null);
			view.item_review_name_textview = (TextView) convertView
					.findViewById(R.id.item_review_name_textview);
			view.review_shop_review_textview = (TextView) convertView
					.findViewById(R.id.review_shop_review_textview);
			view.review_time_textview = (TextView) convertView
					.findViewById(R.id.review_time_textview);
			view.review_shop_type_textview = (TextView) convertView
					.findViewById(R.id.review_shop_type_textview);
			view.item_review_rating_bar = (RatingBar) convertView
					.findViewById(R.id.item_review_rating_bar);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		ShopReviewEntity entity = getItem(position);
		view.item_review_name_textview.setText(entity.getUser_nickname());
		view.review_shop_review_textview.setText(entity.getRev_text());
		view.review_time_textview.setText(entity.getAdd_time());
		// The score arrives as a string and ParseUtils.ParseToFloat converts it, with 0 passed as
		// the default value; e.g. "4" becomes 4.0f, which the RatingBar then draws.
		view.item_review_rating_bar.setRating(ParseUtils.ParseToFloat(
				entity.getScore(), 0));
		view.review_shop_type_textview.setText(entity.getRev_type());
		return convertView;
	}

	private class ViewHolder {
		private TextView item_review_name_textview, review_shop_review_textview,
				review_time_textview, review_shop_type_textview;
		private RatingBar item_review_rating_bar;
	}
}
