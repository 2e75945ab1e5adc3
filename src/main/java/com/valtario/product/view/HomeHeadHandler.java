package com.valtario.product.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valtario.product.activity.ProductIndexActivity;

import java.lang.ref.WeakReference;

/**
 * Auto-scroll of the home banner. Message 1 moves the pager one page on and posts itself again
 * in 3 s; 2 (the user drags) stops the scrolling; 4 records the page selected (arg1).
 */
public class HomeHeadHandler extends Handler {

    public static final int MSG_UPDATE_IMAGE = 1;
    public static final int MSG_KEEP_SILENT = 2;
    public static final int MSG_PAGE_CHANGED = 4;
    public static final long MSG_DELAY = 3000;

    private final WeakReference<ProductIndexActivity> weakReference;
    private int currentItem = 0;

    public HomeHeadHandler(WeakReference<ProductIndexActivity> wk) {
        super(Looper.getMainLooper());
        weakReference = wk;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ProductIndexActivity activity = weakReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only one scroll message is kept pending, however often the pager went idle.
        if (hasMessages(MSG_UPDATE_IMAGE)) {
            removeMessages(MSG_UPDATE_IMAGE);
        }
        switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                if (activity.viewPager.getAdapter() == null) {
                    break;
                }
                currentItem = activity.viewPager.getCurrentItem() + 1;
                if (currentItem >= activity.viewPager.getAdapter().getCount()) {
                    currentItem = 0;
                }
                activity.viewPager.setCurrentItem(currentItem);
                sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_KEEP_SILENT:
                // nothing is posted again, so the scrolling stops until the pager is idle
                break;
            case MSG_PAGE_CHANGED:
                currentItem = msg.arg1;
                break;
            default:
                break;
        }
    }
}
