package com.obveria.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obveria.network.application.BaseApplication;

/**
 * Stores the last good answer text of each cache key with the time it was stored, in the
 * application's preferences.
 */
public class DataCache {

	private static final String NAME = "base_data_cache";
	private static final String TIME = "#time";

	private static SharedPreferences prefs() {
		if (BaseApplication.INSTANCE == null) {
			return null;
		}
		return BaseApplication.INSTANCE.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** Stores an answer text under a key, stamped now. */
	public static void save(String key, String json) {
		SharedPreferences p = prefs();
		if (p == null || key == null) {
			return;
		}
		p.edit().putString(key, json).putLong(key + TIME, System.currentTimeMillis()).commit();
	}

	/** The stored answer text of a key, or null. */
	public static String read(String key) {
		SharedPreferences p = prefs();
		return p == null || key == null ? null : p.getString(key, null);
	}

	/** When the answer of a key was stored, or 0. */
	public static long readTime(String key) {
		SharedPreferences p = prefs();
		return p == null || key == null ? 0 : p.getLong(key + TIME, 0);
	}
}
