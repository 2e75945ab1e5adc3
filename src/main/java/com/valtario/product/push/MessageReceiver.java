/*
 * Receives callbacks from the push SDK's base receiver for registration, tags, accounts, shown or
 * clicked notifications and pass-through text messages. Most callbacks build a status text from
 * the error code, log it under LogTag and show it as a short toast. The tag and account results
 * also broadcast TEST_ACTION, and a shown notification broadcasts both TEST_ACTION and
 * UPDATE_LISTVIEW_ACTION. The attribute and tag-query callbacks do nothing. Custom content is
 * parsed as JSON, and only its "key" value is logged.
 */
package com.valtario.product.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	/**
	 * Log tag for every Log.d call here.
	 */
	public static final String LogTag = "xg.test";
	/**
	 * Broadcast with no extras after tag and account results and after a notification is shown.
	 */
	public static final String TEST_ACTION = "com.qq.xgdemo.activity.TEST_ACTION";
	public static final String UPDATE_LISTVIEW_ACTION = "com.qq.xgdemo.activity.UPDATE_LISTVIEW";
	
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		// The toast and broadcast below need a context, so a null context ends the callback.
		if (context == null) {
			return;
		}
		String text = null;
		// Any code other than SUCCESS is treated as failure, and the code is appended to the text.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
		context.sendBroadcast(new Intent(TEST_ACTION));
	}

	@Override
	public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {

	}

	@Override
	public void onNotificationClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Only the clicked and delete action types set the text; any other type leaves it empty,
		// and that empty text is still logged and shown.
		if (message.getActionType() == NotificationAction.clicked.getType()) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == NotificationAction.delete
				.getType()) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Parses only non-empty custom content; malformed JSON is caught and printed, so the toast
		// below still appears.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// isNull is true for a missing key and for a JSON null, so getString runs only for
				// a real value.
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	@Override
	public void onNotificationShowedResult(Context context,
			XGPushShowedResult showedResult) {
		if (context == null || showedResult == null) {
			return;
		}
		 // Copies the shown notification's id, title, content, action type and activity, and
		 // stamps the current local time with zero-padded 24-hour fields.
		 XGNotification notific = new XGNotification();
	      notific.setMsg_id(showedResult.getMsgId());
	      notific.setTitle(showedResult.getTitle());
	      notific.setContent(showedResult.getContent());
	      notific.setNotificationActionType(showedResult.getNotificationActionType());
	      notific.setActivity(showedResult.getActivity());
	      notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
		
		// Both broadcasts carry no extras, so receivers learn only that a notification was shown.
		context.sendBroadcast(new Intent(TEST_ACTION));
		context.sendBroadcast( new Intent(UPDATE_LISTVIEW_ACTION));
		
		Log.d(LogTag, "您有1条新消息, 通知被展示 ， " + showedResult.toString() + ", PushChannel:" + showedResult.getPushChannel());
	}

	@Override
	public void onQueryTagsResult(Context context, int errorCode, String data,
			String operateName) {

	}

	@Override
	public void onRegisterResult(Context context, int errorCode,XGPushRegisterResult registerResult) {
		if (context == null || registerResult == null) {
			return;
		}
		String text = "";
		// On success the text carries the device token; on failure it carries the result's string
		// form and the error code.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "注册成功1. token：" + registerResult.getToken();
		} else {
			text = registerResult + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	@Override
	public void onSetAttributeResult(Context context, int errorCode, String attributeName) {
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = null;
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
		context.sendBroadcast(new Intent(TEST_ACTION));
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取自定义key-value
		String text = "收到消息:" + message.toString();
		String customContent = message.getCustomContent();
		// Uses the same custom-content handling as notification clicks, logging only the "key"
		// value.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d("xg.test", "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Unregistration reports success or failure only through the log and a toast.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}
	@Override
	public void onSetAccountResult(Context context, int errorCode, String account) {
		// Ignores the error code and account, so listeners see success and failure alike.
		context.sendBroadcast(new Intent(TEST_ACTION));
	}

	@Override
	public void onDeleteAccountResult(Context context, int errorCode, String account) {
		context.sendBroadcast(new Intent(TEST_ACTION));
	}

	/**
	 * Short toast; every text shown by this receiver goes through here.
	 */
	private void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
