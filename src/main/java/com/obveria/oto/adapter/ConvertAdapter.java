/*
 * Shows exchange records: the item name, the quantity with a counter suffix, a status label
 * coloured by whether is_use is 0, the order id as the redemption code, and an image loaded
 * through Universal Image Loader. Views are looked up once per inflated row and then reused
 * through a holder kept in the view's tag.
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
import com.obveria.oto.entity.ConvertEntity;

import java.util.List;

public class ConvertAdapter extends ArrayAdapter<ConvertEntity> {
	/**
	 * Kept only to read the colour resources for the status label.
	 */
	private Context context;

	public ConvertAdapter(Context context, List<ConvertEntity> objects) {
		super(context, 0, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_exchange_record, null);
			holder.exchange_name = (TextView) convertView.findViewById(R.id.exchange_name);
			holder.exchange_item_left = (TextView) convertView.findViewById(R.id.exchange_item_left);
			holder.exchange_item_right = (TextView) convertView.findViewById(R.id.exchange_item_right);
			holder.exchange_point = (TextView) convertView.findViewById(R.id.exchange_point);
			holder.exchange_pic = (ImageView) convertView.findViewById(R.id.exchange_pic);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ConvertEntity entity = getItem(position);
		
		holder.exchange_name.setText(entity.getMall_name());
		holder.exchange_item_left.setText(entity.getNum()+"个");

		// is_use is parsed as an integer, so it must hold a numeric string. A value of 0 gives the
		// unfinished label in convert_green, and any other number gives the finished label in
		// default_title_bg. Both branches set the text and the colour, so a recycled row never
		// keeps the previous row's status.
		if (Integer.valueOf(entity.getIs_use())==0) {
			holder.exchange_item_right.setText("未完成");
			holder.exchange_item_right.setTextColor(context.getResources().getColor
					(R.color.convert_green));
		}else {
			holder.exchange_item_right.setText("已完成");
			holder.exchange_item_right.setTextColor(context.getResources().getColor
					(R.color.default_title_bg));
		}

		// order_id is the value shown after the redemption-code label.
		holder.exchange_point.setText("兑换码："+entity.getOrder_id());
		ImageLoader.getInstance().displayImage(entity.getImg(), holder.exchange_pic,
				ImageLoaderUtil.getPoints());
		return convertView;
	}
	
	private class ViewHolder{
		public TextView exchange_name;
		public TextView exchange_item_left;
		public TextView exchange_item_right;
		public TextView exchange_point;
		private ImageView exchange_pic;
	}
}
