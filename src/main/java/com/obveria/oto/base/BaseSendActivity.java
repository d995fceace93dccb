/*
 * Activity base that sends a text through UMeng's share panel, restricted to WEIXIN and SMS.
 * onCreate builds the UMengUtil helper, takes the controller it owns and creates one post
 * listener. beginSend attaches the text to both platforms, narrows the panel and opens it; the
 * listener shows a toast on status 200. Any exception during setup shows a failure toast and is
 * logged under tag "slg" instead of propagating.
 */
package com.obveria.oto.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.zcx.android.widget.util.ToastUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.obveria.oto.utils.UMengUtil;

public class BaseSendActivity extends BaseActivity {
	private Context context = this;

	private UMengUtil shareUtil;

	private UMSocialService mController;
	private SocializeListeners.SnsPostListener sns;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initShare must complete before beginSend, which uses shareUtil and mController.
		initShare();
	}

	private void initShare() {
		shareUtil = new UMengUtil(this);
		mController = shareUtil.getmController();
		sns = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				// 200 is treated as success; other codes finish without a toast.
				if (stCode == 200) {
					ToastUtil.Show(context, "发送成功");
				}
				// Runs on every completion whatever the status: it registers sns and then clears
				// the config's listeners, so the clear always comes last.
				mController.getConfig().registerListener(sns);
				mController.getConfig().cleanListeners();
			}
		};
	}

	/**
	 * 分享的只有文字和短信
	 * @param title
	 */
	protected void beginSend(String title){
		try {
			shareUtil.addWXSend(title);

            shareUtil.addSmsPlatform(title);

			// Turns off the SDK's own toasts, so only this class's messages appear.
			mController.getConfig().closeToast();
			mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.SMS);
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.SMS);
			// After this removal, the panel lists only WEIXIN and then SMS, in the order set
			// above.
			mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN,SHARE_MEDIA.RENREN,
					SHARE_MEDIA.QQ,SHARE_MEDIA.TENCENT,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QZONE,
					SHARE_MEDIA.SINA);
			mController.openShare(this,sns);
		} catch (Exception e) {
			ToastUtil.Show(context, "发送出现异常");
			Log.d("slg", "发送出现错误："+e);
		}
	}
}
