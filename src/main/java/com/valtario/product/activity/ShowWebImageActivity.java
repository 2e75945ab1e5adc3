/*
 * Viewer that loads the image at the "picpath" extra into a single ImageView through
 * Utils.showImage, passing R.drawable.empty_photo, and closes when the image is tapped.
 */
package com.valtario.product.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.valtario.product.R;
import com.valtario.product.utils.Utils;

/**
 * 查看网页中的图片（extra "picpath" 为图片地址），点击关闭
 */
public class ShowWebImageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView; Android throws if it comes
        // after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_web_image_activity);
        ImageView imageView = (ImageView) findViewById(R.id.show_webimage_iv);
        imageView.setOnClickListener(this);
        Utils.showImage(getIntent().getStringExtra("picpath"), imageView, R.drawable.empty_photo, this, false);
    }

    @Override
    public void onClick(View v) {
        // Only the image has this listener, so any tap on it closes the viewer.
        finish();
    }
}
