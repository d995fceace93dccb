/*
 * Binds a list of LiveEntity rows to the item_live_list layout for an AdapterView. ArrayAdapter
 * holds the list and returns items by position. getView reuses or creates a row, keeps its child
 * views in a ViewHolder stored as the view's tag, loads the picture through the shared
 * ImageLoader, and fills the text fields from the entity.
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
import com.obveria.oto.entity.LiveEntity;

import java.util.List;

public class LiveListAdapter extends ArrayAdapter<LiveEntity> {

	private ImageLoader loader = ImageLoader.getInstance();

	public LiveListAdapter(Context context, List<LiveEntity> objects) {
		// Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
		// default row creation is never used.
		super(context, 0, objects);
	}

	private class ViewHolder {
		public ImageView item_live_img;
		public TextView item_live_title;
		public TextView item_live_info;
		public TextView item_live_time;
		public TextView item_live_price;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; otherwise the holder saved in the tag is reused and
		// findViewById is skipped.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_live_list, null);
			holder.item_live_img = (ImageView) convertView
					.findViewById(R.id.item_live_img);
			holder.item_live_title = (TextView) convertView
					.findViewById(R.id.item_live_title);
			holder.item_live_info = (TextView) convertView
					.findViewById(R.id.item_live_info);
			holder.item_live_time = (TextView) convertView
					.findViewById(R.id.item_live_time);
			holder.item_live_price = (TextView) convertView
					.findViewById(R.id.item_live_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveEntity item = getItem(position);
		loader.displayImage(item.getMessage_pic(), holder.item_live_img,
				ImageLoaderUtil.getPoints());
		holder.item_live_title.setText(item.getMessage_name());
		holder.item_live_info.setText(item.getM_desc());
		holder.item_live_time.setText(item.getAdd_time());
		// The yuan unit is appended to the raw price, e.g. a price of 30 is shown as "30元".
		holder.item_live_price.setText(item.getPrice() + "元");
		return convertView;
	}

}
