/*
 * Handles push broadcasts: for action 10001 with a byte payload, it decodes the payload to a
 * string and either wipes local data or posts a system notification. A JSON payload whose pushCode
 * is 1002 runs deleteResources, which clears the saved login preferences, the database, the files
 * in the app directory and the image caches. Any other payload becomes a notification that opens
 * the app's launch activity. onReceive stores its context in a field that the helpers read, so
 * they work only after onReceive has set it.
 */
package com.valtario.product.push;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtario.product.R;
import com.valtario.product.db.DatabaseHelper;
import com.valtario.product.db.DatabaseManager;
import com.valtario.product.utils.FileManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver{

	Context context;
	/**
	 * Channel id used both to create the channel and in the builder; the two must match for
	 * notifications to appear on Android O and later.
	 */
	String channel = "kyg";
	@SuppressLint("ResourceAsColor")
	@Override
	public void onReceive(Context context, Intent intent) {
		// 获得广播消息的内容

		Bundle bundle = intent.getExtras();
		// Helpers read this field rather than taking a context parameter.
		this.context = context;
		// 获取消息内容
		byte[] msgContent = bundle.getByteArray("payload");

		if (bundle.getInt("action") == 10001) {
			if (msgContent != null) {
				// Decodes with the platform default charset.
				String json = new String(msgContent);
				try {
					// A payload containing "pushCode" that is not valid JSON, or that lacks an
					// integer pushCode, throws and is caught below, so nothing is shown.
					if (json.contains("pushCode")){
						JSONObject jsonObject = new JSONObject(json);
						int pushCode = jsonObject.getInt("pushCode");
						// Code 1002 clears local data instead of notifying; any other code posts a
						// notification.
						if (pushCode == 1002){
							deleteResources();
						}else {
							showNotification(json,null);
						}
					}else {
						showNotification(json,null);
					}

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Builds a high-importance channel with lights and vibration; the pattern alternates off and
	 * on durations in milliseconds, starting with a 100 ms delay.
	 */
	public NotificationManager AdaptationO(){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		NotificationChannel notificationChannel = new NotificationChannel(channel, "快易销", NotificationManager.IMPORTANCE_HIGH);  //设置渠道
		notificationChannel.setDescription("快易销");
		notificationChannel.enableLights(true);
		notificationChannel.setLightColor(Color.RED);
		notificationChannel.enableVibration(true);
		notificationChannel.setVibrationPattern(new long []{100, 200, 300, 400, 500, 400, 300, 200, 400});
		notificationManager.createNotificationChannel(notificationChannel);
		return notificationManager;
	}

	private void showNotification(String json,Intent intent){
		// Defaults to the app's launch intent, or to an empty Intent when the package has no
		// launch activity.
		if (intent==null){
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (intent == null){
				intent = new Intent();
			}
		}
		NotificationManager manager;
		// NotificationChannel exists only from API 26, so the channel is created only there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			manager = AdaptationO();
		}else {
			manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		}



		NotificationCompat.Builder notificationBulid = new NotificationCompat.Builder(context,channel);

		// The millisecond clock cast to int keeps its low 32 bits and serves as both request code
		// and notification id, so a notification one millisecond later gets a different id and
		// does not replace the earlier one.
		int requestCode = (int) System.currentTimeMillis();
		if (json.contains("pushCode")){

			try {
				JSONObject jsonObject = new JSONObject(json);

				PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				// The JSON must hold "title" and "content" strings; a missing one throws
				// JSONException, which is caught, and no notification is posted.
				notificationBulid.setContentTitle(jsonObject.getString("title"))
						.setContentText(jsonObject.getString("content"))
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentIntent(pIntent)
						.setTicker("您有新消息，请注意查收！")
						.build();
				manager.notify(requestCode,notificationBulid.build());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}else {
			PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			// A non-JSON payload is used as both title and text.
			notificationBulid.setContentTitle(json)
					.setContentText(json)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentIntent(pIntent)
					.setTicker("您有新消息，请注意查收！")
					.build();
			manager.notify(requestCode,notificationBulid.build());
		}
	}
	/**
	 * Clears data in this order: preferences, database, directory files, image caches.
	 */
	public void deleteResources() {
		removeShareData();
		// 删除数据库
		DatabaseManager.initializeInstance(new DatabaseHelper(context), context);
		DatabaseManager.getInstance().deleteDatabase();
		// 删除快易销目录下的文件
		File cacheDir = FileManager.getPosunDir();
		// With no directory the method returns early, which also skips clearing the image caches.
		if (cacheDir == null) {
			return;
		}
		// 删除目录下的所有文件
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read.
		if (files != null) {
			for (File file : files) {
				deleteFile(file);
			}
		}
		// 删除目录
		cacheDir.delete();
		//删除ImageLoader相关磁盘和缓存缓存
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
	}
	//递归删除目录或文件
	private void deleteFile(File file) {
		// Deletes depth first, because File.delete fails on a directory that is not empty; paths
		// that do not exist are skipped.
		if (!file.exists())
			return;
		if (file.isFile()) {
			file.delete();
			return;
		}
		File files[] = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			deleteFile(files[i]);
		}
		file.delete();
	}
	/**
	 * 清空本地保存的账户信息
	 */
	private void removeShareData() {
		// The entry keyed by the stored user-name value is removed first, read before USER_NAME
		// itself is removed.
		final SharedPreferences passwordSettings = context.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = passwordSettings.edit();
		editor.remove(passwordSettings.getString("USER_NAME", ""));
		editor.remove("USER_NAME");
		editor.remove("PASSWORD");
		editor.remove("headparam");
		editor.remove("empId");
		editor.remove("password");
		editor.remove("empName");
		editor.remove("orgId");
		editor.remove("orgName");
		editor.remove("imsi");
		editor.remove("imei");
		editor.remove("sex");
		editor.remove("workPhone");
		editor.remove("mobilePhone");
		editor.remove("email");
		editor.remove("tmpVarchar6");
		editor.remove("tmpVarchar7");
		editor.remove("userStatus");
		// commit writes synchronously, so the preferences are cleared on disk before the database
		// is deleted.
		editor.commit();
	}
}
