// Stand-in for the Tencent Weibo Android SDK (not served by any registry): SSO helper; the app calls it only with the Tencent Weibo client (com.tencent.WBlog) installed, so it answers as the client does once the user has agreed (a new token for the phone's account).
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * 通过腾讯微博客户端授权
 */
public class AuthHelper {

	/* 客户端上登录的账号 */
	private static final String CLIENT_PREFS = "com_tencent_weibo_client";

	/* 客户端发放的令牌有效期 (秒)：7天 */
	private static final long TOKEN_EXPIRES_IN = 7L * 24 * 60 * 60;

	private static OnAuthListener sListener;

	/**
	 * 登记应用和授权结果的回调
	 */
	public static void register(Context context, long appId, String appSecret, OnAuthListener listener) {
		sListener = listener;
	}

	public static void unregister(Context context) {
		sListener = null;
	}

	/**
	 * 请求客户端授权，客户端应答后回调onAuthPassed
	 */
	public static void auth(Context context, String extra) {
		final OnAuthListener listener = sListener;
		SharedPreferences sp = context.getSharedPreferences(CLIENT_PREFS, Context.MODE_PRIVATE);
		if (!sp.contains("openid")) {
			sp.edit().putString("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase()).commit();
		}
		final WeiboToken token = new WeiboToken();
		token.accessToken = UUID.randomUUID().toString().replace("-", "");
		token.expiresIn = TOKEN_EXPIRES_IN;
		token.openID = sp.getString("openid", "");
		token.omasKey = UUID.randomUUID().toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				listener.onAuthPassed(token.openID, token);
			}
		});
	}
}
