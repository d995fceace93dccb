// Stand-in for the Umeng social SDK: the platforms offered, their handlers and share listeners.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One config for the whole app: handlers add themselves to it with addToSocialSDK(). */
public class SocializeConfig {
	private static final SocializeConfig INSTANCE = new SocializeConfig();

	private final Map<SHARE_MEDIA, UMSsoHandler> handlers = new LinkedHashMap<SHARE_MEDIA, UMSsoHandler>();
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private List<SHARE_MEDIA> platforms;
	private final Set<SHARE_MEDIA> removed = new HashSet<SHARE_MEDIA>();
	private boolean showToast = true;

	public static SocializeConfig getSocializeConfig() {
		return INSTANCE;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getPlatform(), handler);
	}

	/** The handler waiting for this request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler h : handlers.values()) {
			if (h.getRequestCode() == requestCode) {
				return h;
			}
		}
		return null;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void cleanListeners() {
		listeners.clear();
	}

	/** A copy of the registered share listeners. */
	public List<SocializeListeners.SnsPostListener> getListeners() {
		return new ArrayList<SocializeListeners.SnsPostListener>(listeners);
	}

	/** No "shared" toast after a share. */
	public void closeToast() {
		showToast = false;
	}

	public boolean isShowToast() {
		return showToast;
	}

	public void setPlatformOrder(SHARE_MEDIA... order) {
		setPlatforms(order);
	}

	public void setPlatforms(SHARE_MEDIA... list) {
		platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(list));
		removed.removeAll(platforms);
	}

	public void removePlatform(SHARE_MEDIA... list) {
		removed.addAll(Arrays.asList(list));
	}

	/** The platforms the share menu offers: those set (else those with a handler), less the removed. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>(platforms != null ? platforms : handlers.keySet());
		list.removeAll(removed);
		return list;
	}
}
