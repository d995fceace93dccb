/*
 * Binds NewMsgEntity items to item_msg_list rows: a rounded avatar, the nickname, the message
 * text, and on the right either a picture or a text snippet. Both texts pass through
 * SmileUtil.StringToSmile before they are shown. Images load through the shared ImageLoader
 * instance, and each row's views are cached in a ViewHoder kept as its tag.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.entity.NewMsgEntity;
import com.obveria.oto.utils.SmileUtil;

import java.util.List;

public class NewMsgAdapter extends ArrayAdapter<NewMsgEntity> {

	/**
	 * ImageLoader singleton, fetched once in the constructor and used for both images in every
	 * row.
	 */
	private ImageLoader	loader	= null;

	/**
	 * resource only reaches the superclass; getView always inflates item_msg_list itself.
	 */
	public NewMsgAdapter(Context context, int resource, List<NewMsgEntity> objects) {
		super(context, resource, objects);
		loader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder = null;
		// The first bind of a row inflates it and caches its views in the tag; later binds of a
		// recycled row only read that holder back.
		if (convertView == null) {
			holder = new ViewHoder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_msg_list, null);
			holder.item_msg_user_img = (ImageView) convertView
					.findViewById(R.id.item_msg_user_img);
			holder.item_msg_right_img = (ImageView) convertView
					.findViewById(R.id.item_msg_right_img);
			holder.item_msg_user_name_textview = (TextView) convertView
					.findViewById(R.id.item_msg_user_name_textview);
			holder.item_msg_textview = (TextView) convertView
					.findViewById(R.id.item_msg_textview);
			holder.item_msg_info_textview = (TextView) convertView
					.findViewById(R.id.item_msg_info_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		NewMsgEntity entity = getItem(position);
		String headImg = entity.getUser_pic();
		// The avatar is requested only when the URL is non-null and non-empty; without one a
		// recycled row drops the earlier avatar and any load still bound to it.
		if (headImg != null && !headImg.equals("")) {
			loader.displayImage(headImg, holder.item_msg_user_img, ImageLoaderUtil.getRoundPoints());
		} else {
			loader.cancelDisplayTask(holder.item_msg_user_img);
			holder.item_msg_user_img.setImageDrawable(null);
		}
		String infoImg = entity.getCom_pic();
		// With a picture URL, the right image is loaded and shown and the text snippet is hidden.
		// With a null or empty URL, the com_text snippet is shown instead. Both visibilities are
		// set in each branch because a recycled row may come from the other case.
		if (infoImg != null && !infoImg.equals("")) {
			loader.displayImage(infoImg, holder.item_msg_right_img,
					ImageLoaderUtil.getPoints());
			holder.item_msg_right_img.setVisibility(View.VISIBLE);
			holder.item_msg_info_textview.setVisibility(View.GONE);
		} else {
			holder.item_msg_info_textview.setText(SmileUtil.StringToSmile(entity.getCom_text(), getContext()));
			holder.item_msg_right_img.setVisibility(View.GONE);
			holder.item_msg_info_textview.setVisibility(View.VISIBLE);
		}
		holder.item_msg_user_name_textview.setText(entity.getUser_nickname());
		holder.item_msg_textview.setText(SmileUtil.StringToSmile(entity.getRev_text(), getContext()));
		return convertView;
	}

	private class ViewHoder {
		private ImageView	item_msg_user_img, item_msg_right_img;
		private TextView	item_msg_user_name_textview, item_msg_textview,
				item_msg_info_textview;
	}

}
