/*
 * Splash screen that starts the push SDK, asks for the basic runtime permissions and then opens
 * the login screen. The request goes through MPermission, which routes the system result to the
 * annotated granted or denied method. Both of those post a delayed message to the handler, so
 * login opens about two seconds after the user answers, whether or not the permissions were given.
 * goHome then starts LoginActivity and finishes this screen so Back does not return to it.
 */
package com.valtario.product.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.valtario.product.R;

/**
 * 欢迎页：申请权限后跳转到登录页
 */
public class WelcomeActivity extends Activity {

    private static final int WAIT_TIME = 2 * 1000; // 毫秒

    /* 权限参数 */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        //推送

        PushManager.getInstance().initialize(this.getApplicationContext());

        requestBasicPermission();
    }
    /**
     * 基本权限管理
     */
    private void requestBasicPermission() {
        MPermission.with(WelcomeActivity.this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION


                )
                .request();
    }
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        // The what value 1 is never inspected; any message makes the handler call goHome.
        myHandler.sendEmptyMessageDelayed(1, WAIT_TIME);

    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
        // A denial only adds a toast and still continues to login after the same delay.
        myHandler.sendEmptyMessageDelayed(1, WAIT_TIME);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, MPermission never sees the result and neither annotated method
        // runs, so the app stays on this screen.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    /**
     * Created during field initialisation on the main thread, so it uses the main looper and
     * goHome runs on the UI thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            goHome();
            super.handleMessage(msg);
        }
    };
    /**
     * 跳转到登录页
     */
    private void goHome() {

            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);


        finish();
    }
}
