/*
 * Binds each gift entry of a list to a row inflated from item_gift_center, showing its image,
 * name, usage text, point cost and exchange status. Rows are recycled through a ViewHolder stored
 * in the view's tag, so getView resets every field on each call, including the status color.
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
import com.obveria.oto.entity.GiftCenterEntity.GiftCenterSonEntity;

import java.util.List;

public class GiftAdapter extends ArrayAdapter<GiftCenterSonEntity> {
	private Context context;
	
	public GiftAdapter(Context context,
			List<GiftCenterSonEntity> objects) {
		// The context is kept for the color lookups in getView. The resource id 0 is never used
		// for inflation, because getView inflates its own layout.
		super(context, 0, objects);this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		GiftCenterSonEntity centerSonEntity =getItem(position);
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_center, null);
			viewHolder.gift_pic=(ImageView)convertView.findViewById(R.id.gift_pic);
			viewHolder.gift_name=(TextView)convertView.findViewById(R.id.gift_name);
			viewHolder.forum_introduce=(TextView)convertView.findViewById(R.id.forum_introduce);
			viewHolder.gift_item_left=(TextView)convertView.findViewById(R.id.gift_item_left);
			viewHolder.gift_item_right=(TextView)convertView.findViewById(R.id.gift_item_right);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(centerSonEntity.getImg(),viewHolder.gift_pic,ImageLoaderUtil.getPoints());
		viewHolder.gift_name.setText(centerSonEntity.getMall_name());
		viewHolder.forum_introduce.setText(centerSonEntity.getHow_use());
		// The point cost gets a points suffix, so a cost of 200 reads as 200积分.
		viewHolder.gift_item_left.setText(centerSonEntity.getMall_integral()+"积分");
		// A color value of 1 shows the fixed redeemable label in blue. Any other value shows the
		// entity's own result text in the divider color. Both branches set text and color, so a
		// recycled row never keeps the previous item's status.
		if(Integer.valueOf(centerSonEntity.getColor())==1){
			viewHolder.gift_item_right.setText("可兑换");
			viewHolder.gift_item_right.setTextColor(context.getResources().getColor(R.color.gift_center_blue));
		}else{
			viewHolder.gift_item_right.setText(centerSonEntity.getResult());
			viewHolder.gift_item_right.setTextColor(context.getResources().getColor(R.color.listview_divider_color));

		}
		return convertView;
	}
	private class ViewHolder {
		private ImageView gift_pic;
		private TextView gift_name;
		private TextView forum_introduce;
		private TextView gift_item_left;
		private TextView gift_item_right;

	}
}
