/*
 * Shows the order-submitted screen. The page at the "url" extra loads in a WebView whose client
 * hides the progress bar when loading ends and shows a bundled error page when loading fails.
 * Tapping the place-order button asks the server for the order's status through AppAction. An
 * "is_status" of "1" opens PlaceOrderSuccessActivity with the order id and closes this screen; any
 * other value offers a dialog to cancel the order or keep waiting. The orderId read in initInfo is
 * shared by the status check and the cancel request.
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

public class PlaceOrderResultActivity extends BaseShareActivity implements
		View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_order_result);
		// On API levels above 9 the thread policy is replaced with one that permits everything, so
		// StrictMode does not flag disk or network work done on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Order matters: initInfo configures the webView that initView looks up, and initLis needs
		// place_order_btn to be found already.
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.order_result_webview);
		webview_progress = (ProgressBar) findViewById(R.id.order_result_webview_progress);
		place_order_btn = (Button) findViewById(R.id.place_order_btn);

	}

	/**
	 * The field initializer runs when the activity is constructed, so the anonymous response
	 * handlers and dialogs can use context to refer to this activity.
	 */
	private Context context = this;

	private void initInfo() {
		bindExit();
		setHeadName("订单已提交");
		// url is used twice: it is the page loaded here and the link passed to beginShare from the
		// header button.
		url = getIntent().getStringExtra("url");
		shopId = getIntent().getStringExtra("shopId");
		orderId = getIntent().getStringExtra("orderId");
		webSettings = webView.getSettings();
		// webview设置缓存
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);// 关键点
		webSettings.setLoadsImagesAutomatically(true);
		// 1024 * 1024 * 50 = 52,428,800 bytes, which is 50 MB of application cache.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 50); // 设置缓冲大小，我设的是50M
		// getDir returns the app-private "o2o" directory and creates it if it does not exist yet,
		// so the cache path is always valid.
		String appCachePath = getDir("o2o", MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebClient());
		webView.loadUrl(url);
	}

	private WebView webView;

	private WebSettings webSettings;
	private ProgressBar webview_progress;
	private Button place_order_btn;// 排座完成

	/**
	 * 网页加载完成时隐藏进度条，出错时显示本地错误页面
	 * 
	 */
	public class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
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
			// The failing page is replaced with the local asset error.html, so the user sees the
			// app's own error text instead of the WebView's default error page.
			view.loadUrl("file:///android_asset/error.html"); // 加载本地错误提示页面
			Log.e("slg", "customwebActivity的url错误==" + "errorCode=" + errorCode
					+ " \ndescription=" + description + " \nfailingUrl="
					+ failingUrl);

		}

	}

	private String orderId;

	private void initLis() {
		place_order_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case handles one view id: the header image shares url, and the place-order button
		// starts the status check.
		switch (v.getId()) {
		case R.id.window_head_right_image_one:
			beginShare(url);
			break;
		case R.id.place_order_btn:
			// The progress dialog opened here is closed in onResponesefinish below, not in the
			// success or failure branch.
			showProgressDialog(R.string.please_wait);
			AppAction.getInstance().getPlaceStatus(context, orderId,
					new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int statusCode,
								BaseJsonEntity baseJson) {
							String status = FastJsonUtils.getStr(
									baseJson.getObj(), "is_status");
							// Only the exact string "1" counts as confirmed. For example, "0"
							// falls through to ShowDialog and the user stays on this screen.
							if (status.equals("1")) {
								Intent intentOk = new Intent(context,
										PlaceOrderSuccessActivity.class);
								intentOk.putExtra("id", orderId);
								startActivity(intentOk);
								// This screen closes after the success screen starts, so pressing
								// back from the success screen does not return here.
								PlaceOrderResultActivity.this.finish();
							} else {
								ShowDialog();
							}
						}

						@Override
						public void onResponeseFail(Throwable error, String msg) {
							ToastUtil.Show(context, msg);
							super.onResponeseFail(error, msg);
						}

						@Override
						public void onResponesefinish() {
							dismissProgressDialog();
							super.onResponesefinish();
						}
					});
			break;
		}
	}

	private String url;// 分享链接
	private String shopId;// 商家店铺ID

	/**
	 * The positive button sends the cancel request. The negative "keep waiting" button has a null
	 * listener, so it only dismisses the dialog.
	 */
	private void ShowDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("提示")
				.setMessage("店小二正在为您排座。")
				.setPositiveButton("取消订单",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								cancleOrder();
							}
						})
				.setNegativeButton("继续等待", null);
		alert.create().show();
	}

	/**
	 * On success, the server's message is shown and the screen closes. On failure, the message
	 * from the response entity is shown and the screen stays open, so the user can check again.
	 */
	private void cancleOrder() {
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().canclePlace(context, orderId,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int statusCode,
							BaseJsonEntity baseJson) {
						ToastUtil.Show(context, baseJson.getMessage());
						PlaceOrderResultActivity.this.finish();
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

}
