/*
 * Shows ShopAreaEntity choices in the item_live_cate_select row layout. Each row has a text label
 * for the area and an indicator image that appears only when the area has child areas. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.oto.R;
import com.obveria.oto.entity.ShopAreaEntity;

import java.util.List;

public class LiveSelectAreaAdapter extends ArrayAdapter<ShopAreaEntity> {

	public LiveSelectAreaAdapter(Context context, List<ShopAreaEntity> list) {
		super(context, 0, list);
	}

	private class ViewHolder {
		public TextView itme_select_cate_textview;
		public ImageView item_select_cate_img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookup happen only for a new row; a recycled row takes the holder
		// saved in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_live_cate_select, null);
			holder.itme_select_cate_textview = (TextView) convertView
					.findViewById(R.id.itme_select_cate_textview);
			holder.item_select_cate_img = (ImageView) convertView
					.findViewById(R.id.item_select_cate_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopAreaEntity item = getItem(position);
		holder.itme_select_cate_textview.setText(item.getArea_name());
		// Visibility is set in both branches because a recycled row may still show the indicator
		// state of the area it held before. A null or empty child list hides the indicator.
		if (item.getSon()!=null&&item.getSon().size()>0) {
			holder.item_select_cate_img.setVisibility(View.VISIBLE);
		}else{
			holder.item_select_cate_img.setVisibility(View.GONE);
		}
		return convertView;
	}

}
