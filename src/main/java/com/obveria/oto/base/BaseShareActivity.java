/*
 * Activity base that shares a link to QZONE, WEIXIN, WEIXIN_CIRCLE and SINA through UMeng's share
 * panel, using the app's name and icon. onCreate builds the helper, the controller and one post
 * listener. beginShare attaches the link and image to each platform, fixes the panel order and
 * opens it. onActivityResult forwards results to the SDK's sign-on handler for the matching
 * request code, so authorization started from the panel can complete.
 */
package com.obveria.oto.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import cn.zcx.android.widget.util.ToastUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.obveria.network.utils.SystemUtil;
import com.obveria.oto.R;
import com.obveria.oto.utils.UMengUtil;

public class BaseShareActivity extends BaseActivity {

	private UMengUtil shareUtil;

	private UMSocialService mController;
	private SocializeListeners.SnsPostListener sns;

	private Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initShare();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no handler matches the request code, the result is handled only by super.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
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
				// A toast appears only on status 200; the listener then registers itself and
				// clears the listeners on every completion.
				if (stCode == 200) {
					ToastUtil.Show(context, "分享成功");
				}
				mController.getConfig().registerListener(sns);
				mController.getConfig().cleanListeners();
			}
		};
	}
	
	/**
	 * 以应用名称和图标分享指定链接
	 * @param url
	 */
	protected void beginShare(String url){
		try {
			// The icon is decoded on each call, and one UMImage is reused for all three platform
			// helpers.
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.myicon);
			
			UMImage umImage = new UMImage(context,bitmap);
			
			// The application name serves as the text for the WeChat and QQ helpers; Sina receives
			// only the link and image.
			String content = SystemUtil.getApplicationName(this);

			shareUtil.addSinaPlatform(url,umImage);
			
			shareUtil.addWXPlatform(url, umImage, content);
			
			shareUtil.addQQPlatform(url, umImage, content);
			
			mController.getConfig().closeToast();
			mController.getConfig().setPlatformOrder(SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA);
			mController.getConfig().setPlatforms(SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA);
			// After this removal, the panel shows exactly QZONE, WEIXIN, WEIXIN_CIRCLE and SINA,
			// in the order set above.
			mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN,SHARE_MEDIA.RENREN,
					SHARE_MEDIA.QQ,SHARE_MEDIA.TENCENT);
			mController.openShare(this,sns);
		} catch (Exception e) {
			// Any failure while building or opening the panel ends here, so beginShare never
			// throws to its caller.
			ToastUtil.Show(context, "分享出现异常");
			Log.d("slg", "分享出现错误："+e);
		}
	}
}
