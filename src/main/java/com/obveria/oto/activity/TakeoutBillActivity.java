/*
 * Shows one takeout order's details in a WebView that loads a bundled HTML page, with a JavaScript
 * bridge named htmlObj that the page calls back into. loadDetail fetches the order using the
 * orderId from the intent, stores its share_url for the share button and passes the JSON to the
 * page's takeout_message function. Cancel and confirm requests from the page first show a dialog,
 * then send the request and reload the page when it succeeds.
 */
package com.obveria.oto.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.base.BaseSendActivity;

@SuppressLint("SetJavaScriptEnabled")
public class TakeoutBillActivity extends BaseSendActivity implements
		View.OnClickListener {
	// ----View----
	private WebView webView;
	private WebSettings webSettings;
	private ProgressBar webview_progress;
	// ----data----
	private Context context = this;
	private String orderId;
	private String url;
	private String confirm_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_bill);
		// On API levels above 9, the permitAll thread policy stops StrictMode from flagging work
		// such as disk or network access done on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		initView();
		initInfo();
		initLis();
	}

	// ----------------------------init-------------------------
	private void initView() {
		webView = (WebView) findViewById(R.id.takeout_bill_webview);
		webview_progress = (ProgressBar) findViewById(R.id.takeout_bill_webview_progress);
	}

	private void initInfo() {
		orderId = getIntent().getStringExtra("orderId");
		bindExit();
		setHeadName(R.string.bill_detail);
		webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		// 1024 * 1024 * 50 gives 52,428,800 bytes of app cache, kept in the app-private "o2o"
		// directory.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 50);
		webSettings.setAppCachePath(getDir("o2o", MODE_PRIVATE).getPath());
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient());
		// The bridge is registered before loadUrl so the page's scripts can call htmlObj as soon
		// as they run.
		webView.addJavascriptInterface(new HtmlObject(), "htmlObj");
		webView.loadUrl("file:///android_asset/takeout_status_message.html");
	}

	private void initLis() {
		setHeadBtnClick(R.drawable.head_send_btn, this);
	}

	// --------------------------------Lis-----------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享订单
		case R.id.window_head_right_image_one:
			// url stays null until loadDetail succeeds, so sharing before the details arrive
			// passes null.
			beginSend(url);
			break;
		}
	}

	// --------------------------sendCancleBill---------------------------------
	private void sendCancleBill() {
		// Bridge callbacks come on a WebView background thread, so the request is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AppAction.getInstance().cancleTakeoutBill(context, orderId,
						new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								// Reloading the page refreshes the order status it shows after the
								// cancel request.
								webView.reload();
							}

							@Override
							public void onResponeseFail(Throwable reason,
									String e) {
								ToastUtil.Show(context, e);
								super.onResponeseFail(reason, e);
							}
						});

			}
		});
	}

	private final class HtmlObject {
		// ---------------CancleBill申请退单----------------------------
		@JavascriptInterface
		public void appalyCancleBill() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage("确定向商家申请取消订单?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendCancleBill();
								}
							}).setNegativeButton("取消", null).create().show();
				}
			});
		}

		// ---------------CancleBill申请退单----------------------------
		@JavascriptInterface
		public void cancleBill(String orderId) {
			// The orderId parameter is not used; the request always uses the activity's orderId
			// from the intent.
			appalyCancleBill();
		}

		// ---------------------loadDetail-----------------------
		@JavascriptInterface
		public void loadDetail() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AppAction.getInstance().getBillDetail(context, orderId,
							new HttpResponseHandler() {

								@Override
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
									// The share_url is kept so the share button in onClick can
									// send it.
									url = FastJsonUtils.getStr(
											baseJson.getObj(), "share_url");
									// The detail JSON is joined into a javascript: URL as the
									// literal argument to the page function takeout_message.
									webView.loadUrl("javascript:takeout_message("
											+ baseJson.getObj()
											+ ")");
								}

								@Override
								public void onResponeseFail(Throwable reason,
										String e) {
									super.onResponeseFail(reason, e);
									ToastUtil.Show(context, e);
								}

								@Override
								public void onResponesefinish() {
									super.onResponesefinish();
									// Hiding the progress bar in the finish callback clears it
									// after both success and failure.
									webview_progress.setVisibility(View.GONE);
								}
							});
				}
			});
		}

		// -----------------确认订单------------------------------
		@JavascriptInterface
		public void sure(String type, String orderId) {
			// type is kept in a field because the dialog's button listener sends it later as
			// confirm_status; the orderId argument is not used.
			confirm_status = type;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage("商家是否及时送达?")
							.setPositiveButton("是", new sureBillLis(true))
							.setNegativeButton("否", new sureBillLis(false)).create()
							.show();
				}
			});
		}

		// ---------------------ReviewDish点评本单----------------------------
		@JavascriptInterface
		public void reviewDish() {
			Intent intentReviewList = new Intent(context,
					ReviewDishListActivity.class);
			intentReviewList.putExtra("orderId", orderId);
			startActivity(intentReviewList);
		}

		// -----------------------呼叫商家---------------------------
		@JavascriptInterface
		public void callPhone(String phone) {
			SystemUtil.callPhones(context, phone);
		}

	}

	/**
	 * Holds which dialog button was pressed and sends it as the on-time flag, "1" for yes and "0"
	 * for no, with the stored confirm_status.
	 */
	private class sureBillLis implements DialogInterface.OnClickListener {
		private boolean isInTime = true;

		private sureBillLis(boolean isInTime) {
			this.isInTime = isInTime;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AppAction.getInstance().okBill(context, orderId,
							isInTime ? "1" : "0", confirm_status,
							new HttpResponseHandler() {

								@Override
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
									webView.reload();
								}

								@Override
								public void onResponeseFail(Throwable reason,
										String e) {
									ToastUtil.Show(context, e);
									super.onResponeseFail(reason, e);
								}
							});
				}
			});
		}
	}
}
