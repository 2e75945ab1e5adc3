// Stand-in for the NetEase IM SDK's MessageBuilder.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Holds only the four given values, unlike the SDK's messages, which also get a uuid.
 */
public class MessageBuilder {

    public static IMMessage createCustomMessage(final String sessionId, final SessionTypeEnum sessionType,
                                                final String content, final MsgAttachment attachment) {
        return new IMMessage() {
            @Override
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public SessionTypeEnum getSessionType() {
                return sessionType;
            }

            @Override
            public String getContent() {
                return content;
            }

            @Override
            public MsgAttachment getAttachment() {
                return attachment;
            }
        };
    }
}
