// Stand-in for the Baidu map SDK: screen pixels <-> degrees, a flat projection around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** 256 * 2^zoom pixels span 360 degrees; the view's centre is the map's centre. */
public class Projection {
	private final MapStatus status;
	private final int width, height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, status.zoom) / 360;
	}

	/**
	 * Degrees are scaled linearly, not by the real map's Mercator projection, so points far north
	 * or south of the centre land displaced.
	 */
	public LatLng fromScreenLocation(Point p) {
		double ppd = pixelsPerDegree();
		return new LatLng(status.target.latitude - (p.y - height / 2) / ppd,
				status.target.longitude + (p.x - width / 2) / ppd);
	}

	public Point toScreenLocation(LatLng ll) {
		double ppd = pixelsPerDegree();
		return new Point((int) Math.round(width / 2 + (ll.longitude - status.target.longitude) * ppd),
				(int) Math.round(height / 2 - (ll.latitude - status.target.latitude) * ppd));
	}
}
