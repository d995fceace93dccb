package com.obveria.network.action;

import android.util.Log;

import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * Callbacks of one request, all on the main thread: onResponeseStart, then onResponeseSucess or a
 * failure, then onResponesefinish and onFinish. Every failure reaches
 * onResponeseFail(Throwable, String); an answer with a failure code first goes to
 * onResponeseFail(BaseJsonEntity), which forwards it.
 */
public abstract class HttpResponseHandler {

	/** Cache key of the request being sent (set by BaseAction, taken by BaseHttpUtil). */
	private String cacheKey;

	/** Before the request is sent. */
	public void onResponeseStart() {
	}

	/** A successful answer; code is the answer's code. */
	public abstract void onResponeseSucess(int code, BaseJsonEntity baseJson);

	/**
	 * An answer whose code says failure. Forwards to onResponeseFail(Throwable, String) with the
	 * answer's message.
	 */
	public void onResponeseFail(BaseJsonEntity baseJson) {
		String msg = baseJson.getMessage();
		onResponeseFail(new Exception("code " + baseJson.getCode() + ": " + msg), msg);
	}

	/**
	 * Any failure: no connection, an HTTP status other than 200, an answer that does not parse, or
	 * an answer with a failure code.
	 *
	 * @param reason the cause
	 * @param e a message for the user
	 */
	public void onResponeseFail(Throwable reason, String e) {
		Log.w("HttpResponseHandler", e, reason);
	}

	/** After success or failure. */
	public void onResponesefinish() {
	}

	/** After success or failure, following onResponesefinish. */
	public void onFinish() {
	}

	/**
	 * How long (ms) a stored answer serves this handler's CACHE requests; by default the
	 * application's getCacheTime().
	 */
	public long getCacheValidTimeLong() {
		return BaseApplication.INSTANCE.getCacheTime();
	}

	/** Marks the next request sent with this handler to store its good answer under a key. */
	public void setCacheKey(String key) {
		cacheKey = key;
	}

	/** Takes (and clears) the cache key of the request being sent. */
	public String takeCacheKey() {
		String key = cacheKey;
		cacheKey = null;
		return key;
	}
}
