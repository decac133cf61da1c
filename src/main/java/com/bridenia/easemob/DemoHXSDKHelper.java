/*
 * Eagerly created singleton that keeps a list of the activities that can currently receive chat
 * events, most recent first.
 */
package com.bridenia.easemob;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * 环信辅助类：记录在前台接收聊天事件的界面
 */
public class DemoHXSDKHelper {

	private static DemoHXSDKHelper instance = new DemoHXSDKHelper();

	private List<Activity> activityList = new ArrayList<Activity>();

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			// Inserted at the front so index 0 is the latest screen; the contains check stops
			// duplicates on repeated resumes.
			activityList.add(0, activity);
		}
	}

	public void popActivity(Activity activity) {
		// Removing an activity that is not in the list does nothing.
		activityList.remove(activity);
	}
}
