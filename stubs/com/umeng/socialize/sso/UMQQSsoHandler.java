// Stand-in for the Umeng social SDK: QQ sign-in and share.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		// appId and appKey are ignored here; the SDK uses them to reach QQ.
		super(SHARE_MEDIA.QQ, 5001);
	}
}
