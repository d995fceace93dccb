// Stand-in for the Umeng social SDK: WeChat sign-in and share (to a friend, or with setToCircle to moments).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		// appId and appSecret are ignored in this stub; the SDK registers them with WeChat.
		super(SHARE_MEDIA.WEIXIN, 5005);
	}

	/** True: this handler stands for moments (WEIXIN_CIRCLE). */
	public UMWXHandler setToCircle(boolean circle) {
		toCircle = circle;
		return this;
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}

	@Override
	public int getRequestCode() {
		return toCircle ? 5006 : 5005;
	}
}
