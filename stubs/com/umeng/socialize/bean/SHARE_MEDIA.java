// Stand-in for the Umeng social SDK: the platforms this app shares to or signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only these platforms exist in this stub; the Umeng enum has many more.
	 */
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, SMS, DOUBAN, RENREN, TENCENT
}
