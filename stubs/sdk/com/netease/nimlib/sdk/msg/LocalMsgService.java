// Stand-in for the NetEase IM SDK's message service: keeps sent messages in memory (no IM server) and tells the status observers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class LocalMsgService implements MsgService, MsgServiceObserve {

    private final List<IMMessage> sent = new ArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();

    @Override
    public synchronized void sendMessage(IMMessage msg, boolean resend) {
        if (!resend || !sent.contains(msg)) {
            sent.add(msg);
        }
        for (Observer<IMMessage> observer : new ArrayList<>(statusObservers)) {
            observer.onEvent(msg);
        }
    }

    @Override
    public synchronized void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        if (register) {
            if (!statusObservers.contains(observer)) {
                statusObservers.add(observer);
            }
        } else {
            statusObservers.remove(observer);
        }
    }

    /** The messages sent so far, oldest first. */
    public synchronized List<IMMessage> getSentMessages() {
        return new ArrayList<>(sent);
    }
}
