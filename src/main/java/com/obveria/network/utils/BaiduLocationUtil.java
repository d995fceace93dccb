package com.obveria.network.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

/**
 * Reports device position through a callback, saving the district as the current and the chosen
 * city when one is returned.
 */
public class BaiduLocationUtil {
	
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative; coordinates equal
	 * to it count as a failed fix.
	 */
	private static final double ERR = Double.MIN_VALUE;

	private static final int UPDATE_TIME = 900;
	
	private static LocationClient locationClient = null;
	
	public static void getPosition(OnGetBaiDuPositon lis){
		// With Baidu location turned off this reports success at 0, 0 instead of failure.
		if(!BaseApplication.INSTANCE.openBaiduLocation()){
			lis.onGetPositoinSuccess(0, 0);
		}else{
			getLocation(lis);
		}
	}
	
	public static void getLocation(final OnGetBaiDuPositon lis){
		// Each call replaces the shared static client.
		final LocationClient client = locationClient = new LocationClient(BaseApplication.INSTANCE);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setScanSpan(UPDATE_TIME); // 设置发起定位请求的间隔时间为900ms
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				if(location == null){
					if(lis != null){
						lis.onGetPositoinFail(location);
					}
					client.stop();
					locationClient = null;
					return;
				}
				double lon = location.getLongitude();//经度
				double lat = location.getLatitude();//纬度
				String city = location.getDistrict();
				if(city != null && !"".equals(city)){
					// Drops the last character of the district, e.g. a three-character name is
					// saved as its first two; the non-empty check keeps length-1 at zero or more.
					BaseApplication.BASE_SHAREPREFERENCE.saveCity(city.substring(0, city.length()-1));
					BaseApplication.BASE_SHAREPREFERENCE.saveChooseCity(city.substring(0, city.length()-1));
				}
				
				if(lon == ERR || lat == ERR){
					if(lis != null){
						lis.onGetPositoinFail(location);						
					}
				}else{
					lis.onGetPositoinSuccess(lon, lat);
				}
				// Stops this call's client after its first result so the 900 ms scan span yields
				// one fix; a later call's client goes on to its own fix.
				if (client.isStarted()) {
					client.stop();
					locationClient = null;
				}
			}
		});
		locationClient.start();
		locationClient.requestLocation();
	}
	
	public interface OnGetBaiDuPositon{
		
		/**
		 * 成功回调
		 * @param longitude 经度
		 * @param latitude 纬度
		 */
		public void onGetPositoinSuccess(double longitude,double latitude);
		
		/**
		 * 失败回调
		 */
		public void onGetPositoinFail(BDLocation location);
		
	}
	
}
