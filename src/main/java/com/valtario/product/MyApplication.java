/*
 * Process-wide setup that runs once when the application starts. It stores itself in a static
 * field and registers a lifecycle tracker that keeps a static list of live activities. It then
 * initializes the error-message helper, crash handler, database manager and image loader. The list
 * is filled by onActivityCreated through addActivity and trimmed by onActivityDestroyed, and
 * finishAll uses it to close every recorded screen.
 */
package com.valtario.product;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valtario.product.db.DatabaseHelper;
import com.valtario.product.db.DatabaseManager;
import com.valtario.product.net.ShowErrorMsg;
import com.valtario.product.utils.CrashHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存应用实例，记录打开的Activity，启动全局服务
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    public static MyApplication myApp;

    /**
     * 已创建且未销毁的Activity，按创建顺序
     */
    public static List<Activity> activitys = new ArrayList<Activity>();

    public static MyApplication getInstance() {
        return myApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // 记录当前Activity，错误码1078时由它跳转到登录
        ShowErrorMsg.getInstance();
        CrashHandler.getInstance().init(this);
        DatabaseManager.initializeInstance(new DatabaseHelper(this), this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 记录Activity，已记录的不重复添加
     */
    public void addActivity(Activity activity) {
        // A null or an already listed instance is skipped, so a screen added by hand as well as by
        // the lifecycle callback appears only once.
        if (activity != null && !activitys.contains(activity)) {
            activitys.add(activity);
        }
    }

    /**
     * 退出应用：关闭所有记录的Activity
     */
    public void finishAll() {
        // A snapshot is iterated, so removals by onActivityDestroyed or new additions cannot
        // disturb the loop. Clearing afterwards empties the list even for screens whose destroy
        // callback has not run yet.
        List<Activity> list = new ArrayList<Activity>(activitys);
        for (Activity activity : list) {
            // Screens that are already finishing are not finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activitys.clear();
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing a screen that finishAll has already cleared from the list changes nothing.
            activitys.remove(activity);
        }
    }
}
