/*
 * Fills a grid of coupon cells with a picture, the remaining count, the end time and the name, and
 * gives every picture one height computed once from the screen width. Views are found once per
 * inflated cell and then reused through a holder kept in the view's tag. One image loader and one
 * set of display options serve every cell.
 */
package com.obveria.oto.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.entity.CouponEntity;

import java.util.List;

public class CouponGridAdapter extends ArrayAdapter<CouponEntity> {
	/**
	 * Height in pixels for every coupon picture, fixed when the adapter is built.
	 */
	private int imgHeight;
	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options = ImageLoaderUtil.getPoints();
	public CouponGridAdapter(Context context, List<CouponEntity> objects) {
		super(context, 0, objects);
		// context must be an Activity, or the cast throws a ClassCastException. The height is the
		// screen width less 80 dp, halved. On a 1080 px screen where 80 dp is 240 px, that is 840
		// px, giving an imgHeight of 420.
		int width = (int) (ScreenUtils.getScreenWidth((Activity) context)
				- ScreenUtils.dpToPx(context, 80));
		imgHeight = width/2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon_grid, null);
			holder.item_coupon_img = (ImageView) convertView.findViewById(R.id.item_coupon_img);
			holder.item_coupon_size_textview = (TextView) convertView.findViewById(R.id.item_coupon_size_textview);
			holder.itme_coupon_time_textview = (TextView) convertView.findViewById(R.id.itme_coupon_time_textview);
			holder.item_coupon_name_textview = (TextView) convertView.findViewById(R.id.item_coupon_name_textview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		CouponEntity coupon = getItem(position);
		
		loader.displayImage(coupon.getSpike_pic(), holder.item_coupon_img, options);
		holder.item_coupon_size_textview.setText("还剩"+coupon.getSpike_lastnum()+"张");
		holder.itme_coupon_time_textview.setText("截止"+coupon.getSpike_endtime());
		holder.item_coupon_name_textview.setText(coupon.getSpike_name());
		
		// New params on each bind make the picture fill the width at imgHeight tall. They are
		// RelativeLayout params, so they match an image whose parent is a RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, imgHeight);
		holder.item_coupon_img.setLayoutParams(params);
		return convertView;
	}
	
	private class ViewHolder{
		public ImageView item_coupon_img;
		public TextView item_coupon_size_textview;
		public TextView itme_coupon_time_textview;
		public TextView item_coupon_name_textview;
	}
}
