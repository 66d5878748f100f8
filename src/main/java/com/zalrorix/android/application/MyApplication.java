/*
 * Keeps an application-wide list of registered activities and one object handed between screens;
 * activities register through addActivity and removeActivity, and exitApplication finishes each
 * registered activity not already finishing.
 */
package com.zalrorix.android.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序类：保存打开的Activity，并在页面之间传递对象
 * 
 * @Package com.zalrorix.android.application
 * @ClassName: MyApplication.java
 */
public class MyApplication extends Application {

	/**
	 * A LinkedList keeps registration order; an activity added twice appears twice, and
	 * removeActivity drops only its first occurrence.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	// 页面之间传递的对象
	private Object model;

	/**
	 * 添加Activity
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 移除Activity
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭所有Activity，退出应用
	 */
	public void exitApplication() {
		// finish时会回调removeActivity，先复制一份
		List<Activity> activities = new ArrayList<Activity>(activityList);
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing afterwards also drops entries for activities that were already finishing or
		// that never removed themselves.
		activityList.clear();
	}

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}
}
