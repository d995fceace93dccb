/*
 * Renders activity entries as rows with a picture loaded through Universal Image Loader, the
 * activity name, and its begin and end times after fixed labels. Row views are inflated once and
 * then reused through a holder kept in the view's tag. One loader and one set of display options
 * serve every row.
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
import com.obveria.oto.entity.EventEntity;

import java.util.List;

public class EventAdapter extends ArrayAdapter<EventEntity> {
	
	/**
	 * Fetched once per adapter rather than on each bind.
	 */
	private DisplayImageOptions options = ImageLoaderUtil.getPoints();
	private ImageLoader loader = ImageLoader.getInstance();
	
	public EventAdapter(Context context, List<EventEntity> objects) {
		super(context, 0, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates item_event_list and finds its four views; a recycled row gets
		// them back from its tag.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_event_list, null);
			holder.item_event_img = (ImageView) convertView.findViewById(R.id.item_event_img);
			holder.item_event_name_textview = (TextView) convertView.findViewById(R.id.item_event_name_textview);
			holder.itme_event_begin_textview = (TextView) convertView.findViewById(R.id.itme_event_begin_textview);
			holder.item_event_end_textview = (TextView) convertView.findViewById(R.id.item_event_end_textview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		EventEntity event = getItem(position);
		
		loader.displayImage(event.getActivity_pic(), holder.item_event_img, options);
		holder.item_event_name_textview.setText(event.getActivity_name());
		// Begin and end times are shown as the entity returns them, with no formatting.
		holder.itme_event_begin_textview.setText("开始时间："+event.getBegin_time());
		holder.item_event_end_textview.setText("结束时间："+event.getEnd_time());
		return convertView;
	}
	
	private class ViewHolder{
		public ImageView item_event_img;
		public TextView item_event_name_textview;
		public TextView itme_event_begin_textview;
		public TextView item_event_end_textview;
	}
}
