/*
 * ArrayAdapter over coupon password strings that shows each one as numbered text and as a QR
 * image. QR bitmaps are made on first display through QREncodingUtil and kept in a map owned by
 * this adapter, so later rebinds reuse them. The bitmap size is computed once in the constructor.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.obveria.oto.R;
import com.obveria.oto.utils.QREncodingUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购券密码适配器: one row per coupon password, with the password as text and as a QR code.
 */
public class MyCouponImageAdapter extends ArrayAdapter<String> {

	/**
	 * QR codes already drawn, by password, so scrolling does not encode them again.
	 */
	private Map<String, Bitmap> codes = new HashMap<String, Bitmap>();
	/**
	 * Side of the QR bitmap in pixels: 200 dp converted with the device density, for example 400
	 * px at density 2.0.
	 */
	private int size;

	public MyCouponImageAdapter(Context context, List<String> objects) {
		super(context, 0, objects);
		size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_my_coupon_image, null);
			holder.item_coupon_pass_img = (ImageView) convertView
					.findViewById(R.id.item_coupon_pass_img);
			holder.item_coupon_pass_textview = (TextView) convertView
					.findViewById(R.id.item_coupon_pass_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String pass = getItem(position);
		// Numbering starts at 1, so position 0 shows as password 1.
		holder.item_coupon_pass_textview.setText("密码" + (position + 1) + "：" + pass);
		// Equal passwords share one cached bitmap.
		Bitmap bitmap = codes.get(pass);
		// Encodes only on a cache miss for a non-empty password. Null or empty passwords get no
		// bitmap.
		if (bitmap == null && pass != null && pass.length() > 0) {
			try {
				bitmap = QREncodingUtil.createQRCode(pass, size);
				// Stored only after a successful encode, so a password that fails is tried again
				// on its next bind.
				codes.put(pass, bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		// A null bitmap clears the image, so a recycled row never keeps the previous password's
		// code.
		holder.item_coupon_pass_img.setImageBitmap(bitmap);
		return convertView;
	}

	private class ViewHolder {
		private ImageView item_coupon_pass_img;
		private TextView item_coupon_pass_textview;
	}
}
