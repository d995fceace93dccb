package com.obveria.data.cache;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * Callbacks of a CACHE request, implemented by the HttpResponseHandler given with it.
 */
public interface OnGetCacheLis {

	/**
	 * A stored answer younger than the application's cache time.
	 *
	 * @param updataTime when the answer was stored (ms since the epoch)
	 */
	public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson);

	/**
	 * No usable answer; the caller asks over HTTP itself.
	 *
	 * @param hasCache true when an answer was stored but has grown too old
	 */
	public void onGetCacheFail(boolean hasCache);
}
