/*
 * Base screen that opens the shared "product_sp" preferences and reads the display size in pixels
 * before a subclass builds its views, also storing the width there.
 */
package com.valtario.product.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 界面基类：共用的配置、加载框和屏幕尺寸
 */
public class BaseActivity extends Activity {

    /** 加载中对话框 */
    protected Dialog progressUtils;
    /** 配置 product_sp */
    protected SharedPreferences sp;
    /** 屏幕宽高(像素) */
    protected int width;
    protected int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        // commit writes synchronously, so the stored width is on disk before the subclass onCreate
        // continues. The value reflects the orientation at creation time.
        sp.edit().putInt("width", width).commit();
    }
}
