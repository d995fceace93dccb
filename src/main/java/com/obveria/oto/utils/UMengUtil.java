/*
 * Wraps one UMeng social service for an activity. Each add method registers platform handlers with
 * the social SDK. The share methods also set the content and image on the shared controller, so
 * the last share call decides what is shared. getmController hands the configured controller to
 * the caller, which uses it to open the share or sign-in. Every handler is built from the activity
 * and the app ids and keys in the constants.
 */
package com.obveria.oto.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Sets up the social service of a screen: the platforms offered for sharing and for third-party
 * sign-in, and what is shared.
 */
public class UMengUtil {

	private static final String DESCRIPTOR = "com.umeng.share";
	private static final String QQ_APP_ID = "o2o-qq-app";
	private static final String QQ_APP_KEY = "o2o-qq-key";
	private static final String WX_APP_ID = "o2o-wx-app";
	private static final String WX_APP_SECRET = "o2o-wx-secret";

	private Activity activity;
	private UMSocialService mController;

	public UMengUtil(Activity activity) {
		this.activity = activity;
		// The controller is fetched once per instance, keyed by DESCRIPTOR.
		mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	}

	public UMSocialService getmController() {
		return mController;
	}

	/** Sina weibo share of url with image. */
	public void addSinaPlatform(String url, UMImage image) {
		addSinaSSO();
		// Weibo gets the bare url as its text, while WeChat and QQ get the content followed by the
		// url.
		mController.setShareContent(url);
		mController.setShareMedia(image);
	}

	/** WeChat friend and moments share of content with url and image. */
	public void addWXPlatform(String url, UMImage image, String content) {
		new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET).addToSocialSDK();
		// A second handler with setToCircle(true) adds WeChat moments beside the friend chat
		// registered just above.
		new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET).setToCircle(true).addToSocialSDK();
		// One space joins the two parts; for example, content "Nice" and url u give "Nice u".
		mController.setShareContent(content + " " + url);
		mController.setShareMedia(image);
	}

	/** QQ and QQ zone share of content with url and image. */
	public void addQQPlatform(String url, UMImage image, String content) {
		new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
		new QZoneSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
		mController.setShareContent(content + " " + url);
		mController.setShareMedia(image);
	}

	/** WeChat send of text only. */
	public void addWXSend(String text) {
		new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET).addToSocialSDK();
		mController.setShareContent(text);
		// Clears the media so an image set by an earlier share call on this controller is not sent
		// with the text.
		mController.setShareMedia(null);
	}

	/** Text message send of text. */
	public void addSmsPlatform(String text) {
		new SmsHandler().addToSocialSDK();
		// Unlike addWXSend, this keeps any media already set on the controller.
		mController.setShareContent(text);
	}

	/** Sina weibo sign-in. */
	public void addSinaSSO() {
		// addSinaPlatform calls this too, since the same handler serves sharing.
		new SinaSsoHandler().addToSocialSDK();
	}

	/** WeChat sign-in. */
	public void addWXLogin() {
		new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET).addToSocialSDK();
	}

	/** QQ sign-in. */
	public void addQQLogin() {
		new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
	}
}
