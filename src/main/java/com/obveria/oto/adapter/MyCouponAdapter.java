/*
 * Lists the user's coupons from MyCouponEntity in the item_my_coupon_list layout, showing picture,
 * name, end time and a result text. The colour of the result text depends on the use flag. The
 * display options and the ImageLoader instance are fetched once in the constructor and reused for
 * every row, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.entity.MyCouponEntity;

import java.util.List;

public class MyCouponAdapter extends ArrayAdapter<MyCouponEntity> {

	private DisplayImageOptions options;
	private ImageLoader loader;

	public MyCouponAdapter(Context context, List<MyCouponEntity> list) {
		super(context, 0, list);
		// These are fetched once here rather than on each getView call.
		options = ImageLoaderUtil.getPoints();
		loader = ImageLoader.getInstance();
	}

	private class ViewHolder {
		public ImageView item_my_img;
		public TextView item_my_shop_name_textview;
		public TextView item_my_time_textview;
		public TextView item_my_status_textview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_my_coupon_list, null);
			holder.item_my_img = (ImageView) convertView
					.findViewById(R.id.item_my_img);
			holder.item_my_shop_name_textview = (TextView) convertView
					.findViewById(R.id.item_my_shop_name_textview);
			holder.item_my_status_textview = (TextView) convertView
					.findViewById(R.id.item_my_status_textview);
			holder.item_my_time_textview = (TextView) convertView
					.findViewById(R.id.item_my_time_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyCouponEntity item = getItem(position);
		loader.displayImage(item.getSpike_pic(), holder.item_my_img, options);
		holder.item_my_shop_name_textview.setText(item.getSpike_name());
		// A fixed label is prefixed to the end time. By Java string concatenation, a null end time
		// would appear as the text "null".
		holder.item_my_time_textview.setText("结束时间：" + item.getUse_end_time());
		// The status wording comes straight from the entity; only its colour is chosen below.
		holder.item_my_status_textview.setText(item.getIs_result());
		// Both branches set a colour because a recycled row keeps the last colour applied to it. A
		// true use flag selects coupon_no_use and false selects coupon_is_use.
		if (item.getIs_use()) {
			holder.item_my_status_textview
					.setTextColor(getContext().getResources().getColor(
							R.color.coupon_no_use));
		} else {
			holder.item_my_status_textview.setTextColor(getContext()
					.getResources().getColor(R.color.coupon_is_use));
		}
		return convertView;
	}

}
