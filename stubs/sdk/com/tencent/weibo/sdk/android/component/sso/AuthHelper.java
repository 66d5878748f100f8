// Stand-in for the Tencent Weibo Android SDK (not served by any registry): SSO helper; no Tencent Weibo client app exists here, so auth answers onWeiBoNotInstalled.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

/**
 * 通过腾讯微博客户端授权
 */
public class AuthHelper {

	private static long sAppId;

	private static OnAuthListener sListener;

	private AuthHelper() {
	}

	/**
	 * 登记应用和授权结果的回调
	 */
	public static void register(Context context, long appId, String appSecret, OnAuthListener listener) {
		sAppId = appId;
		sListener = listener;
	}

	public static void unregister(Context context) {
		sListener = null;
	}

	/**
	 * 请求客户端授权；客户端未安装，回调onWeiBoNotInstalled，返回false
	 */
	public static boolean auth(Context context, String extra) {
		if (sListener != null) {
			sListener.onWeiBoNotInstalled();
		}
		return false;
	}

	/** 登记的appId，供网页授权使用 */
	public static long getAppId() {
		return sAppId;
	}
}
