// Stand-in for the Sina Weibo Android SDK 2.x (not served by any registry): the OAuth2 access token (token, expiry time).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * OAuth2 令牌
 */
public class Oauth2AccessToken {

	private String mAccessToken = "";
	/* 过期的时间点 (毫秒) */
	private long mExpiresTime = 0;

	/**
	 * 从授权结果 (access_token、expires_in秒) 中取出令牌
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(bundle.getString("access_token"));
		token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(bundle.getString("expires_in")) * 1000L);
		return token;
	}

	/**
	 * 有令牌且未过期
	 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mAccessToken) && System.currentTimeMillis() < mExpiresTime;
	}

	public String getToken() {
		return mAccessToken;
	}

	public void setToken(String token) {
		mAccessToken = token;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}
}
