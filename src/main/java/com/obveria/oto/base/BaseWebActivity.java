/*
 * Builds a web screen from the activity_base_web layout. JavaScript and DOM storage are on, and
 * clicked links load in the same WebView. The page's load progress drives the progress line. Each
 * finished page calls the OnLoadFinish hook, where a subclass can, for example, call goneProgress.
 */
package com.obveria.oto.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.oto.R;

/**
 * A screen showing one web page under the title bar, with a load progress line. Subclasses set the
 * title, then give the page by loadUrl, by postUrl (an action key of the backend's URL table) or
 * by loadHtml; OnLoadFinish runs when a page has loaded.
 */
public class BaseWebActivity extends BaseActivity {

    protected WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        webView = (WebView) findViewById(R.id.base_web_webview);
        progressBar = (ProgressBar) findViewById(R.id.base_web_progress);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links stay in this screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the address to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every page that finishes, including ones reached by following links, so
                // OnLoadFinish can run more than once.
                OnLoadFinish();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
    }

    /**
     * Loads a page by its address.
     */
    protected void loadUrl(String url) {
        // Only goneProgress hides the line again; a subclass that never calls it keeps it shown.
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * Shows a page given as HTML text.
     */
    protected void loadHtml(String html) {
        progressBar.setVisibility(View.VISIBLE);
        // With a null base URL, relative links and resources in the HTML have no base to resolve
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Looks up the address of an action key in the backend's URL table; the answer goes to lis.
     */
    protected void postUrl(String key, OnGetRequestUrl lis) {
        // Only looks the address up; nothing is loaded until lis passes it to loadUrl.
        BaseAction.getInstance().getRequestUrl(this, key, lis);
    }

    /**
     * Hides the progress line.
     */
    protected void goneProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Runs when a page has finished loading.
     */
    protected void OnLoadFinish() {
    }

    @Override
    protected void onDestroy() {
        // Stops any page still loading before the activity and its views are torn down.
        webView.stopLoading();
        super.onDestroy();
    }
}
