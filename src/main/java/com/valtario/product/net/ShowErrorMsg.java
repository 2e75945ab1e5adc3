/*
 * Shows server error messages in a dialog over the most recently resumed activity, and falls back
 * to the request listener when none is recorded. The singleton registers lifecycle callbacks on
 * the application the first time getInstance is called. From then on, each resume stores the
 * activity in a weak reference and that activity's destroy clears it. Both showErrorDialog
 * overloads read the reference through getDeActivity and build the dialog with createDialog.
 */
package com.valtario.product.net;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.bean.ErrorMsg;
import com.valtario.product.utils.PromptDialog;

import java.lang.ref.WeakReference;

import org.feezu.liuli.timeselector.lightui.LightRichBubbleText;

public class ShowErrorMsg {
	private static final String LOG_TAG = "ShowErrorMsg";
	private static ShowErrorMsg showErrorMsg;
	/**
	 * Weak so that a recorded activity can still be garbage-collected; static so that
	 * getDeActivity works without the instance.
	 */
	private static WeakReference<Activity> topActivity; //当前的activity
	

	private ShowErrorMsg() {

	}

	public static ShowErrorMsg getInstance() {

		// Activities resumed before this first call are not recorded until they resume again,
		// because the callbacks are only registered here.
		if (showErrorMsg == null) {
			MyApplication.getInstance().registerActivityLifecycleCallbacks(new Lightcallbacks());
			showErrorMsg = new ShowErrorMsg();
		}
		return showErrorMsg;
	}

	public void showErrorDialog(String tag, ApiAsyncTask.ApiRequestListener listener,
			ErrorMsg msg) {
		// When the dialog is shown the listener is not called; the listener hears of the error
		// only when no activity is recorded.
		Activity activity = getDeActivity();
		if (activity != null) {
			Dialog dialog = createDialog(activity, msg.getErrorMsg());
			dialog.show();
		} else {
			if (listener != null && tag != null) {
				listener.onError(tag, msg.getErrorCode(), msg.getErrorMsg());
			}
		}
	}

	/**
	 * With no recorded activity, the message is dropped without any callback.
	 */
	public void showErrorDialog(String message) {
		Activity activity = getDeActivity();
		if (activity != null) {
			Dialog dialog = createDialog(activity, message);
			dialog.show();
		} 
	}

	private Dialog createDialog(Activity activity, String message) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final PromptDialog dialog = new PromptDialog(activity, R.style.Dialog);
		// Inflated with a null parent, so the root gets its layout params from the addContentView
		// call below.
		View layout = inflater.inflate(R.layout.dialog_error, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// A null message keeps whatever text the layout gives dialog_message.
		if (message != null) {
			TextView tvMessage = (TextView) layout
					.findViewById(R.id.dialog_message);
			tvMessage.setText(message);
		}
		
		LightRichBubbleText okbtn = (LightRichBubbleText) layout
				.findViewById(R.id.sure_btn);
		// The OK button only dismisses the dialog; nothing is reported back to the caller.
		okbtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * 当前activity
	 * @return 当前activity，没有时为null
     */
	public static Activity getDeActivity() {
		// May return an activity that is paused or finishing; a destroyed one is cleared.
		if (topActivity != null && topActivity.get() != null) {
			return topActivity.get();
		}
		return null;
	}


	static class Lightcallbacks implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		/*
           当Activity恢复到前台时记录当前Activity
         */
		@Override
		public void onActivityResumed(Activity activity) {
			// Resume records topActivity; destroy clears it if it is still the recorded one.
			topActivity = new WeakReference<>(activity);
			// Logs the class in a stack-trace-like Name.java:1 form, so the entry reads like a
			// source location in logcat.
			Class clazz = activity.getClass();
			Log.d("当前的Activity" , clazz.getName()+"$("+clazz.getSimpleName() +".java:1)");
		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// The identity check stops the destroy of an older activity from clearing the record
			// of a newer one that has since resumed.
			if (topActivity != null && topActivity.get() == activity) {
				topActivity = null;
			}
		}
	}
	

}
