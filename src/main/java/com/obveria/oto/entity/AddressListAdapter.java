/*
 * Renders a list of AddressEntity rows, each showing the address, the phone and a selected or
 * unselected marker image, and lets the caller react to taps or move the default mark. getView
 * reuses rows through a ViewHolder stored as the view tag, picks the marker from is_default, and
 * wires a click that forwards position and entity to the registered OnItemClickLis. setSelect
 * changes the backing entities themselves, so anyone holding the same list sees the new flags, and
 * then it requests a redraw.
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

public class AddressListAdapter extends ArrayAdapter<AddressEntity> {
  /**
   * Position of the last rendered or selected default entry; stays -1 until then.
   */
  private int selectPos = -1;
  /**
   * Null until setOnItemClickLis is called, and taps are ignored while it stays null.
   */
  private OnItemClickLis listener = null;


  public AddressListAdapter(Context context, List<AddressEntity> list) {
    super(context, 0, list);
  }

  @SuppressLint({"ViewHolder", "InflateParams"})
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    final ViewHolder holder;

    // A null convertView means no recycled row is available, so the layout is inflated and the
    // child lookups are cached once. Otherwise the holder saved in the tag avoids repeated
    // findViewById calls.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          LayoutInflater.from(getContext()).inflate(R.layout.item_address_list, null);
      holder.item_address_textview = (TextView) convertView.findViewById(R.id.item_address_textview);
      holder.item_address_phone_textview =
          (TextView) convertView.findViewById(R.id.item_address_phone_textview);
      holder.item_address_select_img = (ImageView) convertView.findViewById(R.id.item_address_select_img);

      convertView.setTag(holder);

    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final AddressEntity address = (AddressEntity) getItem(position);

    holder.item_address_textview.setText(address.getAs_address());
    holder.item_address_phone_textview.setText(address.getAs_tel());

    if (address.getIs_default().equals("1")) {
      //1默认，0非默认
      selectPos = position;
      holder.item_address_select_img.setImageResource(R.drawable.adreess_sel);
    } else {
      holder.item_address_select_img.setImageResource(R.drawable.adreess_no);
    }
    // A new listener is attached on every bind. A recycled row therefore reports the position and
    // entity it was last bound to, not those of an earlier item.
    convertView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.OnItemClick(position, address);
        }
      }
    });


    return convertView;
  }





  /**
   * Clears every entry's default flag (the default one may never have been drawn), marks pos as
   * default and redraws; pos must be a valid index.
   */
  public void setSelect(int pos) {
    for (int i = 0; i < getCount(); i++) {
      getItem(i).setIs_default("0");
    }
    getItem(pos).setIs_default("1");
    selectPos = pos;

    notifyDataSetChanged();
  }

  private class ViewHolder {
    private TextView item_address_textview;
    private TextView item_address_phone_textview;
    private ImageView item_address_select_img;
  }

  public void setOnItemClickLis(OnItemClickLis lis) {
    listener = lis;
  }

  public interface OnItemClickLis {
    void OnItemClick(int position, AddressEntity address);
  }

}
