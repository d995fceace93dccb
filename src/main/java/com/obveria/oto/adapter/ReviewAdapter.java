/*
 * Renders each ReturnMsgEntity as one text line: the author name, an optional reply target name, a
 * colon and the text. The names are wrapped in colored font tags, and the whole string goes
 * through SmileUtil.StringToSmile. Padding depends on position, so the first and last rows get
 * extra outer space.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.obveria.oto.R;
import com.obveria.oto.entity.ReturnMsgEntity;
import com.obveria.oto.utils.SmileUtil;

import java.util.List;

/**
 * 
 *（店铺详情-->点评列表适配器）
 */

public class ReviewAdapter extends ArrayAdapter<ReturnMsgEntity> {
	/**
	 * Same list that is handed to the superclass; its size identifies the last row.
	 */
	private List<ReturnMsgEntity> msgs;
	
	public ReviewAdapter(Context context,int resource,List<ReturnMsgEntity> objects) {
		super(context, resource, objects);
		this.msgs = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReturnMsgEntity review = getItem(position);
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_detail_review, null);
			viewHolder = new ViewHolder();
			viewHolder.content = (TextView) convertView.findViewById(R.id.item_review_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StringBuilder text = new StringBuilder();
		text.append("<font color='#4591C1'>"+review.getUser_name()+"</font>");
		String returnId = review.getRev_return_uid();
		// The reply marker and target name are added only when rev_return_uid is non-null, not "0"
		// and not empty; otherwise the line is just author, colon and text.
		if (returnId != null && !returnId.equals("0") && !returnId.equals("")) {
			text.append("回复");
			text.append("<font color='#4591C1'>"+review.getReturn_user_name()+"</font>");
		}
		text.append(":");
		text.append(review.getRev_text());
		viewHolder.content.setText(SmileUtil.StringToSmile(text.toString(), getContext()));
		//单位像素
		int px10 = (int) ScreenUtils.dpToPx(getContext(), 10);
		int px2 = (int) ScreenUtils.dpToPx(getContext(), 2);
		// Sides always get 10dp. The first row gets 10dp on top, the last row 10dp at the bottom,
		// and the others 2dp on both. With a single item, position 0 matches first, so its bottom
		// stays 2dp.
		if(position == 0){
			viewHolder.content.setPadding(px10, px10, px10, px2);
		}else if(position == msgs.size() - 1){
			viewHolder.content.setPadding(px10, px2, px10, px10);
		}else{
			viewHolder.content.setPadding(px10, px2, px10, px2);
		}
		return convertView;
	}
	private class ViewHolder {
		public TextView content;
	}

}
