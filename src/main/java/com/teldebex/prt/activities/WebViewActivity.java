/*
 * Shows one web page in a full-screen WebView. Callers build the intent with a url and an optional
 * title. onCreate applies the title only when one is given and then loads the url.
 */
package com.teldebex.prt.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldebex.prt.R;

public class WebViewActivity extends PrtBaseActivity {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    private WebView mWebView;

    static public Intent createIntent(Context context, String url) {
        // A null title leaves the activity's current title in place.
        return createIntent(context, url, null);
    }

    static public Intent createIntent(Context context, String url, String title) {

        Intent intent = new Intent(context, WebViewActivity.class);

        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        mWebView = (WebView)findViewById(R.id.webview);

        initToolbar();

        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE);

        if (title != null) {
            setTitle(title);
        }

        String url = intent.getStringExtra(KEY_URL);
        loadUrl(url);
    }

    private void loadUrl(String url) {
        // A plain WebViewClient keeps link taps inside this WebView instead of passing them to an
        // external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Wide viewport plus overview mode zooms the page out to fit the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
    }
}
