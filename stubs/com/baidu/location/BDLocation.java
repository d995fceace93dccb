// Stand-in for the Baidu location SDK: a fix, taken from system properties.
package com.baidu.location;

/**
 * A fix from the system properties o2o.lat / o2o.lng (default 30.259, 120.165, by 湖滨路 in 杭州) and
 * o2o.district (default "上城区"), accurate to 30 m.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String district;

	BDLocation() {
		latitude = number("o2o.lat", 30.259);
		longitude = number("o2o.lng", 120.165);
		district = System.getProperty("o2o.district", "上城区");
	}

	private static double number(String key, double def) {
		try {
			return Double.parseDouble(System.getProperty(key, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return 30f;
	}

	public String getDistrict() {
		return district;
	}
}
