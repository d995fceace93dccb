/*
 * Grid adapter for the images chosen for a post, where each item is a local file path string.
 * getView recycles cells through a ViewHolder. Each cell either loads its file asynchronously or,
 * for the DEFAULT_ADD entry, shows a fixed drawable.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.activity.FindSendActivity;

import java.util.List;

/**
 * 发布动态已选图片适配器: the pictures picked for a new post, as local file paths. The entry
 * FindSendActivity.DEFAULT_ADD is the "add a picture" cell.
 */
public class ChatGridImageAdapter extends ArrayAdapter<String> {

	private ImageLoader loader = ImageLoader.getInstance();

	/**
	 * The resource id is not used; getView inflates item_chat_grid_image itself.
	 */
	public ChatGridImageAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated only when there is no view to recycle. The holder in the tag saves the
			// lookup on later binds.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_chat_grid_image, null);
			holder.item_chat_grid_img = (ImageView) convertView
					.findViewById(R.id.item_chat_grid_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = getItem(position);
		// The comparison is by content, not identity, so any string equal to DEFAULT_ADD becomes
		// the add cell.
		if (FindSendActivity.DEFAULT_ADD.equals(path)) {
			// Cancels any load still bound to this recycled cell before showing the add image.
			loader.cancelDisplayTask(holder.item_chat_grid_img);
			holder.item_chat_grid_img.setImageResource(R.drawable.friends_sends_pictures_no);
		} else {
			loader.displayImage("file://" + path, holder.item_chat_grid_img,
					ImageLoaderUtil.getPoints());
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView item_chat_grid_img;
	}
}
