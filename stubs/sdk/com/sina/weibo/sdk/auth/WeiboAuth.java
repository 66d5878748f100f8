// Stand-in for the Sina Weibo Android SDK 2.x (not served by any registry): the app's registration (app key, redirect url, scope) used to authorize; the stand-in client needs none of it.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * 微博授权信息
 */
public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
