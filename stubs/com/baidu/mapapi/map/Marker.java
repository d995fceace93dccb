// Stand-in for the Baidu map SDK: a marker on the map, shown as an ImageView child of the MapView.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	final ImageView view;
	private final LatLng position;
	private BitmapDescriptor icon;
	private Bundle extraInfo;

	Marker(ImageView view, LatLng position, BitmapDescriptor icon) {
		this.view = view;
		this.position = position;
		setIcon(icon);
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		view.setImageBitmap(icon == null ? null : icon.getBitmap());
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
