/*
 * Decides where the app goes at startup. Before that it starts or resumes push and requests a
 * location. If the stored welcome flag is "0", it goes straight to city selection. Otherwise it
 * shows a splash image for one second. It then opens the guide after a version upgrade, or city
 * selection in every other case. The handler carries out that delayed step, and both destination
 * methods finish the splash screen.
 */
package com.obveria.oto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.utils.SystemUtil;
import com.obveria.oto.R;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.utils.JPushUtil;
import com.obveria.oto.utils.LocationUtil;

import java.util.Date;

/**
 * 欢迎界面
 *
 */
public class SplashActivity extends InstrumentedActivity {

	/**
	 * What codes of the delayed messages that init posts and mHandler handles.
	 */
	private static final int  GO_HOME       = 1000;             //主页
	private static final int  GO_GUIDE      = 1001;            //向导
	// 延迟1秒
	private static final long SPLASH_DELAY_MILLIS = 1000;
	private ImageView         splash_img;
	
	/**
	 * Runs on the delayed message; each branch starts the next screen and closes this one.
	 */
	private Handler           mHandler      =  new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goSelectCity();
				break;
			case GO_GUIDE:
				goGuide();
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindPush();
		LocationUtil.getLocation(null, true);
		// Flag "0" skips the splash entirely and opens city selection with no delay.
		if(BaseApplication.BASE_SHAREPREFERENCE.readIsShowWelcome().equals("0")){
			goSelectCity();
		}else{
			setContentView(R.layout.activity_splash);
			splash_img        =  (ImageView) findViewById(R.id.splash_img);
			
			init();
		}
	}

	private void init() {
		long thisTime =  new Date().getTime();
		// The campaign image only becomes clickable when the welcome type is not "0" and the
		// current time lies strictly between the stored begin and end times; otherwise the default
		// image path is saved.
		if(!BaseApplication.BASE_SHAREPREFERENCE.readWelcomeType().equals("0")
				&&BaseApplication.BASE_SHAREPREFERENCE.readWelcomeBeginTime()<thisTime
				&&thisTime<BaseApplication.BASE_SHAREPREFERENCE.readWelcomeEndTime()){
			initLis();
		}else{
			BaseApplication.BASE_SHAREPREFERENCE.saveWelcomePath("drawable://2130838208");
		}

		// Shows whichever welcome path is now stored.
		ImageLoader.getInstance().displayImage(BaseApplication.BASE_SHAREPREFERENCE.readWelcomePath(),splash_img);
		// Compares the installed version code with the stored one; for example, stored 5 and
		// installed 6 saves 6 and posts GO_GUIDE after 1000 ms, while equal versions post GO_HOME.
		int appVerson   =  SystemUtil.getVersionCode(SplashActivity.this);
		int nativeVersion  =  O2OApplication.UserPF.readAppVersion();
		
		//版本更新
		if(nativeVersion<appVerson){
			//保存最新版本
			O2OApplication.UserPF.saveAppVersion(appVerson);
			//跳转至向导界面
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
			
			//如果是升级,并且是未登陆状态，清空极光推送别名
			if(!O2OApplication.UserPF.readIsLogin()){
				// After an upgrade, a user who is not logged in gets an empty push alias.
				JPushUtil.setAlias(getApplicationContext(), "", false);
			}
		}else{
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		}
	}


	private void initLis() {
		final String url =  BaseApplication.BASE_SHAREPREFERENCE.readSkipUrl();
		// Only a link starting with "http" makes the image open the browser.
		if(url!=null&&url.startsWith("http")){
			splash_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SystemUtil.openBrowser(SplashActivity.this, url);
				}
			});
		}
	}

	/**
	 * 进入到选择城市
	 */
	private void goSelectCity() {
		Intent intent =  new Intent(this,SelectCityActivity.class);
		// Tells city selection it was reached from startup.
		intent.putExtra("isFirst", true);
		startActivity(intent);
		finish();
	}

	private void goGuide(){
		Intent intent =  new Intent(this,GuideActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void bindPush(){
		// Runs push setup the first time, or resumes push if it was stopped.
		if (!O2OApplication.UserPF.hasBind()) {
			JPushInterface.init(getApplicationContext());
		} else if(JPushInterface.isPushStopped(getApplicationContext())){
			JPushInterface.resumePush(getApplicationContext());
		}
	}
}
