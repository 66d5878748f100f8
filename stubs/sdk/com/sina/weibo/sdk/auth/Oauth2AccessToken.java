// Stand-in for the Sina Weibo Android SDK 2.x (not served by any registry): the OAuth2 access token (uid, token, expiry time).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * OAuth2 令牌
 */
public class Oauth2AccessToken {

	private String mUid = "";
	private String mAccessToken = "";
	/* 过期的时间点 (毫秒) */
	private long mExpiresTime = 0;

	public Oauth2AccessToken() {
	}

	/**
	 * 从授权结果中取出令牌
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(getString(bundle, "uid"));
		token.setToken(getString(bundle, "access_token"));
		token.setExpiresIn(getString(bundle, "expires_in"));
		return token;
	}

	private static String getString(Bundle bundle, String key) {
		String value = bundle.getString(key);
		return value == null ? "" : value;
	}

	/**
	 * 有令牌且未过期
	 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mAccessToken) && mExpiresTime != 0
				&& System.currentTimeMillis() < mExpiresTime;
	}

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		mUid = uid;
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

	/**
	 * 设置有效期 (秒，从现在算起)
	 */
	public void setExpiresIn(String expiresIn) {
		if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
			setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
		}
	}
}
