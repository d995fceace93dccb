/*
 * Fills grid cells from the item_mc layout with a ManicureEntity's shop picture and brief text. On
 * each bind the current entity is stored in the row's ViewHolder, which is also the view tag. The
 * single listener set through setOnItemClickLis receives the tapped cell view, so it can get the
 * entity back through the tag and getEntity().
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
import com.obveria.oto.entity.ManicureEntity;

import java.util.List;

public class ManicureGridAdapter extends ArrayAdapter<ManicureEntity> {

	private View.OnClickListener listener;

	/**
	 * One listener serves every cell. Passing null, or never calling this, makes cell clicks do
	 * nothing.
	 */
	public void setOnItemClickLis(View.OnClickListener lis) {
		this.listener = lis;
	}

	public ManicureGridAdapter(Context context, List<ManicureEntity> list) {
		super(context, 0, list);
	}

	public class ViewHolder {
		private ImageView item_mc_cate_img;
		private TextView item_mc_cate_textview;
		private ManicureEntity entity;

		public ManicureEntity getEntity() {
			return entity;
		}

		public void setEntity(ManicureEntity entity) {
			this.entity = entity;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_mc, null);
			holder.item_mc_cate_img = (ImageView) convertView
					.findViewById(R.id.item_mc_cate_img);
			holder.item_mc_cate_textview = (TextView) convertView
					.findViewById(R.id.item_mc_cate_textview);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ManicureEntity item = getItem(position);
		// This must be refreshed on every bind, because a recycled holder would otherwise still
		// point at the entity it showed earlier.
		holder.setEntity(item);
		ImageLoader.getInstance().displayImage(item.getShop_pic(),
				holder.item_mc_cate_img, ImageLoaderUtil.getNoBgPoints());
		holder.item_mc_cate_textview.setText(item.getShop_brief());
		// A wrapper listener is attached on each bind and reads the field at click time, so a
		// listener set after the cells are built still takes effect.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return convertView;
	}

}
