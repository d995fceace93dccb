/*
 * Shows NoticeEntity items in item_notice_list rows with a shortened description, the add time,
 * and a marker image for unread notices.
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
import com.obveria.oto.entity.NoticeEntity;

import java.util.List;

/**
 * 
 *（通知公告列表适配器）
 */

public class NoticeListAdapter extends ArrayAdapter<NoticeEntity>{

	public NoticeListAdapter(Context context,List<NoticeEntity> objects) {
		super(context,0 , objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeEntity notice = getItem(position);
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_notice_list, null);
			viewHolder = new ViewHolder();
			viewHolder.newImg = (ImageView) convertView.findViewById(R.id.item_notice_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.item_notice_title);
			viewHolder.daytime = (TextView) convertView.findViewById(R.id.item_notice_daytime);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Descriptions over 25 characters are cut to their first 24 plus "..."; e.g. 30 characters
		// show as 24 and the dots, while exactly 25 show whole.
		if (notice.getM_desc().length() > 25) {
			viewHolder.title.setText(notice.getM_desc().substring(0,24) + "...");
		} else {
			viewHolder.title.setText(notice.getM_desc());
		}
		viewHolder.daytime.setText(notice.getAdd_time());
		// Only an is_read value of "0" shows the marker; any other value hides it with INVISIBLE,
		// which keeps its space in the layout, unlike GONE.
		if(notice.getIs_read().equals("0")){
			viewHolder.newImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.newImg.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	private class ViewHolder {
		public ImageView newImg;
		public TextView title,daytime;
	}

}
