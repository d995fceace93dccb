/*
 * Fills each list row with an agreement entity's description, its added time and its is_return
 * value, each set as text straight from the entity. Row views are inflated once and then reused
 * through a holder kept in the view's tag.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.oto.R;
import com.obveria.oto.entity.AgreeEntity;

import java.util.List;

public class AgreeAdapter extends ArrayAdapter<AgreeEntity> {
	public AgreeAdapter(Context context,List<AgreeEntity> objects) {
		super(context, 0, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated and the three text views are found only for a new row; a recycled
		// row gets them back from its tag.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_agree_list, null);
			holder.item_agree_info_textview = (TextView) convertView.findViewById(R.id.item_agree_info_textview);
			holder.item_agree_time_textview = (TextView) convertView.findViewById(R.id.item_agree_time_textview);
			holder.item_agree_type_textview = (TextView) convertView.findViewById(R.id.item_agree_type_textview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		AgreeEntity agreeEntity = getItem(position);
		
		holder.item_agree_info_textview.setText(agreeEntity.getFeed_desc());
		holder.item_agree_time_textview.setText(agreeEntity.getAdd_time());
		// is_return is shown as its raw value, with no mapping to a label.
		holder.item_agree_type_textview.setText(agreeEntity.getIs_return());
		return convertView;
	}
	
	private class ViewHolder{
		public TextView item_agree_info_textview;
		public TextView item_agree_time_textview;
		public TextView item_agree_type_textview;
	}
}
