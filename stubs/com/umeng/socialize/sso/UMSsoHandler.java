// Stand-in for the Umeng social SDK: a platform's sign-in handler, registered with addToSocialSDK().
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	private final SHARE_MEDIA platform;
	private final int requestCode;

	protected UMSsoHandler(SHARE_MEDIA platform, int requestCode) {
		this.platform = platform;
		this.requestCode = requestCode;
	}

	/** Offers this platform for sign-in and sharing. */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public int getRequestCode() {
		return requestCode;
	}

	/** Sign-in answers without another app here, so no result ever comes back to finish. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
