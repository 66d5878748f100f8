// Stand-in for the Baidu Cloud Push SDK (not served by any registry): startWork binds the app and answers with the bind broadcast the SDK sends.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * 推送服务入口
 */
public class PushManager {

	/** 推送服务发给应用的广播 */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	private static final String PREFS_NAME = "com.baidu.pushservice.bind";

	/**
	 * 以apiKey绑定推送服务。绑定结果 (method_bind) 以广播发给本应用：
	 * error_msg 为 0 表示成功，content 为应答json (user_id/channel_id)
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// 同一个apiKey只分配一次user_id/channel_id
		if (!apiKey.equals(sp.getString("api_key", null))) {
			Random random = new Random();
			sp.edit().putString("api_key", apiKey)
					.putInt("login_type", loginType)
					.putString("user_id", String.valueOf(random.nextLong() & Long.MAX_VALUE))
					.putString("channel_id", String.valueOf(random.nextLong() & Long.MAX_VALUE))
					.commit();
		}
		JSONObject content = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			params.put("user_id", sp.getString("user_id", ""));
			params.put("channel_id", sp.getString("channel_id", ""));
			content.put("response_params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", 0);
		intent.putExtra("content", content.toString().getBytes());
		context.sendBroadcast(intent);
	}
}
