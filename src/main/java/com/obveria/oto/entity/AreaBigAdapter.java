/*
 * Adapts a list of ShopAreaEntity items into rows that show the area name, plus an indicator image
 * that appears only when the entry has children in its son list. Rows are recycled through a
 * ViewHolder kept in the view tag, so lookups happen once per inflated view.
 */
package com.obveria.oto.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.oto.R;

import java.util.List;

public class AreaBigAdapter extends ArrayAdapter<ShopAreaEntity> {

  public AreaBigAdapter(Context context, List<ShopAreaEntity> list) {
    super(context, 0, list);
  }

  @SuppressLint({"ViewHolder", "InflateParams"})
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    final ViewHolder holder;

    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          LayoutInflater.from(getContext()).inflate(R.layout.item_live_cate_select, null);
      holder.itme_select_cate_textview =
          (TextView) convertView.findViewById(R.id.itme_select_cate_textview);
      holder.item_select_cate_img = (ImageView) convertView.findViewById(R.id.item_select_cate_img);


      convertView.setTag(holder);

    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    ShopAreaEntity entity = (ShopAreaEntity) getItem(position);

    holder.itme_select_cate_textview.setText(entity.getArea_name());
    // A null son list and an empty one both hide the indicator, and GONE also frees its space.
    // VISIBLE is set explicitly because a recycled row may still carry GONE from the item it
    // showed before.
    if (entity.getSon() != null && entity.getSon().size() > 0) {
      holder.item_select_cate_img.setVisibility(View.VISIBLE);
    } else {
      holder.item_select_cate_img.setVisibility(View.GONE);
    }



    return convertView;
  }


  private class ViewHolder {
    public TextView itme_select_cate_textview;
    public ImageView item_select_cate_img;
  }
}
