/*
 * Keeps link navigation inside the same WebView. After each page load, it injects script so that
 * clicking any image calls openImage, passing the image's src, on an object the page reaches as
 * window.imagelistner.
 */
package com.valtario.product.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接仍在当前WebView中打开；页面加载完后，点击其中的图片由 imagelistner.openImage 打开
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl("javascript:(function(){var objs=document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){window.imagelistner.openImage(this.src);}}})()");
    }
}
