/*
 * ArrayAdapter for a grid of picture folders, with one cell per ImageBeanEntity. getView recycles
 * cells through a ViewHolder stored in the view's tag. It fills in the folder name and the count
 * text, and the shared ImageLoader loads the thumbnail asynchronously.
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
import com.obveria.oto.entity.ImageBeanEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹适配器: one cell per picture folder, showing its newest picture, its name and how many
 * pictures it holds.
 */
public class AlbumGridAdapter extends ArrayAdapter<ImageBeanEntity> {

	/**
	 * The shared ImageLoader singleton; its display calls return before the image is loaded.
	 */
	private ImageLoader loader = ImageLoader.getInstance();

	/**
	 * A null list (no pictures found) gives an empty grid.
	 */
	public AlbumGridAdapter(Context context, List<ImageBeanEntity> objects) {
		// Resource 0 is passed because getView inflates its own layout, so the superclass layout
		// is never used.
		super(context, 0, objects == null ? new ArrayList<ImageBeanEntity>() : objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no view to recycle, the layout is inflated and its child views are cached in a
		// holder on the tag. Otherwise the cached holder is reused, which avoids repeated
		// findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so layout parameters on the item's root element are not
			// applied.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_album_folder_grid, null);
			holder.item_album_folder_img = (ImageView) convertView
					.findViewById(R.id.item_album_folder_img);
			holder.item_album_folder_name_textview = (TextView) convertView
					.findViewById(R.id.item_album_folder_name_textview);
			holder.item_album_folder_count_textview = (TextView) convertView
					.findViewById(R.id.item_album_folder_count_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBeanEntity entity = getItem(position);
		holder.item_album_folder_name_textview.setText(entity.getFolderName());
		// The count is followed by a unit character; for example, 12 pictures show as "12张".
		holder.item_album_folder_count_textview.setText(entity.getImageCounts() + "张");
		// Paths from the media store are local files.
		loader.displayImage("file://" + entity.getTopImagePath(),
				holder.item_album_folder_img, ImageLoaderUtil.getPoints());
		return convertView;
	}

	private class ViewHolder {
		private ImageView item_album_folder_img;
		private TextView item_album_folder_name_textview;
		private TextView item_album_folder_count_textview;
	}
}
