package com.norralia.gamesdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 储值流程中打开的界面，支付结束时一并关闭
 */
public class FinishUtil {
	private static final FinishUtil collector = new FinishUtil();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static FinishUtil getActivityCollector() {
		return collector;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) activity.finish();
		}
		activities.clear();
	}
}
