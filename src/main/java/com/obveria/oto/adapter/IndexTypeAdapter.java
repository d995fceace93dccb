/*
 * Lays out category entries as two-column tiles with a title, description and icon. The title is
 * colored from the entity's color string. The tile's background is chosen from its column and
 * whether it sits in the last row, which drives the divider drawables between tiles. Views are
 * cached in a ViewHolder tag, and the background is set on every bind so recycled tiles take the
 * right edge for their new position.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.entity.TypeEntity;

import java.util.List;

public class IndexTypeAdapter extends ArrayAdapter<TypeEntity> {
	private ImageLoader loader=ImageLoader.getInstance();
	/**
	 * The resource id goes to the superclass, but getView always inflates item_index_type.
	 */
	public IndexTypeAdapter(Context context,List<TypeEntity> list,int resource) {
		super(context, resource,list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView =LayoutInflater.from(getContext()).inflate(R.layout.item_index_type, null);
			viewHolder=new ViewHolder();
			viewHolder.item_index_type_layout=(RelativeLayout)convertView.findViewById(R.id.item_index_type_layout);
			viewHolder.item_index_type_title=(TextView)convertView.findViewById(R.id.item_index_type_title);
			viewHolder.item_index_type_info=(TextView)convertView.findViewById(R.id.item_index_type_info);
			viewHolder.item_index_type_img=(ImageView)convertView.findViewById(R.id.item_index_type_img);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		TypeEntity entity=getItem(position);
		viewHolder.item_index_type_title.setText(entity.getCat_name());
		viewHolder.item_index_type_info.setText(entity.getCat_description());
		loader.displayImage(entity.getCat_img(), viewHolder.item_index_type_img,ImageLoaderUtil.getNoBgPoints());
		// Color.parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException for
		// text it cannot parse; the back_color value colors the title text.
		int textColor=Color.parseColor(entity.getBack_color());
		viewHolder.item_index_type_title.setTextColor(textColor);
		// Odd positions form the right column and get type 2, except the last item, which gets
		// type 0. Even positions get type 1, except the last-row left tile, which gets type 3.
		// With 5 items, position 4 is type 3. With 6 items, position 4 is type 3 and position 5 is
		// type 0.
		int type=0;
		if (position%2==1) {//右边
			type=2;
			// The last item in the right column gets type 0, which has no background.
			if (position==getCount()-1) {//右下
				type=0;
			}
		}else {
			type=1;
			if (position==getCount()||position==getCount()-(getCount()%2==0?2:1)) {//左下
				type=3;
			}
		}
		int bg=0;
		// Type 1 maps to index_type_bottom_right, 2 to index_type_bottom and 3 to
		// index_type_right; type 0 leaves bg at 0.
		switch (type) {
		case 1:
			bg=R.drawable.index_type_bottom_right;//左边
			break;
		case 2:
			bg=R.drawable.index_type_bottom;//右边
			break;
		case 3:
			bg=R.drawable.index_type_right;//左下
			break;
		}
		// With type 0 (bg 0) a recycled tile's background is removed.
		viewHolder.item_index_type_layout.setBackgroundResource(bg);
		return convertView;
	}
	private class ViewHolder {
		public RelativeLayout item_index_type_layout;
		public TextView item_index_type_title;
		public TextView item_index_type_info;
		public ImageView item_index_type_img;
		
	}
	
}
