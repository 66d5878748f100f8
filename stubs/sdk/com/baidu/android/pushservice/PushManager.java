// Stand-in for the Baidu Cloud Push SDK (not served by any registry): startWork keeps the binding the app asked for; nothing is pushed.
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * 推送服务入口
 */
public class PushManager {

	private static final String PREFS_NAME = "com.baidu.pushservice.bind";

	/**
	 * 以apiKey绑定推送服务
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("api_key", apiKey).commit();
	}
}
