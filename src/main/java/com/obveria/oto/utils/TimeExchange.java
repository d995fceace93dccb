/*
 * Formats dates as the fixed texts that booking requests send, building a new SimpleDateFormat on
 * each call.
 */
package com.obveria.oto.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts sent to the backend for bookings.
 */
public class TimeExchange {

	/** Date and time of a table booking, e.g. "2015-06-01 18:30". */
	public static String DateToString(Date date) {
		// Locale.CHINA fixes the digits and separators whatever the device's locale is; the time
		// zone is still the device's default.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/** Day of a hotel stay, e.g. "2015-06-01". */
	public static String DateToString1(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
