// Stand-in for the Baidu map SDK: keeps the application context the map classes need.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	/**
	 * Only keeps the context; the real call also starts the map engine and checks the app's key.
	 */
	public static void initialize(Context appContext) {
		context = appContext.getApplicationContext();
	}

	/** The context given to initialize (for loading resources). */
	public static Context getContext() {
		return context;
	}
}
