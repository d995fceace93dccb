/*
 * Shows the detail of one post whose id arrives in the launching Intent under "id". onCreate finds
 * the views, reads the id and sets up the WebView, wires the phone and SMS icons, then requests
 * the detail through AppAction. On success the parsed LiveEntity fills the image slider, the
 * contact and phone labels, and loads its message URL into the WebView. The icons dial or text
 * that entity's phone number. WebClient swaps any page that fails to load for a bundled error
 * page.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.LiveEntity;

import java.util.List;

/**
 * 
 * <p>
 * Title:LiveDetailActivity
 * </p>
 * 圈子详情
 * 
 */
public class LiveDetailActivity extends BaseActivity 
			implements View.OnClickListener,BaseSliderView.OnSliderClickListener{

	private Context context = this;

	private SliderLayout live_detail_slider;
	
	private WebView live_detail_webview;
	
	private WebSettings webSettings;
	
	private TextView live_detail_user_textview;
	
	private TextView live_detail_phone_textview;
	
	private ImageView live_detail_phone_img;
	
	private ImageView live_detail_sms_img;
	
	private String id;
	
	private LiveEntity live;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_detail);
		
		// On API levels above 9 the thread policy is replaced by one that permits everything, so
		// StrictMode reports no disk or network access made on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
		       StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		       StrictMode.setThreadPolicy(policy);
		    }
		
		// Order matters: initInfo uses the WebView found by initView, and getData needs the id
		// that initInfo reads.
		initView();
		initInfo();
		initLis();
		getData(id);
	}

	
	private void initView(){
		live_detail_slider = (SliderLayout)findViewById(R.id.live_detail_slider);
		live_detail_webview = (WebView)findViewById(R.id.live_detail_webview);
		live_detail_user_textview = (TextView)findViewById(R.id.live_detail_user_textview);
		live_detail_phone_textview = (TextView)findViewById(R.id.live_detail_phone_textview);
		live_detail_phone_img = (ImageView)findViewById(R.id.live_detail_phone_img);
		live_detail_sms_img = (ImageView)findViewById(R.id.live_detail_sms_img);
	}
	
	private void initInfo(){
		bindExit();
		setHeadName(R.string.goods_detail);
		// No null check: a missing extra leaves id null, and it is passed to getData as it is.
		id = getIntent().getStringExtra("id");
		webSettings = live_detail_webview.getSettings();
		webSettings.setAppCacheEnabled(true);  
		webSettings.setUseWideViewPort(true); 
		webSettings.setLoadsImagesAutomatically(true); 
		// 1024*1024*50 = 52,428,800 bytes, a 50 MiB application cache.
		webSettings.setAppCacheMaxSize(1024*1024*50);
		// getDir opens, or creates, the app-private directory "o2o", so the cache lives inside the
		// app's own storage.
		webSettings.setAppCachePath(getDir("o2o", MODE_PRIVATE).getPath());
		//初始化WebView属性
		webSettings.setSupportZoom(false);  
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(false);
		live_detail_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		live_detail_webview.setWebViewClient(new WebClient());
		
	}
	
	private void initLis(){
		live_detail_phone_img.setOnClickListener(this);
		live_detail_sms_img.setOnClickListener(this);
	}
	
	/* (non-Javadoc)
	 * @see com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener#onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView)
	 */
	@Override
	public void onSliderClick(BaseSliderView slider) {
		//预留位
		
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Until the detail request succeeds there is no number to call or text.
		if (live == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.live_detail_phone_img:
			//直接拨打电话
			SystemUtil.callPhones(context, live.getTel());
			break;
			
		case R.id.live_detail_sms_img:
			//发送短信
			SystemUtil.sendSMS(context, live.getTel(), "您好！");
			break;
		}
		
	}
	
	private void getData(String id){
		// The dialog is closed in onResponesefinish below, not in the success or failure
		// callbacks.
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().getLiveDetail(context, id, new HttpResponseHandler(){

			/* (non-Javadoc)
			 * @see com.obveria.network.action.BaseHttpResponseHandler#onResponeseSucess(int, com.obveria.network.entity.BaseJsonEntity)
			 */
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// This is the only place live is assigned. onClick reads the phone number from it
				// and does nothing while it is null.
				live = FastJsonUtils.parseObject(baseJson.getObj(),LiveEntity.class);
				// Each picture URL becomes one slider page in list order; its bundle keeps its
				// index under "position", so the third picture carries 2. An empty list adds no
				// pages.
				List<String> silderLists = live.getCity_pic();
				for(int i=0;i<silderLists.size();i++){
					String entity = silderLists.get(i);
					DefaultSliderView defaultSliderView = new DefaultSliderView(context);
					defaultSliderView
						.image(entity)
						.setOnSliderClickListener(LiveDetailActivity.this);
					defaultSliderView.getBundle()
						.putInt("position", i);
					
					live_detail_slider.addSlider(defaultSliderView);
				}
				live_detail_user_textview.setText(live.getContact());
				live_detail_phone_textview.setText(live.getTel());
				// If this URL fails to load, WebClient.onReceivedError shows the local error page
				// in its place.
				live_detail_webview.loadUrl(live.getMessage_url());
			}
			
			/* (non-Javadoc)
			 * @see com.obveria.network.action.BaseHttpResponseHandler#onResponesefinish()
			 */
			@Override
			public void onResponesefinish() {
				// Closes the progress dialog that getData opened before the request.
				dismissProgressDialog();
				super.onResponesefinish();
			}

			/* (non-Javadoc)
			 * @see com.obveria.network.action.BaseHttpResponseHandler#onResponeseFail(java.lang.Throwable, java.lang.String)
			 */
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				ToastUtil.Show(context, e);
				super.onResponeseFail(reason, e);
			}
			
		});
	}
	
	/**
	 * onPageStarted and onPageFinished only call super; onReceivedError is the one override that
	 * adds behaviour.
	 */
	public class WebClient  extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		 /*
		* (non-Javadoc)
		* 下载不成功的时候
		* @param view
		* @param errorCode
		* @param description
		* @param failingUrl
		* @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
		* int, java.lang.String, java.lang.String)
		*/
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			 // Loads the bundled asset page into the same WebView, then logs the error code,
			 // description and failing URL under the tag "slg".
			 view.loadUrl("file:///android_asset/error.html");
			 Log.e("slg", "customwebActivity的url错误==errorCode="+errorCode+" \ndescription="+description+" \nfailingUrl="+failingUrl);
		}
	}
}
