package com.obveria.network.action;

import android.util.Log;

/**
 * Answer of {@link BaseAction#getRequestUrl}: the URL of an action key, or why there is none,
 * then onFinish. Called on the main thread.
 */
public abstract class OnGetRequestUrl {

	public abstract void onSuccess(String urlString);

	/**
	 * The URL table could not be read or has no such key.
	 *
	 * @param reason the cause
	 * @param e a message for the user
	 */
	public void onFail(Throwable reason, String e) {
		Log.w("OnGetRequestUrl", e, reason);
	}

	/** After onSuccess or onFail. */
	public void onFinish() {
	}
}
