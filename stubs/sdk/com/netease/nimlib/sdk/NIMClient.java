// Stand-in for the NetEase IM SDK's NIMClient: there is no IM server, nobody is logged in, and messages stay in memory.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

public class NIMClient {

    private static final LocalMsgService msgService = new LocalMsgService();

    /** No IM server is reached here, so the client is never logged in. */
    public static StatusCode getStatus() {
        return StatusCode.UNLOGIN;
    }

    /** MsgService and MsgServiceObserve are one in-memory service (see LocalMsgService). */
    public static <T> T getService(Class<T> clazz) {
        if (clazz == MsgService.class || clazz == MsgServiceObserve.class) {
            return clazz.cast(msgService);
        }
        throw new IllegalArgumentException("no stand-in for " + clazz.getName());
    }
}
