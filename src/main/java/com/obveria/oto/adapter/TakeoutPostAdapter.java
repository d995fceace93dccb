/*
 * Shows an order's dishes in item_takeout_post rows as a name, a quantity prefixed with "×" and a
 * price prefixed with "￥"; e.g. num 2 and price 12 render as "×2" and "￥12". Each row's views are
 * cached in a ViewHolder tag.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.oto.R;
import com.obveria.oto.entity.DishEntity;

import java.util.List;

/**
 * @Title: 外卖-->点餐列表
 * 
 * @Package com.obveria.oto.adapter
 */
public class TakeoutPostAdapter extends ArrayAdapter<DishEntity> {
	public TakeoutPostAdapter(Context context, List<DishEntity> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and lookups run only for a new row; recycled rows get their holder back from
		// the tag, and all three texts are overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_takeout_post, null);
			holder = new ViewHolder();
			holder.item_takeout_dish_name_textview = (TextView) convertView
					.findViewById(R.id.item_takeout_dish_name_textview);
			holder.item_takeout_dish_num_textview = (TextView) convertView
					.findViewById(R.id.item_takeout_dish_num_textview);
			holder.itme_takeout_dish_price_textview = (TextView) convertView
					.findViewById(R.id.itme_takeout_dish_price_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DishEntity dish = getItem(position);
		holder.item_takeout_dish_name_textview.setText(dish.getTake_name());
		holder.item_takeout_dish_num_textview.setText("×" + dish.getNum());
		// The price is shown exactly as getTake_price returns it, without multiplying by the
		// quantity.
		holder.itme_takeout_dish_price_textview.setText("￥"
				+ dish.getTake_price());
		return convertView;
	}

	private class ViewHolder {
		public TextView item_takeout_dish_name_textview,
				item_takeout_dish_num_textview,
				itme_takeout_dish_price_textview;
	}
}
