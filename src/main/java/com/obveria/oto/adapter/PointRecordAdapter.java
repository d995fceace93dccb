/*
 * ArrayAdapter for the points history: each row shows a PointEntity's log message and its point
 * value, colored by sign. Cells are recycled through a ViewHolder held in the view's tag.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.oto.R;
import com.obveria.oto.entity.PointEntity;

import java.util.List;

/**
 * 积分记录适配器: what each entry was for, and the points it gave or took.
 */
public class PointRecordAdapter extends ArrayAdapter<PointEntity> {

	public PointRecordAdapter(Context context, List<PointEntity> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_point_record, null);
			holder.item_point_message_textview = (TextView) convertView
					.findViewById(R.id.item_point_message_textview);
			holder.item_point_num_textview = (TextView) convertView
					.findViewById(R.id.item_point_num_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PointEntity entity = getItem(position);
		holder.item_point_message_textview.setText(entity.getLog_message());
		// The value is a string, so the sign test looks only at its first character.
		String point = entity.getPoint();
		// Gains are shown with a plus sign and in red, spending as the negative number in green.
		if (point != null && point.startsWith("-")) {
			holder.item_point_num_textview.setText(point);
			// Both branches set a color, because a recycled row would otherwise keep the last one.
			holder.item_point_num_textview.setTextColor(0xFF2E9E4F);
		} else {
			holder.item_point_num_textview.setText("+" + (point == null ? "0" : point));
			holder.item_point_num_textview.setTextColor(0xFFE8453C);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView item_point_message_textview;
		private TextView item_point_num_textview;
	}
}
