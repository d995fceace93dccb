/*
 * Binds LiveEntity items to item_my_live_list rows that show browse count, name, category and
 * time. Each item has an open flag, and tapping an image toggles it to show or hide an extra
 * layout. Clicks on three row layouts become OnClickChangeLis calls that carry the row position
 * and a type code of 1, 2 or 3.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveria.oto.R;
import com.obveria.oto.entity.LiveEntity;

import java.util.List;

/**
 * @Title: 直播列表适配器
 * 
 * @Package com.obveria.oto.adapter
 */
public class MyLiveAdapter extends ArrayAdapter<LiveEntity> {
	/**
	 * Single receiver of the row action clicks; while it is null, those clicks do nothing.
	 */
	private OnClickChangeLis listener;

	public MyLiveAdapter(Context context,List<LiveEntity> objects) {
		super(context, 0,objects);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are found once per inflated row and kept in the row's tag. A recycled row keeps
		// its holder, so every field is reset below for the current item.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_my_live_list, null);
			holder.item_live_size_textview = (TextView) convertView
					.findViewById(R.id.item_live_size_textview);
			holder.item_live_title_textview = (TextView) convertView
					.findViewById(R.id.item_live_title_textview);
			holder.item_live_cate_textview = (TextView) convertView
					.findViewById(R.id.item_live_cate_textview);
			holder.item_live_time_textview = (TextView) convertView
					.findViewById(R.id.item_live_time_textview);
			holder.item_live_open_img = (ImageView) convertView
					.findViewById(R.id.item_live_open_img);

			holder.item_delete_layout = (LinearLayout) convertView
					.findViewById(R.id.item_delete_layout);
			holder.item_update_layout = (LinearLayout) convertView
					.findViewById(R.id.item_update_layout);
			holder.item_refresh_layout = (LinearLayout) convertView
					.findViewById(R.id.item_refresh_layout);
			holder.item_live_more_layout=(RelativeLayout)convertView.findViewById(R.id.item_live_more_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LiveEntity entity = getItem(position);
		holder.item_live_size_textview.setText(entity.getBrowse());
		holder.item_live_title_textview.setText(entity.getMessage_name());
		holder.item_live_cate_textview.setText(entity.getCate_name());
		holder.item_live_time_textview.setText(entity.getAdd_time());
		// The flag lives on the entity, so a recycled row shows the state of whichever item it now
		// holds.
		if (entity.isOpen()) {
			holder.item_live_open_img.setImageResource(R.drawable.release_sel);
			holder.item_live_more_layout.setVisibility(View.VISIBLE);
		} else {
			holder.item_live_open_img.setImageResource(R.drawable.release_no);
			holder.item_live_more_layout.setVisibility(View.GONE);
		}
		holder.item_live_open_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the flag and calling notifyDataSetChanged rebinds the rows, so the
				// branch above swaps the image and the layout's visibility; e.g. a closed item
				// turns open and its layout becomes VISIBLE.
				entity.setOpen(!entity.isOpen());
				notifyDataSetChanged();
			}
		});
		// Click listeners are rebuilt on each bind so they carry this row's position; type 1 comes
		// from the delete layout, 2 from update and 3 from refresh.
		holder.item_delete_layout.setOnClickListener(new OnChangeClickLis(
				position, 1));
		holder.item_update_layout.setOnClickListener(new OnChangeClickLis(
				position, 2));
		holder.item_refresh_layout.setOnClickListener(new OnChangeClickLis(
				position, 3));
		return convertView;
	}

	private class ViewHolder {
		private TextView item_live_size_textview, item_live_title_textview,
				item_live_cate_textview, item_live_time_textview;
		private ImageView item_live_open_img;
		private  RelativeLayout item_live_more_layout;
		private LinearLayout item_delete_layout, item_update_layout,
				item_refresh_layout;
	}

	public void setOnChangClickLis(OnClickChangeLis listener) {
		this.listener = listener;
	}

	public interface OnClickChangeLis {
		void onClickChange(int pos, int type);
	}

	private class OnChangeClickLis implements View.OnClickListener {
		private int pos, type;

		private OnChangeClickLis(int pos, int type) {
			this.pos = pos;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// The listener is read at click time, so one set after rows were bound still receives
			// the call.
			if (listener != null) {
				listener.onClickChange(pos, type);
			}
		}
	}
}
