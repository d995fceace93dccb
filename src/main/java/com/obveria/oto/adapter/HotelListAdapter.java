/*
 * Renders hotel shop entries as rows with a photo, name, address, review count, hotel type and a
 * star rating. Child views are cached per row in a ViewHolder tag, and getView rebinds every field
 * on each call, so recycled rows carry nothing over from the earlier item. The image loader and
 * display options are shared across all rows.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.trinea.android.common.util.ParseUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.entity.ShopItemEntity;

import java.util.List;

public class HotelListAdapter extends ArrayAdapter<ShopItemEntity> {
	/**
	 * One loader instance and one options object serve every row, so getView creates no options
	 * per call.
	 */
	private ImageLoader loader=ImageLoader.getInstance();
	private DisplayImageOptions option=ImageLoaderUtil.getPoints();
	public HotelListAdapter(Context context,List<ShopItemEntity> list) {
		super(context, 0, list);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder=null;
		// findViewById runs only when a row is first inflated; later binds read the holder from
		// the tag.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_hotel_list, null);
			
			viewHolder.item_hotel_img=(ImageView)convertView.findViewById(R.id.item_hotel_img);
			viewHolder.item_hotel_name_textview=(TextView)convertView.findViewById(R.id.item_hotel_name_textview);
			viewHolder.item_hotel_address_textview=(TextView)convertView.findViewById(R.id.item_hotel_address_textview);
			viewHolder.item_hotel_review_textview=(TextView)convertView.findViewById(R.id.item_hotel_review_textview);
			viewHolder.item_hotel_type_textview=(TextView)convertView.findViewById(R.id.item_hotel_type_textview);
			viewHolder.item_hotel_rating_bar=(RatingBar)convertView.findViewById(R.id.item_hotel_rating_bar);
			
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		ShopItemEntity entity=getItem(position);
		viewHolder.item_hotel_name_textview.setText(entity.getShop_name());
		viewHolder.item_hotel_address_textview.setText(entity.getShop_address());
		// The review count is shown with a review suffix, so 35 reads as 35评价.
		viewHolder.item_hotel_review_textview.setText(entity.getRev_num()+"评价");
		viewHolder.item_hotel_type_textview.setText(entity.getHotel_type());
		// The score arrives as a value that ParseUtils converts to a float, with 0 passed as the
		// default, and the result sets the bar's rating directly.
		viewHolder.item_hotel_rating_bar.setRating(ParseUtils.ParseToFloat(entity.getScore(), 0));
		// The image is requested after the texts are set. The loader fills the ImageView using the
		// shared options.
		loader.displayImage(entity.getShop_pic(), viewHolder.item_hotel_img,option);
		return convertView;
	}
	
	private class ViewHolder {
		public ImageView item_hotel_img;
		public TextView item_hotel_name_textview;
		public TextView item_hotel_address_textview;
		public TextView item_hotel_review_textview;
		public TextView item_hotel_type_textview;
		public RatingBar item_hotel_rating_bar;
	}
	
}
