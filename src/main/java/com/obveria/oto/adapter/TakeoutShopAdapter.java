/*
 * Binds takeout shop entities to list rows. Each row shows the shop picture through the shared
 * image loader, the name, a star rating parsed from the score, and a minimum-price line. A
 * closing-notice layout is shown or hidden from the entity's is_ship flag. Rows are recycled
 * through a ViewHolder stored as the view tag, so `getView` rewrites every field on each call.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.trinea.android.common.util.ParseUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.entity.ShopItemEntity;

import java.util.List;

public class TakeoutShopAdapter extends ArrayAdapter<ShopItemEntity> {
    private ImageLoader loader = null;
    private DisplayImageOptions option;

    public TakeoutShopAdapter(Context context, List<ShopItemEntity> list) {
        // Resource id 0 is passed because `getView` is overridden and inflates its own layout, so
        // the `ArrayAdapter` default layout is never used.
        super(context, 0, list);
        loader = ImageLoader.getInstance();
        // The display options are fetched once per adapter and reused for every row's image
        // request.
        option = ImageLoaderUtil.getPoints();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no row to recycle, so a new row is inflated and
        // its views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_takeout_list, null);
            holder.item_takeout_shop_img = (ImageView) convertView.findViewById(R.id.item_takeout_shop_img);
            holder.item_takeout_shop_name_textview = (TextView) convertView.findViewById(R.id.item_takeout_shop_name_textview);
            holder.item_tkeout_info_textview = (TextView) convertView.findViewById(R.id.item_tkeout_info_textview);
            holder.item_takeout_rating_bar = (RatingBar) convertView.findViewById(R.id.item_takeout_rating_bar);
            holder.item_takeout_over_layout = (LinearLayout) convertView.findViewById(R.id.item_takeout_over_layout);
            // The holder is stored as the tag so the recycle branch below can skip the
            // `findViewById` calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopItemEntity shop = getItem(position);
        // Every field is set on each call, because a recycled row still shows the previous shop's
        // picture, text and rating.
        loader.displayImage(shop.getShop_pic(), holder.item_takeout_shop_img, option);
        holder.item_takeout_shop_name_textview.setText(shop.getShop_name());
        // A score that cannot be parsed falls back to 0 stars. For example, "4.5" gives 4.5 stars
        // and "" gives 0.
        holder.item_takeout_rating_bar.setRating(ParseUtils.ParseToFloat(shop.getScore(), 0));
        holder.item_tkeout_info_textview.setText("起送价:"+shop.getBegin_price());
        // Both branches set visibility explicitly, because a recycled row may still carry the
        // previous shop's visibility. Only the exact string "1" shows the layout.
        if (shop.getIs_ship().equals("1")){
            holder.item_takeout_over_layout.setVisibility(View.VISIBLE);
        }else{
            holder.item_takeout_over_layout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView item_takeout_shop_img;//店铺Logo
        private TextView item_takeout_shop_name_textview;//店铺名称
        private TextView item_tkeout_info_textview;// 起送价
        private RatingBar item_takeout_rating_bar;//星级
        private LinearLayout item_takeout_over_layout;// 打烊提示
    }
}
