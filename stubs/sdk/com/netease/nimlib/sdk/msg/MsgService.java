// Stand-in for the NetEase IM SDK's MsgService (sending messages).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgService {

    void sendMessage(IMMessage msg, boolean resend);
}
