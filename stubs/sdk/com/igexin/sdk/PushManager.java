// Stand-in for the Getui push SDK's PushManager: there is no push service here, so initialize registers nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** No-op: messages reach the app's push receiver only as broadcasts sent on this device. */
    public void initialize(Context context) {
    }
}
