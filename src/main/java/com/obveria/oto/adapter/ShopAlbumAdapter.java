/*
 * Shows each PicEntity's pic URL as an image in an item_album_shop row, loaded through the shared
 * ImageLoader with ImageLoaderUtil.getPoints options.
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
import com.obveria.oto.entity.PicEntity;

import java.util.List;

/**
 * @Title: 相册适配器
 * 
 * @Package com.obveria.oto.adapter
 */
public class ShopAlbumAdapter extends ArrayAdapter<PicEntity> {
	/**
	 * ImageLoader singleton, taken when the adapter is built and used for every row.
	 */
	private ImageLoader loader = ImageLoader.getInstance();

	public ShopAlbumAdapter(Context context, List<PicEntity> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view = null;
		// The single ImageView is looked up once per inflated row and kept in the tag; recycled
		// rows reuse it.
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_album_shop, null);
			view.item_album_shop_img = (ImageView) convertView
					.findViewById(R.id.item_album_shop_img);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		PicEntity entity = getItem(position);
		String url = entity.getPic();
		// displayImage runs on every bind, so a recycled view is pointed at the current item's
		// picture rather than the one it showed before.
		loader.displayImage(url, view.item_album_shop_img,
				ImageLoaderUtil.getPoints());
		return convertView;
	}

	private class ViewHolder {
		private ImageView item_album_shop_img;
	}
}
