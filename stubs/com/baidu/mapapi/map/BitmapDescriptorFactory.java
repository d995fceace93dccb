// Stand-in for the Baidu map SDK: makes marker icons from a view or a drawable.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {

	/** Draws the view at its natural size. */
	public static BitmapDescriptor fromView(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		int w = Math.max(1, view.getMeasuredWidth());
		int h = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return new BitmapDescriptor(bitmap);
	}

	/** Draws a drawable resource (SDKInitializer.initialize must have run). */
	public static BitmapDescriptor fromResource(int resId) {
		Drawable d = SDKInitializer.getContext().getResources().getDrawable(resId);
		int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 24;
		int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 24;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, w, h);
		d.draw(new Canvas(bitmap));
		return new BitmapDescriptor(bitmap);
	}
}
