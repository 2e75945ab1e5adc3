package com.valtario.product.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接仍在当前WebView中打开
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
