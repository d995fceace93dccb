/*
 * Opens a web page. An address in the "URL" extra is loaded directly. Otherwise the "WEB_URL"
 * extra goes through postUrl and the returned address is loaded, with a toast if that fails. The
 * header title comes from "WEB_TITLE", and the progress view is hidden when loading finishes.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.oto.base.BaseWebActivity;

public class WebViewActivity extends BaseWebActivity {
    public static final String WEB_URL="WEB_URL";
    public static final String WEB_TITLE="WEB_TITLE";
    public static final String URL="URL";
    private Context context=this;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initInfo();
	}

	private void initView() {
		bindExit();
	}

	private void initInfo() {
		url=getIntent().getStringExtra(URL);
		// "URL" takes precedence, and "WEB_URL" is read only when "URL" is absent.
		if (url!=null) {
			loadUrl(url);
		}else {
			url=getIntent().getStringExtra(WEB_URL);
			postUrl(url, new OnGetRequestUrl() {
				@Override
				public void onSuccess(String urlString) {
					loadUrl(urlString);
				}

				@Override
				public void onFail(Throwable reason, String e) {
					Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
					super.onFail(reason, e);
				}
			});
		}

		String title =getIntent().getStringExtra(WEB_TITLE);
		setHeadName(title);
	}

	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}

}
