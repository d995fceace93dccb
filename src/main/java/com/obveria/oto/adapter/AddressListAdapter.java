/*
 * Binds addresses to list rows that show the address, the phone number and a selected or
 * unselected mark taken from each entity's is_default flag, and forwards row taps to an
 * OnItemClickLis. The selection is held in the entities themselves: setSelect rewrites every flag
 * so that only one is "1", then redraws, and getView picks the mark from that flag. A tap does not
 * move the mark by itself; the listener has to call setSelect.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.oto.R;
import com.obveria.oto.entity.AddressEntity;

import java.util.List;

public class AddressListAdapter extends ArrayAdapter<AddressEntity> {
	/**
	 * Stays -1 until a row with the default flag is bound or setSelect runs.
	 */
	private int selectPos = -1;
	private OnItemClickLis listener = null;
	public AddressListAdapter(Context context, List<AddressEntity> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched with findViewById; a recycled row gets its
		// holder back from the tag.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_address_list, null);
			holder.item_address_textview = (TextView) convertView.findViewById(R.id.item_address_textview);
			holder.item_address_phone_textview = (TextView) convertView.findViewById(R.id.item_address_phone_textview);
			holder.item_address_select_img = (ImageView) convertView.findViewById(R.id.item_address_select_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final AddressEntity entity = getItem(position);
		
		holder.item_address_textview.setText(entity.getAs_address());
		holder.item_address_phone_textview.setText(entity.getAs_tel());
		if (entity.getIs_default().equals("1")){
			// The default's position; setSelect sets it too.
			selectPos = position;
			holder.item_address_select_img.setImageResource(R.drawable.adreess_sel);
		}else{
			holder.item_address_select_img.setImageResource(R.drawable.adreess_no);
		}
		
		// The click listener is reset on every bind, because a recycled view would otherwise
		// report the position and entity of the row it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.OnItemClick(position,entity);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * pos must lie in 0..getCount()-1, or getItem throws an IndexOutOfBoundsException.
	 */
	public void setSelect(int pos){
		// every flag is cleared: the default row may never have been drawn
		for (int i = 0; i < getCount(); i++){
			getItem(i).setIs_default("0");
		}
		getItem(pos).setIs_default("1");
		selectPos = pos;
		notifyDataSetChanged();
	}
	
	public void setOnItemClickLis(OnItemClickLis lis){
		listener = lis;
	}
	
	public interface OnItemClickLis{
		public void OnItemClick(int pos, AddressEntity entity);
	}
	
	private class ViewHolder{
		private TextView item_address_textview;
		private TextView item_address_phone_textview;
		private ImageView item_address_select_img;
	}
}
