// Stand-in for the Umeng social SDK: share and third-party sign-in without network; always succeeds.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-in answers on the main thread with a made-up account: uid = platform name in lower case
 * + "_" + hex hash of "o2o:" + platform name (e.g. "qq_..."), the same on every run, and
 * screen_name = label + "用户". A share reports status 200 to its listener.
 */
public class UMSocialService {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final String descriptor;
	private String shareContent = "";
	private UMImage shareImage;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String content) {
		shareContent = content == null ? "" : content;
	}

	public void setShareMedia(UMImage image) {
		shareImage = image;
	}

	private SocializeEntity getEntity() {
		return new SocializeEntity(descriptor, shareContent);
	}

	/** Shows the platform menu; picking one shares to it. */
	public void openShare(final Activity activity, final SocializeListeners.SnsPostListener listener) {
		// The Umeng SDK shows its own share panel; this stub offers a plain list dialog, and
		// picking a row sends nothing over the network.
		final List<SHARE_MEDIA> list = getConfig().getPlatforms();
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = label(list.get(i));
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						postShare(activity, list.get(which), listener);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Shares to one platform: onStart now, onComplete(200) on the main thread. */
	public void postShare(final Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		final List<SocializeListeners.SnsPostListener> others = getConfig().getListeners();
		if (listener != null) {
			listener.onStart();
		}
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (getConfig().isShowToast()) {
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				}
				if (listener != null) {
					listener.onComplete(platform, 200, getEntity());
				}
				for (SocializeListeners.SnsPostListener l : others) {
					if (l != listener) {
						l.onComplete(platform, 200, getEntity());
					}
				}
			}
		});
	}

	/** Authorises at once: onStart now, onComplete with "uid" on the main thread. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		// Unlike the SDK, which opens the platform's app or sign-in page, this stub never asks the
		// user and never calls onError or onCancel.
		listener.onStart(platform);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				Bundle value = new Bundle();
				value.putString("uid", uid(platform));
				listener.onComplete(value, platform);
			}
		});
	}

	/** The signed-in user: status 200 with uid, screen_name and profile_image_url. */
	public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("uid", uid(platform));
				info.put("screen_name", label(platform) + "用户");
				info.put("profile_image_url", "");
				// Status is fixed at 200 and the profile image URL is empty for every platform;
				// the SDK fetches these from the platform.
				listener.onComplete(200, info);
			}
		});
	}

	private static String uid(SHARE_MEDIA platform) {
		return platform.name().toLowerCase() + "_"
				+ Integer.toHexString(("o2o:" + platform.name()).hashCode());
	}

	private static String label(SHARE_MEDIA platform) {
		switch (platform) {
		case QQ: return "QQ";
		case QZONE: return "QQ空间";
		case WEIXIN: return "微信";
		case WEIXIN_CIRCLE: return "微信朋友圈";
		case SINA: return "新浪微博";
		case SMS: return "短信";
		case DOUBAN: return "豆瓣";
		case RENREN: return "人人网";
		default: return "腾讯微博";
		}
	}
}
