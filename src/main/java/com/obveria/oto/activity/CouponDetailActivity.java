/*
 * Shows a coupon's detail page in a WebView and lets a logged-in user claim the coupon or share
 * its link. It opens in one of two modes: with a CouponEntity in the "coupon" extra, or with plain
 * "title", "url", "id" and "shareUrl" string extras, in which case the footer is hidden. After
 * setup, getDownNum asks the server for the download count and rewrites the footer text, but only
 * in coupon mode. A successful claim opens CouponPassActivity with the pass data and closes this
 * screen.
 */
package com.obveria.oto.activity;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.base.BaseShareActivity;
import com.obveria.oto.entity.CouponEntity;
import com.obveria.oto.utils.ToolUtil;

public class CouponDetailActivity extends BaseShareActivity implements
		View.OnClickListener {
	/**
	 * Kept as a field so the anonymous handlers and WebClient can pass the activity, not
	 * themselves, as the context.
	 */
	private Context context = CouponDetailActivity.this;
	private WebView webView;
	private ProgressBar webview_progress;
	private WebSettings webSettings;
	private Button coupon_detail_btn;
	private TextView coupon_detail_textview;
	private RelativeLayout coupon_detail_foot_layout;
	private CouponEntity coupon;
	private String couponId = "";
	private String shareUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_detail);
		// On API levels above 9, the current thread's policy is replaced with one that permits
		// every operation.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Order matters: initInfo writes into views that initView finds, and getDownNum sends the
		// couponId that initInfo sets.
		initView();
		initInfo();
		initLis();
		getDownNum();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.coupon_detail_webview);
		webview_progress = (ProgressBar) findViewById(R.id.coupon_detail_webview_progress);
		coupon_detail_textview = (TextView) findViewById(R.id.coupon_detail_textview);
		coupon_detail_btn = (Button) findViewById(R.id.coupon_detail_btn);
		coupon_detail_foot_layout = (RelativeLayout) findViewById(R.id.coupon_detail_foot_layout);
	}

	private void initInfo() {
		bindExit();
		// The header's right image uses this activity as its listener; onClick's
		// window_head_right_image_one case calls beginShare with the shareUrl set below.
		setHeadBtnClick(R.drawable.head_share_btn, this);
		coupon = (CouponEntity) getIntent().getSerializableExtra("coupon");
		String url;
		if (coupon == null) {
			setHeadName(getIntent().getStringExtra("title"));
			url = getIntent().getStringExtra("url");
			couponId = getIntent().getStringExtra("id");
			shareUrl = getIntent().getStringExtra("shareUrl");
			coupon_detail_foot_layout.setVisibility(View.GONE);
		} else {
			shareUrl = coupon.getShare_url();
			url = coupon.getMessage_url();
			setHeadName(coupon.getSpike_name());
			couponId = coupon.getSpike_id();
			// The footer starts with the counts carried by the entity, e.g. "共100张,5下载";
			// getDownNum later replaces the download part with the server's value.
			coupon_detail_textview.setText("共" + coupon.getSpike_num() + "张,"
					+ coupon.getDown() + "下载");
		}
		webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		// 1024 × 1024 × 50 = 52,428,800 bytes, a 50 MiB app cache stored in the app-private "o2o"
		// directory.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 50);
		webSettings.setAppCachePath(getDir("o2o", MODE_PRIVATE).getPath());
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebClient());
		webView.loadUrl(url);
	}

	private void initLis() {
		coupon_detail_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_detail_btn:
			// When the user is not logged in, the click does nothing here and no request is sent.
			if (ToolUtil.getIsLogin(context)) {
				showProgressDialog(R.string.please_wait);
				AppAction.getInstance().downCoupon(context,
						coupon.getSpike_id(), new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								// The server's "type" picks the outcome: 0 claimed, 1 failed, 2
								// none left, 3 already claimed once. Any other value shows
								// nothing.
								String type = FastJsonUtils.getStr(
										baseJson.getObj(), "type");
								if (type.equals("0")) {
									ToastUtil.Show(context, "抢购成功");
									// The end time and shop name come from the local entity, while
									// the pass code and url come from the response; the shop name
									// is sent as both "info" and "title".
									String time = coupon.getSpike_endtime();
									String pass = FastJsonUtils.getStr(
											baseJson.getObj(), "spike_pass");
									String url = FastJsonUtils.getStr(
											baseJson.getObj(), "spike_url");
									Intent intentPass = new Intent(context,
											CouponPassActivity.class);
									intentPass.putExtra("time", time);
									intentPass.putExtra("info",
											coupon.getShop_name());
									intentPass.putExtra("pass", pass);
									intentPass.putExtra("url", url);
									intentPass.putExtra("id", couponId);
									intentPass.putExtra("title",
											coupon.getShop_name());
									startActivity(intentPass);
									finish();
								} else if (type.equals("1")) {
									ToastUtil.Show(context, "下载失败");
								} else if (type.equals("2")) {
									ToastUtil.Show(context, "优惠券已经没有了");
								} else if (type.equals("3")) {
									ToastUtil.Show(context, "只能下载一次");
								}
							}

							@Override
							public void onResponeseFail(Throwable reason,
									String s) {
								ToastUtil.Show(context, s);
								// The message is toasted first, and then the base handler's own
								// failure handling still runs.
								super.onResponeseFail(reason, s);
							}

							@Override
							public void onResponesefinish() {
								// Closes the dialog shown before downCoupon was called.
								dismissProgressDialog();
								super.onResponesefinish();
							}

						});
			}
			break;
		case R.id.window_head_right_image_one:
			beginShare(shareUrl);

			break;
		default:
			break;
		}
	}

	/**
	 * Hides the loading spinner when a page finishes. On a load error it shows the bundled
	 * error.html page and logs the code, description and failing URL.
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
			view.loadUrl("file:///android_asset/error.html");
			Log.e("slg", "customwebActivity的url错误==errorCode=" + errorCode
					+ " \ndescription=" + description + " \nfailingUrl="
					+ failingUrl);
		}
	}

	/**
	 * Requests the download count for couponId. In string-extra mode that id comes from the "id"
	 * extra, but the result is then discarded.
	 */
	private void getDownNum() {
		AppAction.getInstance().getCouponDown(context, couponId,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// opened without a coupon entity: no count to show
						if (coupon == null) {
							return;
						}
						coupon_detail_textview.setText("共" + coupon.getSpike_num()
								+ "张,"
								+ FastJsonUtils.getStr(baseJson.getObj(),
										"down") + "下载");
					}

				});
	}
}
