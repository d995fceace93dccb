// Stand-in for the Baidu location SDK: a fix, taken from system properties.
package com.baidu.location;

/**
 * A fix from the system properties o2o.lat / o2o.lng (default 39.915, 116.404) and
 * o2o.district (default "东城区"), accurate to 30 m.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String district;

	BDLocation() {
		latitude = number("o2o.lat", 39.915);
		longitude = number("o2o.lng", 116.404);
		district = System.getProperty("o2o.district", "东城区");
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
