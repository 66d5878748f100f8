// Stand-in for the Sina Weibo Android SDK 2.x (not served by any registry): the app's registration (app key, redirect url, scope) used to authorize.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * 微博授权信息
 */
public class WeiboAuth {

	private String mAppKey;
	private String mRedirectUrl;
	private String mScope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		mAppKey = appKey;
		mRedirectUrl = redirectUrl;
		mScope = scope;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public String getRedirectUrl() {
		return mRedirectUrl;
	}

	public String getScope() {
		return mScope;
	}
}
