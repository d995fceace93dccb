package com.obveria.network.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.data.cache.DataCache;
import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the URL of each action key. The table of action URLs is read once from
 * BaseApplication.INSTANCE.getBaseUrl() (its answer's obj is a JSON object: action key -> URL)
 * and kept; it is read again only when the base URL changes or a read failed. A CACHE request
 * is answered from the stored answer of its cache key instead. All answers arrive on the main
 * thread.
 */
public class BaseAction {

	private static volatile BaseAction INSTANCE = null;

	public static BaseAction getInstance() {
		if (INSTANCE == null) {
			synchronized (BaseAction.class) {
				if (INSTANCE == null) {
					INSTANCE = new BaseAction();
				}
			}
		}
		return INSTANCE;
	}

	/** The table read, and the base URL it was read from. */
	private Map<String, String> urls;
	private String urlsFrom;

	/** Requests waiting for the table being read. */
	private final List<Runnable> waiting = new ArrayList<Runnable>();
	private boolean loading;

	private BaseAction() {
	}

	/** Answers the URL of an action key. */
	public void getRequestUrl(Context context, String key, OnGetRequestUrl lis) {
		getRequestUrl(context, key, key, DataFormType.HTTP, null, lis);
	}

	/** As {@link #getRequestUrl(Context, String, String, DataFormType, HttpResponseHandler, OnGetRequestUrl)} with the action key as cache key. */
	public void getRequestUrl(Context context, String key, DataFormType from,
			HttpResponseHandler handler, OnGetRequestUrl lis) {
		getRequestUrl(context, key, key, from, handler, lis);
	}

	/**
	 * With from CACHE and a handler that is an OnGetCacheLis, answers from the answer stored under
	 * cacheKey: onGetCacheSuccess while it is younger than the handler's getCacheValidTimeLong()
	 * (by default the application's getCacheTime()), else
	 * onGetCacheFail(whether one was stored); lis is not called. Otherwise answers the URL of key
	 * through lis, and the request the handler then sends stores its good answer under cacheKey.
	 */
	public void getRequestUrl(Context context, final String key, final String cacheKey,
			DataFormType from, final HttpResponseHandler handler, final OnGetRequestUrl lis) {
		if (from == DataFormType.CACHE && handler instanceof OnGetCacheLis) {
			answerFromCache(cacheKey, handler.getCacheValidTimeLong(), (OnGetCacheLis) handler);
			return;
		}
		String base = BaseApplication.INSTANCE.getBaseUrl();
		Runnable answer = new Runnable() {
			@Override
			public void run() {
				String url = urls == null ? null : urls.get(key);
				try {
					if (url == null) {
						lis.onFail(new IllegalStateException(urls == null ? "no action table" : "no action " + key),
								urls == null ? "网络连接失败，请检查网络" : "未知的接口：" + key);
						return;
					}
					if (handler != null) {
						handler.setCacheKey(cacheKey);
					}
					lis.onSuccess(url);
				} finally {
					if (handler != null) {
						handler.takeCacheKey();
					}
					lis.onFinish();
				}
			}
		};
		synchronized (this) {
			if (urls != null && base.equals(urlsFrom)) {
				post(answer);
				return;
			}
			waiting.add(answer);
			if (loading) {
				return;
			}
			loading = true;
		}
		loadTable(base);
	}

	private void answerFromCache(final String cacheKey, long validTime, final OnGetCacheLis lis) {
		final String text = DataCache.read(cacheKey);
		final long time = DataCache.readTime(cacheKey);
		final BaseJsonEntity entity = text == null ? null : BaseJsonEntity.parse(text);
		final boolean fresh = entity != null
				&& System.currentTimeMillis() - time < validTime;
		post(new Runnable() {
			@Override
			public void run() {
				if (fresh) {
					lis.onGetCacheSuccess(time, entity);
				} else {
					lis.onGetCacheFail(entity != null);
				}
			}
		});
	}

	private void loadTable(final String base) {
		BaseHttpUtil.post(base, new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				Map<String, String> table = new HashMap<String, String>();
				try {
					JSONObject o = JSON.parseObject(baseJson.getObj());
					for (String k : o.keySet()) {
						table.put(k, o.getString(k));
					}
				} catch (Exception e) {
					table = null;
				}
				done(base, table);
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				super.onResponeseFail(reason, e);
				done(base, null);
			}
		});
	}

	/** Keeps a table read (null: failed) and answers the waiting requests. */
	private void done(String base, Map<String, String> table) {
		List<Runnable> answers;
		synchronized (this) {
			urls = table;
			urlsFrom = table == null ? null : base;
			loading = false;
			answers = new ArrayList<Runnable>(waiting);
			waiting.clear();
		}
		for (Runnable r : answers) {
			r.run();
		}
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
