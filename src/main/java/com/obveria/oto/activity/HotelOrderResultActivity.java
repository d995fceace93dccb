/*
 * Shows the page for a just-submitted hotel order in a WebView and lets the user ask the server
 * whether the order has been confirmed. onCreate relaxes the thread policy, then initView finds
 * the views, initInfo reads the "url", "shopId" and "orderId" extras, configures the WebView and
 * loads the page, and initLis wires the status button. A status of "1" opens
 * HotelOrderSuccessActivity with the order id and closes this screen. Any other status offers a
 * dialog to cancel the order. The share header button shares the separate "sharUrl" extra.
 */
package com.obveria.oto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.base.BaseShareActivity;

public class HotelOrderResultActivity extends BaseShareActivity implements
		View.OnClickListener {
	private ProgressBar webview_progress;
	private Context context = this;
	private WebView webView;
	private Button coupon_detail_btn;// 查询订单状态按钮

	private WebSettings webSettings;
	private String url;
	private String orderId;
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order_result);
		// On SDK levels above 9, every thread-policy check is switched off for this thread before
		// any view work starts.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The order is required: initInfo uses the WebView found by initView, and initLis uses the
		// button found there.
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.order_result_webview);
		webview_progress = (ProgressBar) findViewById(R.id.order_result_webview_progress);
		coupon_detail_btn = (Button) findViewById(R.id.coupon_detail_btn);
	}

	private void initInfo() {
		bindExit();
		// This activity is passed as the header button's click listener, so its clicks arrive in
		// onClick.
		setHeadBtnClick(R.drawable.head_share_btn, this);
		setHeadName("订单已提交");
		// orderId drives both the status query and the cancel request, and is forwarded to the
		// success screen under "id".
		url = getIntent().getStringExtra("url");
		shopId = getIntent().getStringExtra("shopId");
		orderId = getIntent().getStringExtra("orderId");
		webSettings = webView.getSettings();
		// 开启本地缓存功能
		webSettings.setAppCacheEnabled(true);
		// 支持viewport
		webSettings.setUseWideViewPort(true);
		// 载入图片
		webSettings.setLoadsImagesAutomatically(true);
		// 设置缓存最大空间
		webSettings.setAppCacheMaxSize(50 * 1024 * 1024);
		// 设置缓存路径
		webSettings.setAppCachePath(getDir("o2o", MODE_PRIVATE).getPath());
		// 不支持缩放
		webSettings.setSupportZoom(false);
		// 支持JS
		webSettings.setJavaScriptEnabled(true);
		// 允许通过JS打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 允许图片显示
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		// 滚动条覆盖在内容之上
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// WebClient hides the progress bar when a page finishes and replaces a failed page with a
		// local error page.
		webView.setWebViewClient(new WebClient());
		// The page is loaded only after all settings above, so they apply to the first load.
		webView.loadUrl(url);
	}

	private void initLis() {
		coupon_detail_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_detail_btn:
			showProgressDialog(R.string.please_wait);
			// The server reply's "is_status" field decides the next screen, and a progress dialog
			// covers the request.
			AppAction.getInstance().getHotelStatus(context, orderId,
					new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							// The field is read as a string and compared with "1", so any other
							// value, such as "0", falls through to the waiting dialog.
							if (FastJsonUtils.getStr(baseJson.getObj(),
									"is_status").equals("1")) {
								Intent intentOk = new Intent(context,
										HotelOrderSuccessActivity.class);
								intentOk.putExtra("id", orderId);
								startActivity(intentOk);
								// Finishing here means Back from the success screen does not
								// return to this page.
								finish();
							} else {
								ShowDialog();
							}
						}

						@Override
						public void onResponeseFail(Throwable reason,
								String msg) {
							ToastUtil.Show(context, msg);
							super.onResponeseFail(reason, msg);
						}

						@Override
						public void onResponesefinish() {
							// Closes the progress dialog opened before the request.
							dismissProgressDialog();
							super.onResponesefinish();
						}

					});
			break;
		// 分享
		case R.id.window_head_right_image_one:
			// Sharing uses the "sharUrl" extra, not the url shown in the WebView.
			beginShare(this.getIntent().getStringExtra("sharUrl"));
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button cancels the order. The negative button has a null listener, so it only
	 * dismisses the dialog and leaves the order waiting.
	 */
	private void ShowDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("提示")
				.setMessage("店小二正在为您排座。")
				.setPositiveButton("取消订单",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								cancleOrder();
							}
						}).setNegativeButton("继续等待", null);
		alert.create().show();
	}

	/**
	 * On success, shows the server's message and closes this screen. This handler overrides the
	 * failure callback that takes the parsed entity, unlike the status handler, which uses the
	 * Throwable and message overload.
	 */
	private void cancleOrder() {
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().cancleHotel(context, orderId,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						ToastUtil.Show(context, baseJson.getMessage());
						finish();
					}

					@Override
					public void onResponeseFail(BaseJsonEntity baseJson) {
						ToastUtil.Show(context, baseJson.getMessage());
						super.onResponeseFail(baseJson);
					}

					@Override
					public void onResponesefinish() {
						dismissProgressDialog();
						super.onResponesefinish();
					}

				});
	}

	public class WebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Nothing in this class makes the bar visible again, so it stays hidden for later
			// loads.
			webview_progress.setVisibility(View.GONE);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Loading the local error page also fires onPageFinished, which hides the progress bar
			// even when the order page fails.
			view.loadUrl("file:///android_asset/error.html");
			Log.e("slg", "customwebActivity的url错误==errorCode=" + errorCode
					+ " \ndescription=" + description + " \nfailingUrl="
					+ failingUrl);
		}
	}
}
