/*
 * BaseAdapter for one folder's pictures, each with a selection check box. The adapter never
 * changes the selection itself. It reflects selectList when binding a cell and reports taps on
 * either the box or the picture to the OnItemClickListener, which is expected to update
 * selectList. The GridView is kept so each cell can be sized to the current column width.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择适配器: the pictures of one folder, each with a check box. The selected list is the
 * caller's own list, so a cell is checked whenever its path is in it.
 */
public class PicGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private GridView gridView;
	/**
	 * Read on every bind but never written here. A null argument becomes a private empty list, so
	 * no cell shows as checked.
	 */
	private List<String> selectList;
	private OnItemClickListener listener;
	private ImageLoader loader = ImageLoader.getInstance();

	public PicGridAdapter(Context context, List<String> list, GridView gridView,
			List<String> selectList) {
		this.context = context;
		this.list = list == null ? new ArrayList<String>() : list;
		this.gridView = gridView;
		this.selectList = selectList == null ? new ArrayList<String>() : selectList;
	}

	/**
	 * Shows another folder's pictures (or the same ones again, to redraw the checks).
	 */
	public void notifyDataChanged(List<String> list) {
		// Replaces only the picture list; the selected list and the listener stay as they are.
		this.list = list == null ? new ArrayList<String>() : list;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_album_pic_grid, null);
			holder.item_album_pic_img = (ImageView) convertView
					.findViewById(R.id.item_album_pic_img);
			holder.item_album_pic_checkbox = (CheckBox) convertView
					.findViewById(R.id.item_album_pic_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Square cells as wide as the grid's columns, once the grid has been laid out.
		int width = gridView.getColumnWidth();
		if (width > 0) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
		}
		final String path = list.get(position);
		loader.displayImage("file://" + path, holder.item_album_pic_img,
				ImageLoaderUtil.getPoints());
		// Recomputed from selectList on every bind, because a recycled cell still holds the last
		// box state it showed.
		holder.item_album_pic_checkbox.setChecked(selectList.contains(path));
		// A click listener, not a checked-change one, so rebinding a recycled cell reports nothing.
		holder.item_album_pic_checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(holder.item_album_pic_checkbox, position,
							path, holder.item_album_pic_checkbox.isChecked());
				}
			}
		});
		// Tapping the picture works like tapping its box.
		holder.item_album_pic_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// performClick toggles the box and runs its click listener, so both kinds of tap
				// take the same path.
				holder.item_album_pic_checkbox.performClick();
			}
		});
		return convertView;
	}

	public interface OnItemClickListener {
		/**
		 * @param isCheck the box's state after the tap
		 */
		public void onItemClick(CheckBox checkbox, int position, String path,
				boolean isCheck);
	}

	private class ViewHolder {
		private ImageView item_album_pic_img;
		private CheckBox item_album_pic_checkbox;
	}
}
