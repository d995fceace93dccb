// Stand-in for the Baidu map SDK: the map of a MapView: markers as child views, status, listeners.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * No tiles are drawn. Each marker is an ImageView placed at its point; clicking it calls the
 * marker click listener. Every status change (set, animate, or a drag on the map) reports
 * start/change/finish to the status listener on the main thread; a tap off the markers calls
 * onMapClick. The map starts at 30.259, 120.165 (the default fix), zoom 12.
 */
public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(new LatLng(30.259, 120.165), 12f);
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusListener;
	private boolean myLocationEnabled;
	private MyLocationData myLocation;
	private MyLocationConfiguration myConfig;
	private ImageView myLocationView;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusListener = l;
	}

	/** Adds a marker (MarkerOptions) and returns it. */
	public Marker addOverlay(OverlayOptions options) {
		// Options other than MarkerOptions throw ClassCastException here, whereas the real map
		// also draws lines, circles and other overlay kinds.
		MarkerOptions o = (MarkerOptions) options;
		ImageView v = new ImageView(view.getContext());
		final Marker marker = new Marker(v, o.position, o.icon);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		markers.add(marker);
		view.addView(v, wrap());
		return marker;
	}

	/** Removes all markers. */
	public void clear() {
		for (Marker m : markers) {
			view.removeView(m.view);
		}
		markers.clear();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.apply(status);
		view.requestLayout();
		reportChange();
	}

	/** Moves at once (no animation). */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		showMyLocation();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		showMyLocation();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
		myConfig = config;
		showMyLocation();
	}

	/** Shows the user's position with the configured icon while enabled. */
	private void showMyLocation() {
		// Nothing is drawn without a configuration carrying a custom icon, unlike the real map,
		// which falls back to its own default location icon.
		boolean show = myLocationEnabled && myLocation != null && myConfig != null
				&& myConfig.customMarker != null;
		if (!show) {
			if (myLocationView != null) {
				view.removeView(myLocationView);
				myLocationView = null;
			}
			return;
		}
		if (myLocationView == null) {
			myLocationView = new ImageView(view.getContext());
			view.addView(myLocationView, wrap());
		}
		myLocationView.setImageBitmap(myConfig.customMarker.getBitmap());
		view.requestLayout();
	}

	private static FrameLayout.LayoutParams wrap() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	private void reportChange() {
		final MapStatus s = status;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChangeStart(s);
					statusListener.onMapStatusChange(s);
					statusListener.onMapStatusChangeFinish(s);
				}
			}
		});
	}

	/** Places the marker views (bottom centre at the point) and the position icon (centred). */
	void placeViews() {
		Projection p = getProjection();
		for (Marker m : markers) {
			Point pt = p.toScreenLocation(m.getPosition());
			int w = m.view.getMeasuredWidth(), h = m.view.getMeasuredHeight();
			m.view.layout(pt.x - w / 2, pt.y - h, pt.x - w / 2 + w, pt.y);
		}
		if (myLocationView != null) {
			Point pt = p.toScreenLocation(myLocation.position());
			int w = myLocationView.getMeasuredWidth(), h = myLocationView.getMeasuredHeight();
			myLocationView.layout(pt.x - w / 2, pt.y - h / 2, pt.x - w / 2 + w, pt.y - h / 2 + h);
		}
	}

	/** A drag moved the map by dx, dy pixels. */
	void panBy(float dx, float dy) {
		double ppd = 256 * Math.pow(2, status.zoom) / 360;
		status = new MapStatus(new LatLng(status.target.latitude + dy / ppd,
				status.target.longitude - dx / ppd), status.zoom);
		view.requestLayout();
	}

	/** A drag ended. */
	void panFinished() {
		reportChange();
	}

	/** A tap on the map itself. */
	void click(float x, float y) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
		}
	}
}
