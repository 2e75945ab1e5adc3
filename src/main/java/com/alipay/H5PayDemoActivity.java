/*
 * Shows the page named by the "url" extra in a full-screen WebView with JavaScript enabled. The
 * back key walks the WebView history before leaving, and the view is destroyed together with the
 * activity.
 */
package com.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 手机网站支付：用 WebView 打开 extra Bundle 里的 "url"
 */
public class H5PayDemoActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages open inside this screen instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or a missing url closes the screen right after the empty WebView
        // has been set as content.
        String url = extras == null ? null : extras.getString("url");
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited in the WebView; the activity closes only when
        // no history remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
