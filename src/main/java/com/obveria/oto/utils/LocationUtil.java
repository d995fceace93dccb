/*
 * Keeps one location fix for the whole process in static fields, so every screen shares it.
 */
package com.obveria.oto.utils;

import com.baidu.location.BDLocation;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.utils.BaiduLocationUtil;

/**
 * Gives the screens a location fix with an address, over BaiduLocationUtil. The last fix is kept,
 * so screens that do not ask for a new one get it at once.
 */
public class LocationUtil {

	/**
	 * Becomes true only after a successful fix and is never reset, so a later failure keeps the
	 * old fix in place.
	 */
	private static boolean hasFix = false;
	private static double lastLng;
	private static double lastLat;
	private static String lastAddress;

	/**
	 * Answers lis with a fix. refresh true locates again; false reuses the last fix when there is
	 * one. lis may be null (only locates and keeps the fix). The address is the district the fix
	 * names, which BaiduLocationUtil saves as the chosen city; without one it is the city chosen
	 * before.
	 */
	public static void getLocation(final OnGetLocationLis lis, boolean refresh) {
		// Without refresh and with a stored fix, the call answers at once with no new locating; a
		// first call always locates.
		if (!refresh && hasFix) {
			if (lis != null) {
				lis.OnSuccess(lastLng, lastLat, lastAddress);
			}
			return;
		}
		// Each call starts its own request, so several calls at once each report separately and
		// each overwrite the stored fix.
		BaiduLocationUtil.getPosition(new BaiduLocationUtil.OnGetBaiDuPositon() {
			@Override
			public void onGetPositoinSuccess(double longitude, double latitude) {
				lastLng = longitude;
				lastLat = latitude;
				// The address is read after BaiduLocationUtil has had the fix, so the chosen city
				// it saved is used here.
				lastAddress = BaseApplication.BASE_SHAREPREFERENCE.readChooseCity();
				hasFix = true;
				if (lis != null) {
					lis.OnSuccess(lastLng, lastLat, lastAddress);
				}
			}

			@Override
			public void onGetPositoinFail(BDLocation location) {
				// A failed fix does not touch hasFix or the stored fix, so a later non-refresh
				// call still gets the last good one.
				if (lis != null) {
					lis.OnFail();
				}
			}
		});
	}

	/**
	 * Answers of getLocation come through this interface: exactly one of OnSuccess or OnFail runs
	 * for each located request.
	 */
	public interface OnGetLocationLis {
		/**
		 * @param lng 经度
		 * @param lat 纬度
		 * @param address 位置名称
		 */
		public void OnSuccess(double lng, double lat, String address);

		public void OnFail();
	}
}
