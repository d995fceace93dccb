// Stand-in for the Baidu location SDK: client options, accepted and ignored (every request gives one fix).
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public void setOpenGps(boolean open) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setCoorType(String type) {
	}

	/**
	 * Dropped, so no periodic fixes follow; in the real SDK a span of 1000 ms or more repeats
	 * fixes.
	 */
	public void setScanSpan(int millis) {
	}

	public void setLocationMode(LocationMode mode) {
	}
}
