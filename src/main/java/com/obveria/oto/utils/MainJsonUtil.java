/*
 * Supplies the app's style, parsed lazily with fastjson from a built-in JSON string and kept in a
 * static field, and turns colour text into an int that falls back to a default, so a bad colour
 * never reaches the caller as an exception.
 */
package com.obveria.oto.utils;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.obveria.oto.entity.MainJsonEntity;

/**
 * The app's style settings (MainJsonEntity). The app ships one style: its title bar colour.
 */
public class MainJsonUtil {

	/** Title bar colour used when the style gives none or an unreadable one. */
	private static final int DEFAULT_COLOR = 0xFFE8453C;

	private static final String DEFAULT_JSON = "{\"main_color\":\"#E8453C\"}";

	private static MainJsonEntity mainJson;

	/**
	 * Returns the style, parsed once from the built-in JSON.
	 */
	public static MainJsonEntity getMainJson() {
		// The JSON is parsed on the first call only; later calls return the same object, so a
		// change one caller makes to it is seen by all callers.
		if (mainJson == null) {
			mainJson = JSON.parseObject(DEFAULT_JSON, MainJsonEntity.class);
		}
		return mainJson;
	}

	/**
	 * Reads a colour such as "#E8453C"; null or unreadable text gives the default title colour.
	 */
	public static int parseColor(String color) {
		// Blank or whitespace-only text skips parsing. Color.parseColor throws
		// IllegalArgumentException on text it cannot read, and that exception is caught below.
		if (color == null || color.trim().equals("")) {
			return DEFAULT_COLOR;
		}
		try {
			return Color.parseColor(color.trim());
		} catch (IllegalArgumentException e) {
			return DEFAULT_COLOR;
		}
	}
}
