/*
 * Lists takeout DishEntity items in item_takeout_dish rows with a picture, name, monthly sales,
 * unit price and a quantity stepper. The quantity is stored on each entity through setNum. Add and
 * remove clicks change it, call notifyDataSetChanged to redraw, then report the change through
 * OnSizeChangeLis. The remove control and the count show only while the quantity is above zero.
 * The listener's owner can mirror the quantity and see which view was tapped.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.entity.DishEntity;

import java.util.List;

/**
 * @Title: 外卖菜品列表
 * 
 * @Package com.obveria.oto.adapter
 */
public class TakeoutDishAdapter extends ArrayAdapter<DishEntity> {
    /**
     * Single quantity-change receiver, null until setOnSizeChangeLis is called; clicks still
     * change quantities without it.
     */
    private OnSizeChangeLis listener = null;
    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * Display options fetched once and shared by every row's image load.
     */
    private DisplayImageOptions options = ImageLoaderUtil.getPoints();

    public TakeoutDishAdapter(Context context, List<DishEntity> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_takeout_dish, null);
            holder.item_takeout_dish_img = (ImageView) convertView
                    .findViewById(R.id.item_takeout_dish_img);
            holder.item_takeout_dish_name_textview = (TextView) convertView
                    .findViewById(R.id.item_takeout_dish_name_textview);
            holder.itme_takeout_dish_info = (TextView) convertView
                    .findViewById(R.id.itme_takeout_dish_info);
            holder.itme_takeout_del_textview = (TextView) convertView
                    .findViewById(R.id.itme_takeout_del_textview);
            holder.item_takeout_dish_size_textview = (TextView) convertView
                    .findViewById(R.id.item_takeout_dish_size_textview);
            holder.item_takeout_add_textview = (TextView) convertView
                    .findViewById(R.id.item_takeout_add_textview);
            holder.item_takeout_size_layout = (LinearLayout) convertView
                    .findViewById(R.id.item_takeout_size_layout);
            holder.item_takeout_dish_price_textview = (TextView) convertView
                    .findViewById(R.id.item_takeout_dish_price_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DishEntity entity = getItem(position);
        loader.displayImage(entity.getTake_pic(), holder.item_takeout_dish_img,
                options);
        holder.item_takeout_dish_name_textview
                .setText(entity.getTake_name());
        holder.itme_takeout_dish_info.setText("月销量:" + entity.getPay_num());
        holder.item_takeout_dish_price_textview.setText("单价:" + entity.getTake_price());

        // Quantity decides the stepper state, and both views are set in each branch because a
        // recycled row may have shown another item's count; e.g. num 3 shows the remove control
        // and "3", while num 0 hides both.
        if (entity.getNum() > 0) {
            holder.itme_takeout_del_textview.setVisibility(View.VISIBLE);
            holder.item_takeout_dish_size_textview.setVisibility(View.VISIBLE);
            holder.item_takeout_dish_size_textview.setText(String.valueOf(entity.getNum()));
        } else {
            holder.itme_takeout_del_textview.setVisibility(View.GONE);
            holder.item_takeout_dish_size_textview.setVisibility(View.GONE);
        }
        // Click handlers are rebuilt on every bind, so they capture this row's entity and position
        // rather than a recycled row's old item.
        holder.itme_takeout_del_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The quantity never drops below zero; a click at zero keeps 0 and still
                        // notifies the listener.
                        if (entity.getNum() > 0) {
                            entity.setNum(entity.getNum() - 1);
                        } else {
                            entity.setNum(0);
                        }
                        // The entity is updated before the callback, so the listener receives the
                        // count after the change.
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onSizeChange(entity.getTake_id(), position, v, entity.getNum(), false);
                        }
                    }
                });
        holder.item_takeout_add_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Adding has no upper bound; e.g. a quantity of 2 becomes 3, and the
                        // listener gets (take_id, position, the tapped view, 3, true).
                        entity.setNum(entity.getNum() + 1);
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onSizeChange(entity.getTake_id(), position, v, entity.getNum(), true);
                        }
                    }
                });
        return convertView;
    }

    public void setOnSizeChangeLis(OnSizeChangeLis listener) {
        this.listener = listener;
    }

    public interface OnSizeChangeLis {
        /**
         * id is the dish's take_id, size is the quantity after the click, and type is true for add
         * and false for remove.
         */
        void onSizeChange(String id, int position, View view, int size,boolean type);
    }

    private class ViewHolder {
        public ImageView item_takeout_dish_img;
        public TextView item_takeout_dish_name_textview, itme_takeout_dish_info,itme_takeout_del_textview, item_takeout_dish_size_textview,item_takeout_add_textview, 
        item_takeout_dish_price_textview;
        public LinearLayout item_takeout_size_layout;
    }

}
