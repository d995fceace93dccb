/*
 * Lists dish categories, highlights the selected row, and shows a red badge with the item count of
 * each category. Taps are reported to an OnItemClickLis along with the category id. selectPos
 * decides which row is highlighted. On a tap the listener is called first, then setSelect stores
 * the new position and redraws every row.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.readystatesoftware.viewbadger.BadgeView;
import com.obveria.oto.R;
import com.obveria.oto.entity.DishCate;

import java.util.List;

public class DishCateAdapter extends ArrayAdapter<DishCate> {
	
	/**
	 * Starts at 0, so the first category is highlighted before any tap.
	 */
	private int selectPos = 0;
	private OnItemClickLis listener = null;
	public DishCateAdapter(Context context, List<DishCate> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_takeout_dish_cate, null);
			holder.item_takeout_dish_cate = (TextView) convertView.findViewById(R.id.item_takeout_dish_cate);
			// The badge is created once per inflated row, attached to the category text view, and
			// kept in the holder so that recycled rows reuse it.
			holder.sizeView = new BadgeView(getContext(), holder.item_takeout_dish_cate);
			holder.sizeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			holder.sizeView.setTextColor(getContext().getResources().getColor(R.color.default_white_color));
			holder.sizeView.setBackgroundResource(R.drawable.red_round);
			holder.sizeView.setTextSize(ScreenUtils.dpToPx(getContext(), 6));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final DishCate cate = getItem(position);
		
		holder.item_takeout_dish_cate.setText(cate.getCat_name());
		if (selectPos == position){
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.dish_cate_sel));
		}else{
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.dish_catd_no));
		}
		// A count of 0 or less hides the badge. The hide branch keeps a recycled row from showing
		// the previous category's number.
		if (cate.getCount() > 0){
			holder.sizeView.setText(String.valueOf(cate.getCount()));
			holder.sizeView.show();
		}else{
			holder.sizeView.hide();
		}
		
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap changes nothing, not even the highlight.
				if (listener != null){
					listener.onItemClick(position,cate.getCat_id());
					setSelect(position);
				}
			}
		});
		
		return convertView;
	}
	
	public void setSelect(int pos){
		selectPos = pos;
		notifyDataSetChanged();
	}
	
	public void setOnItemClick(OnItemClickLis lis){
		listener = lis;
	}
	
	public interface OnItemClickLis{
		public void onItemClick(int pos,String catId);
	}
	
	private class ViewHolder{
		private TextView item_takeout_dish_cate;
		private BadgeView sizeView;
	}
}
