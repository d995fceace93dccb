/*
 * Shows LiveCateEntity categories in the same item_live_cate_select layout as the area picker.
 * Each row has the category name and an arrow image that is visible only when the category has
 * subcategories. Child views are cached in a ViewHolder that is attached as the row's tag.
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
import com.obveria.oto.entity.LiveCateEntity;

import java.util.List;

public class LiveSelectCateAdapter extends ArrayAdapter<LiveCateEntity> {

	public LiveSelectCateAdapter(Context context, List<LiveCateEntity> list) {
		super(context, 0, list);
	}

	private class ViewHolder {
		public TextView itme_select_cate_textview;
		public ImageView item_select_cate_img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up only when the list offers no recycled
		// view.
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
		LiveCateEntity item = getItem(position);
		holder.itme_select_cate_textview.setText(item.getCat_name());
		// Both branches set visibility so a reused row never keeps the indicator from its previous
		// category. A null or empty subcategory list hides it.
		if (item.getSon()!=null&&item.getSon().size()>0) {
			holder.item_select_cate_img.setVisibility(View.VISIBLE);
		}else{
			holder.item_select_cate_img.setVisibility(View.GONE);
		}
		return convertView;
	}

}
