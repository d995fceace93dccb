/*
 * Dialog that shows a dish's web page. The constructor builds the views, wires the close button,
 * sends link loads back into the same WebView and ties the progress bar to page progress, then
 * sizes the window. loadUrl shows the bar and starts a load, and onPageFinished hides the bar
 * again.
 */
package com.obveria.oto.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obveria.oto.R;
import com.obveria.oto.base.BaseDialog;

/**
 * 菜品详情对话框: a dish's detail and review page shown in a dialog over the dish list, closed by
 * its button or a tap outside.
 */
public class DishDetailDialog extends BaseDialog {

	private WebView dish_detail_webview;
	private ProgressBar dish_detail_progress;

	public DishDetailDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_dish_detail);
		dish_detail_webview = (WebView) findViewById(R.id.dish_detail_webview);
		dish_detail_progress = (ProgressBar) findViewById(R.id.dish_detail_progress);
		TextView close = (TextView) findViewById(R.id.dish_detail_close_textview);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dish_detail_webview.getSettings().setJavaScriptEnabled(true);
		// Links open inside the dialog.
		dish_detail_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the bar on every finished page. Pages reached through links never show the
				// bar again, because only loadUrl makes it visible.
				dish_detail_progress.setVisibility(View.GONE);
			}
		});
		dish_detail_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				dish_detail_progress.setProgress(newProgress);
			}
		});
		// Nine tenths of the screen's width and two thirds of its height.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// For example, a 1080 × 1920 screen gives a 972 × 1280 window.
		lp.width = dm.widthPixels * 9 / 10;
		lp.height = dm.heightPixels * 2 / 3;
		getWindow().setAttributes(lp);
	}

	/**
	 * Loads the dish's page. A null or empty url shows nothing but the empty dialog.
	 */
	public void loadUrl(String url) {
		if (url == null || url.length() == 0) {
			// Hides the bar so an empty url does not leave it spinning.
			dish_detail_progress.setVisibility(View.GONE);
			return;
		}
		dish_detail_progress.setVisibility(View.VISIBLE);
		dish_detail_webview.loadUrl(url);
	}

	@Override
	public void dismiss() {
		// Stops any page still loading before the dialog closes.
		dish_detail_webview.stopLoading();
		super.dismiss();
	}
}
