/*
 * Shows one page of a category grid: the constructor copies a fixed-size slice of the full
 * category list, and getView binds each copied entry to an icon and a name. Clicks on a tile go to
 * one listener set through setOnItemClickLis. The clicked view's tag holds the category entity,
 * which the listener can read.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.entity.ShopCateEntity;

import java.util.ArrayList;
import java.util.List;

public class IndexCateAdapter extends BaseAdapter {
	/**
	 * Each page holds up to 8 categories.
	 */
	public static final int CATE_PAGE_SIZE = 8;
	private Context mContext;
	private List<ShopCateEntity> mList;
	// 设置监听
	private View.OnClickListener listener;

	/**
	 * Copies items from page*8 up to but not including page*8+8, stopping at the list end. With 20
	 * items, page 1 copies items 8 to 15, and page 2 copies only 16 to 19. A page past the end
	 * yields an empty adapter.
	 */
	public IndexCateAdapter(Context context, List<ShopCateEntity> list, int page) {
		int start, end;
		mContext = context;
		mList = new ArrayList<ShopCateEntity>();

		start = page * CATE_PAGE_SIZE;
		end = start + CATE_PAGE_SIZE;
		for (int i = start; i < list.size() && i < end; i++) {
			mList.add(list.get(i));
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the layout's size
			// parameters without adding the view to the grid here.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_index_cate, parent, false);
		}

		ShopCateEntity cate = mList.get(position);
		ImageView appicon = (ImageView) convertView
		.findViewById(R.id.item_index_cate_img);
		TextView name = (TextView) convertView
				.findViewById(R.id.item_index_cate_textview);
		ImageLoader.getInstance().displayImage(cate.getCat_img(), appicon,
				ImageLoaderUtil.getNoBgPoints());
		name.setText(cate.getCat_name());
		// The entity is stored as the tag so the click listener can tell which category was tapped
		// from the view alone.
		convertView.setTag(cate);
		// The listener field is read at click time, so a listener set after the views were bound
		// still receives clicks; with none set, a click does nothing.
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

	public void setOnItemClickLis(View.OnClickListener lis) {
		listener = lis;
	}
}
