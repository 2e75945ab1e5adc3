// Stand-in for the NetEase IM SDK's MsgAttachment (a custom message's payload).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {

    String toJson(boolean send);
}
