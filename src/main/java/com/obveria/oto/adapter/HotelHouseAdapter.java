/*
 * Lists hotel room entries as text-only rows showing the room category, description and price.
 * Views are inflated once per row and cached in a ViewHolder tag, and each call to getView
 * overwrites all three texts for the item at that position.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.oto.R;
import com.obveria.oto.entity.HotelHouseEntity;

import java.util.List;

public class HotelHouseAdapter extends ArrayAdapter<HotelHouseEntity> {
	
	public HotelHouseAdapter(Context context,
			List<HotelHouseEntity> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated and its three TextViews located. A recycled row reuses the holder
		// stored in its tag.
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_hotel_house, null);
			
			viewHolder.item_house_name_textview=(TextView)convertView.findViewById(R.id.item_house_name_textview);
			viewHolder.item_house_info_textview=(TextView)convertView.findViewById(R.id.item_house_info_textview);
			viewHolder.item_hose_price_textview=(TextView)convertView.findViewById(R.id.item_hose_price_textview);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		HotelHouseEntity houseEntity=getItem(position);
		
		// The name field shows the goods category, not a separate room name.
		viewHolder.item_house_name_textview.setText(houseEntity.getGoods_cate());
		viewHolder.item_house_info_textview.setText(houseEntity.getGoods_desc());
		// The price is prefixed with the yuan sign; a null price concatenates to ￥null.
		viewHolder.item_hose_price_textview.setText("￥"+houseEntity.getGoods_price());
		return convertView;
	}
	
	private class ViewHolder {
		
		public TextView item_house_name_textview;
		public TextView item_house_info_textview;
		public TextView item_hose_price_textview;
	}
}
