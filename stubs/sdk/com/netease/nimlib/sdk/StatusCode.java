// Stand-in for the NetEase IM SDK's StatusCode (the client's login state).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED;

    /** True while the client is not logged in to the IM server and has to log in again. */
    public boolean shouldReLogin() {
        return this == UNLOGIN;
    }
}
