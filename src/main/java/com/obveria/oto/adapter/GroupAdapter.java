/*
 * Shows group-deal entries as list rows with a picture, deal name, address-plus-category line and
 * current price. Each row's child views are looked up once and cached in a ViewHolder tag, and
 * getView rebinds them for whatever item the recycled row now shows.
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
import com.obveria.oto.entity.ShopItemEntity;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<ShopItemEntity> {
	/**
	 * The shared loader and one display-options object are fetched once per adapter and reused for
	 * every row.
	 */
	private ImageLoader loader=ImageLoader.getInstance();
	private DisplayImageOptions options=ImageLoaderUtil.getPoints();
	public GroupAdapter(Context context,List<ShopItemEntity> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Only a newly inflated row runs findViewById; a recycled row takes its cached holder from
		// the tag.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(getContext()).inflate(R.layout.item_group_list, null);
			viewHolder.item_group_img=(ImageView) convertView.findViewById(R.id.item_group_img);
			viewHolder.item_group_name_textview=(TextView) convertView.findViewById(R.id.item_group_name_textview);
			viewHolder.item_group_info_textview=(TextView) convertView.findViewById(R.id.item_group_info_textview);
			viewHolder.item_group_price_textview=(TextView) convertView.findViewById(R.id.item_group_price_textview);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ShopItemEntity entity=getItem(position);
		loader.displayImage(entity.getPic(), viewHolder.item_group_img, options);
		viewHolder.item_group_name_textview.setText(entity.getGroup_name());
		// The address is bracketed ahead of the category, so address X and category Y give 【X】Y.
		viewHolder.item_group_info_textview.setText("【"+entity.getShop_address()+"】"+entity.getGroup_cate());
		// String concatenation turns a null price into the text ￥null rather than failing.
		viewHolder.item_group_price_textview.setText("￥"+entity.getNow_price());
		return convertView;
	}
	
	private class ViewHolder {
		public ImageView item_group_img;
		public TextView item_group_name_textview;
		public TextView item_group_info_textview;
		public TextView item_group_price_textview;
		
	}
	
}
