// Stand-in for the Tencent XG push SDK's XGPushBaseReceiver: turns the push broadcasts below into its callbacks (there is no push service here).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts it takes (a receiver subclass is registered for both actions):
 * <ul>
 * <li>{@link #ACTION_PUSH_MESSAGE}, extras "title", "content", "custom_content" (Strings): onTextMessage.</li>
 * <li>{@link #ACTION_FEEDBACK}, int extra "feedback_type" and int extra "errorCode" (default SUCCESS):
 * {@link #FEEDBACK_REGISTER} with "token": onRegisterResult;
 * {@link #FEEDBACK_SHOWED} with long "msgId", "title", "content", int "notificationActionType",
 * "activity", int "pushChannel": onNotificationShowedResult;
 * {@link #FEEDBACK_CLICKED} with long "msgId", "title", "content", "custom_content", long "actionType"
 * (a NotificationAction type, default clicked): onNotificationClickedResult.</li>
 * </ul>
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final int SUCCESS = 0;

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";

    public static final int FEEDBACK_REGISTER = 1;
    public static final int FEEDBACK_SHOWED = 2;
    public static final int FEEDBACK_CLICKED = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        } else if (ACTION_FEEDBACK.equals(action)) {
            int errorCode = intent.getIntExtra("errorCode", SUCCESS);
            switch (intent.getIntExtra("feedback_type", 0)) {
                case FEEDBACK_REGISTER:
                    onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
                    break;
                case FEEDBACK_SHOWED:
                    onNotificationShowedResult(context, new XGPushShowedResult(intent.getLongExtra("msgId", 0),
                            intent.getStringExtra("title"), intent.getStringExtra("content"),
                            intent.getIntExtra("notificationActionType", 0), intent.getStringExtra("activity"),
                            intent.getIntExtra("pushChannel", 0)));
                    break;
                case FEEDBACK_CLICKED:
                    onNotificationClickedResult(context, new XGPushClickedResult(intent.getLongExtra("msgId", 0),
                            intent.getStringExtra("title"), intent.getStringExtra("content"),
                            intent.getStringExtra("custom_content"),
                            intent.getLongExtra("actionType", NotificationAction.clicked.getType())));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult showedResult);
}
