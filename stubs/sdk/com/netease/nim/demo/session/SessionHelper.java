// Stand-in for the IM UI kit's chat screen (SessionHelper): there is no chat UI here; opening a session shows a toast naming the account.
package com.netease.nim.demo.session;

import android.content.Context;
import android.widget.Toast;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 打开单聊会话（客服）。应用里没有聊天界面，只提示会话已打开。
 */
public class SessionHelper {

    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null);
    }

    /**
     * @param anchor the message the chat should show first; the caller has sent it already
     */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        Toast.makeText(context, "已打开与" + account + "的会话", Toast.LENGTH_SHORT).show();
    }
}
