/*
 * Exposes openImage to page JavaScript through the WebView annotation; it starts
 * ShowWebImageActivity from the stored context, passing the path as the "picpath" extra.
 */
package com.valtario.product.utils;

import android.content.Context;
import android.content.Intent;

import com.valtario.product.activity.ShowWebImageActivity;

public class JavascriptInterface {

	private Context context;

    public JavascriptInterface(Context ctx) {
		this.context = ctx;
	}

    @android.webkit.JavascriptInterface
    public void openImage(String path){
    	Intent intent = new Intent();
    	intent.putExtra("picpath", path);
        intent.setClass(context, ShowWebImageActivity.class);
        context.startActivity(intent);
    }
}
