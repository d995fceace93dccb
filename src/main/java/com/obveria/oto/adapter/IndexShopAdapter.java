/*
 * Binds shop entries to rows showing a photo, name, address, cuisine type, review count, star
 * rating and a set of service badges. The badges are driven by substrings of the shop's action
 * string. A ViewHolder cached in the row's tag lets recycled rows skip the view lookups. Every
 * badge is explicitly set visible or gone on each bind, so no badge survives from the item a
 * recycled row showed before.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.trinea.android.common.util.ParseUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.entity.ShopItemEntity;

import java.util.List;

public class IndexShopAdapter extends ArrayAdapter<ShopItemEntity> {
	private ImageLoader loader=ImageLoader.getInstance();
	/**
	 * The resource id passed to the superclass is not used for inflation; getView always inflates
	 * item_index_shop_list.
	 */
	public IndexShopAdapter(Context context,List<ShopItemEntity> list,int resource) {
		super(context, resource,list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A new row is inflated and all eleven child views are located once, then stored as the
		// tag for reuse.
		if(convertView==null){
			convertView =LayoutInflater.from(getContext()).inflate(R.layout.item_index_shop_list, null);
			viewHolder=new ViewHolder();
			viewHolder.item_index_huo_img=(ImageView)convertView.findViewById(R.id.item_index_huo_img);
			viewHolder.item_index_you_img=(ImageView)convertView.findViewById(R.id.item_index_you_img);
			viewHolder.item_index_shop_img=(ImageView)convertView.findViewById(R.id.item_index_shop_img);
			viewHolder.item_index_tuan_img=(ImageView)convertView.findViewById(R.id.item_index_tuan_img);
			viewHolder.item_index_wai_img=(ImageView)convertView.findViewById(R.id.item_index_wai_img);
			viewHolder.item_index_ding_img=(ImageView)convertView.findViewById(R.id.item_index_ding_img);
			viewHolder.item_index_evaluate_textview=(TextView)convertView.findViewById(R.id.item_index_evaluate_textview);
			viewHolder.item_index_address_textview=(TextView)convertView.findViewById(R.id.item_index_address_textview);
			viewHolder.item_index_dish_type_textview=(TextView)convertView.findViewById(R.id.item_index_dish_type_textview);
			viewHolder.item_index_shop_name=(TextView)convertView.findViewById(R.id.item_index_shop_name);
			viewHolder.item_index_rating_bar=(RatingBar)convertView.findViewById(R.id.item_index_rating_bar);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		ShopItemEntity entity;
		entity=getItem(position);
		// The shop photo is loaded on every bind so a recycled row's image is replaced by the
		// current shop's.
		loader.displayImage(entity.getShop_pic(), viewHolder.item_index_shop_img,ImageLoaderUtil.getPoints());
		// Badges match by substring of the action string. For group,takeout the group and takeout
		// badges show, and the others are hidden.
		if (entity.getShop_action().contains("group")) {
			viewHolder.item_index_tuan_img.setVisibility(View.VISIBLE);
		}else {
			viewHolder.item_index_tuan_img.setVisibility(View.GONE);
		}
		if (entity.getShop_action().contains("takeout")) {
			viewHolder.item_index_wai_img.setVisibility(View.VISIBLE);
		}else {
			viewHolder.item_index_wai_img.setVisibility(View.GONE);
		}
		// Either seat or hotel in the action string turns on the same booking badge.
		if (entity.getShop_action().contains("seat")||entity.getShop_action().contains("hotel")) {
			viewHolder.item_index_ding_img.setVisibility(View.VISIBLE);
		}else {
			viewHolder.item_index_ding_img.setVisibility(View.GONE);
		}
		
		// An activity substring shows the activity badge; both branches set visibility so recycled
		// rows stay correct.
		if (entity.getShop_action().contains("activity")) {
			viewHolder.item_index_huo_img.setVisibility(View.VISIBLE);
		}else {
			viewHolder.item_index_huo_img.setVisibility(View.GONE);
		}
		// A spike substring shows the remaining badge, the last of the five action checks.
		if (entity.getShop_action().contains("spike")) {
			viewHolder.item_index_you_img.setVisibility(View.VISIBLE);
		}else {
			viewHolder.item_index_you_img.setVisibility(View.GONE);
		}
		// The review count is shown with a review suffix, so 12 reads as 12评价.
		viewHolder.item_index_evaluate_textview.setText(entity.getNum()+"评价");
		viewHolder.item_index_address_textview.setText(entity.getShop_address());
		viewHolder.item_index_dish_type_textview.setText(entity.getCat_name());
		viewHolder.item_index_shop_name.setText(entity.getShop_name());
		// The score is converted through ParseUtils with 0 as the default and set as the rating.
		viewHolder.item_index_rating_bar.setRating(ParseUtils.ParseToFloat(entity.getScore(), 0));
		return convertView;
	}
	private class ViewHolder {
		public ImageView item_index_huo_img;
		public ImageView item_index_you_img;
		public ImageView item_index_shop_img;
		public ImageView item_index_tuan_img;
		public ImageView item_index_wai_img;
		public ImageView item_index_ding_img;
		public TextView item_index_evaluate_textview;
		public TextView item_index_address_textview;
		public TextView item_index_dish_type_textview;
		public TextView item_index_shop_name;
		public RatingBar item_index_rating_bar;
		
	}
	
}
