/*
 * Lists live-service categories as rows with an icon and name. The constructor fetches the shared
 * image loader once, and getView reuses each row's cached ViewHolder. For an entry without a
 * picture URL, getView also clears the icon and cancels any pending load on that ImageView.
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
import com.obveria.oto.entity.LiveCateEntity;

import java.util.List;

public class LiveCateAdapter extends ArrayAdapter<LiveCateEntity> {
	private ImageLoader loader=null;

	public LiveCateAdapter(Context context, List<LiveCateEntity> objects) {
		super(context, 0, objects);
		// The loader singleton is fetched once here and used by every getView call.
		loader=ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// Only a freshly inflated row looks up its two child views; recycled rows read them from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_live_cate, null);
			viewHolder.live_cate_img = (ImageView) convertView
					.findViewById(R.id.live_cate_img);
			viewHolder.live_cate_textview = (TextView) convertView
					.findViewById(R.id.live_cate_textview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LiveCateEntity entity = getItem(position);
		// An image is requested only for a non-null, non-empty URL. Otherwise a recycled row drops
		// the earlier image and any load still bound to it.
		if(entity.getCat_pic()!=null&&!entity.getCat_pic().equals("")){
			loader.displayImage(entity.getCat_pic(), viewHolder.live_cate_img,ImageLoaderUtil.getNoBgPoints());
		}else{
			loader.cancelDisplayTask(viewHolder.live_cate_img);
			viewHolder.live_cate_img.setImageDrawable(null);
		}
		
		// The name is set on every bind, whether or not an image was loaded.
		viewHolder.live_cate_textview.setText(entity.getCat_name());
		return convertView;
	}

	private class ViewHolder {
		public ImageView live_cate_img;
		public TextView live_cate_textview;
	}

}
