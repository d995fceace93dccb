package com.obveria.network.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application base of the network layer: the running instance, the settings the layer asks
 * the app for, and BASE_SHAREPREFERENCE, the layer's own stored settings (chosen city, welcome
 * image).
 */
public abstract class BaseApplication extends Application {

	/** The running application, set in onCreate. */
	public static BaseApplication INSTANCE = null;

	public static final BaseSharePreference BASE_SHAREPREFERENCE = new BaseSharePreference();

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
	}

	/** URL of the backend's action-URL table. */
	public abstract String getBaseUrl();

	public abstract boolean getIsDebug();

	public abstract String getLoginUserId();

	/** Whether BaiduLocationUtil asks for a real fix. */
	public abstract boolean openBaiduLocation();

	public abstract boolean openUpdateDialog();

	public abstract boolean openCompelUpdate();

	public abstract boolean openCompelExit();

	public abstract boolean openAutoDownWelocme();

	/** How long (ms) a stored answer serves CACHE requests. */
	public abstract long getCacheTime();

	/**
	 * Settings kept by the layer in the preferences "base_share_preference" of the running
	 * application.
	 */
	public static class BaseSharePreference {

		private static final String NAME = "base_share_preference";
		private static final String CITY = "city";
		private static final String CHOOSE_CITY = "choose_city";
		private static final String IS_SHOW_WELCOME = "is_show_welcome";
		private static final String WELCOME_TYPE = "welcome_type";
		private static final String WELCOME_BEGIN_TIME = "welcome_begin_time";
		private static final String WELCOME_END_TIME = "welcome_end_time";
		private static final String WELCOME_PATH = "welcome_path";
		private static final String SKIP_URL = "skip_url";

		private SharedPreferences prefs() {
			return INSTANCE.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}

		/** The located city. */
		public void saveCity(String city) {
			prefs().edit().putString(CITY, city).commit();
		}

		/** The chosen city's name. */
		public void saveChooseCity(String city) {
			prefs().edit().putString(CHOOSE_CITY, city).commit();
		}

		public String readChooseCity() {
			return prefs().getString(CHOOSE_CITY, "");
		}

		/** "0" skips the welcome image; default "1". */
		public String readIsShowWelcome() {
			return prefs().getString(IS_SHOW_WELCOME, "1");
		}

		/** "0" (default): the bundled welcome image; else the stored one within its times. */
		public String readWelcomeType() {
			return prefs().getString(WELCOME_TYPE, "0");
		}

		public long readWelcomeBeginTime() {
			return prefs().getLong(WELCOME_BEGIN_TIME, 0);
		}

		public long readWelcomeEndTime() {
			return prefs().getLong(WELCOME_END_TIME, 0);
		}

		public void saveWelcomePath(String path) {
			prefs().edit().putString(WELCOME_PATH, path).commit();
		}

		public String readWelcomePath() {
			return prefs().getString(WELCOME_PATH, "");
		}

		/** The page the welcome image opens, or "". */
		public String readSkipUrl() {
			return prefs().getString(SKIP_URL, "");
		}
	}
}
