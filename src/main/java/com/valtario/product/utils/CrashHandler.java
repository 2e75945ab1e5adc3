/*
 * Reports uncaught exceptions to the server and then ends the process. init must run first: it
 * stores the context, keeps the previous default handler and installs this instance in its place.
 * On a crash, handleException builds a text report with device identifiers, serialises it to JSON
 * and posts it. Either reply callback kills the process; otherwise the crashing thread kills it
 * after sleeping three seconds.
 */
package com.valtario.product.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valtario.product.bean.ClientExceptionLog;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;

import org.json.JSONException;

/**
 * described:未捕获异常处理
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler,
        ApiAsyncTask.ApiRequestListener {

    /**
     * The handler that was installed before init; it is used only when handleException declines
     * the exception.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private static CrashHandler INSTANCE;

    private Context mContext;

    private CrashHandler() {
    }

    /**
     * Creates the single shared instance on the first call.
     */
    public static CrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    public void init(Context ctx) {
        mContext = ctx;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only when the exception or the context is null, so the
        // previous handler runs only then; if there is no previous handler, the else branch still
        // sleeps and kills the process.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果程序员没有处理，由系统默认的UncaughtException处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            //利用Thread.sleep将主线程睡眠3秒，其目的是为了在crash掉之前，有足够的时间将错误log丢到后台。
            try {
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 处理异常，上传错误报告
     */
    public boolean handleException(Throwable ex) {
        // A null context means init has not been called.
        if (ex == null || mContext == null) {
            return false;
        }
        String crashReport = getCrashReport(mContext, ex);
        //异常上传
        ClientExceptionLog log = new ClientExceptionLog();
        //获取手机大类信息，IMEI等
        TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = null;
        String imei = null;
        // Reading IMSI and IMEI needs phone-state permission; without it a SecurityException
        // leaves both null and the report is still sent.
        try {
            imsi = mTelephonyMgr.getSubscriberId();
            imei = mTelephonyMgr.getDeviceId();
        } catch (SecurityException e) {
            // 无权限读取手机信息时，不填IMSI/IMEI
        }
        log.setEsn(imei);
        log.setImsi(imsi);
        log.setExceptionMsg(crashReport);
        //转化为json
        String json = JSON.toJSONString(log);
        Log.i("handleException", json);
        //上传异常日志
        MarketAPI.postRequest(mContext, this, json,
                "/eidpws/vip/exceptionLog/save");
        return true;
    }

    /**
     * 生成错误报告
     */
    private String getCrashReport(Context ctx, Throwable ex) {
        PackageInfo pinfo = getPackageInfo(ctx);
        StringBuffer exceptionStr = new StringBuffer();
        // Report layout: a timestamp line, the stored empId (empty if none), "Version:
        // name(code)", "Android: release(model)", "Exception: message", then one line per stack
        // frame of the top-level exception only; causes are not included.
        SharedPreferences sp = ctx.getSharedPreferences(Constants.DEFULT_SP,
                Context.MODE_MULTI_PROCESS);
        exceptionStr.append(Utils.getCurrentDateTime() + ":\n");
        exceptionStr.append(sp.getString(Constants.EMPID, "") + "\n");
        exceptionStr.append("Version: " + pinfo.versionName + "("
                + pinfo.versionCode + ")" + "\n");
        exceptionStr.append("Android: " + android.os.Build.VERSION.RELEASE
                + "(" + android.os.Build.MODEL + ")" + "\n");
        exceptionStr.append("Exception: " + ex.getMessage() + "\n");
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            exceptionStr.append(elements[i].toString() + "\n");
        }
        return exceptionStr.toString();
    }

    /**
     * 获取App安装包信息
     */
    private PackageInfo getPackageInfo(Context ctx) {
        PackageInfo info = null;
        try {
            info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // When the package lookup fails, an empty PackageInfo is returned, so the report shows a
        // null version name and code 0.
        if (info == null)
            info = new PackageInfo();
        return info;
    }

    @Override
    public void onSuccess(String url, Object result) throws JSONException, Exception {
            // Any reply to the log post ends the process that uncaughtException left sleeping,
            // whether the post succeeded or not.
            android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onError(String url, int statusCode, String msg) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
