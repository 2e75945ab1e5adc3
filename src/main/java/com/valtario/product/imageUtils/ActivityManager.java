/*
 * Keeps a static map from string keys to activities, so code elsewhere can look an activity up by
 * key, unregister it, or finish every registered activity and empty the map.
 */
package com.valtario.product.imageUtils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityManager {
	private static Map<String, Activity> activitys = new HashMap<String, Activity>();

	public static Map<String, Activity> getActivitys() {
		return activitys;
	}

	public static Activity getActivity(String key) {
		return activitys.get(key);
	}

	public static void addActivity(Activity activity, String key) {
		activitys.put(key, activity);
	}

	public static void removeActivity(String key) {
		activitys.remove(key);
	}

	public static void removeAllActivity() {
		for (Activity activity : activitys.values()) {
			activity.finish();
		}
		activitys.clear();
	}
}
