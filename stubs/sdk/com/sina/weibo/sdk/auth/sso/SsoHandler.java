// Stand-in for the Sina Weibo Android SDK 2.x (not served by any registry): SSO through the Weibo client; the stand-in client answers as once the user has agreed (new token for the phone's account).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.Random;
import java.util.UUID;

/**
 * SSO授权：客户端的应答经 authorizeCallBack 交给 WeiboAuthListener
 */
public class SsoHandler {

	/** SSO授权的请求码 */
	public static final int REQUEST_CODE_SSO_AUTH = 32973;

	/* 客户端发放的令牌有效期 (秒)：30天 */
	private static final long TOKEN_EXPIRES_IN = 30L * 24 * 60 * 60;

	/* 客户端上登录的账号 */
	private static final String CLIENT_PREFS = "com_weibo_sdk_client";

	private Activity mAuthActivity;
	private WeiboAuth mWeiboAuth;
	private WeiboAuthListener mAuthListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		mAuthActivity = activity;
		mWeiboAuth = weiboAuth;
	}

	/**
	 * 请求客户端授权；用户同意后客户端返回 access_token、expires_in、uid，
	 * app key 为空时返回错误
	 */
	public void authorize(WeiboAuthListener listener) {
		mAuthListener = listener;
		final Intent data = new Intent();
		if (TextUtils.isEmpty(mWeiboAuth.getAppKey())) {
			data.putExtra("error", "invalid_client");
		} else {
			data.putExtra("access_token", UUID.randomUUID().toString().replace("-", ""));
			data.putExtra("expires_in", String.valueOf(TOKEN_EXPIRES_IN));
			data.putExtra("uid", getClientUid());
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				authorizeCallBack(REQUEST_CODE_SSO_AUTH, Activity.RESULT_OK, data);
			}
		});
	}

	/**
	 * 客户端的应答 (在 Activity.onActivityResult 中转交)
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SSO_AUTH || mAuthListener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			String error = data.getStringExtra("error");
			if (error == null) {
				mAuthListener.onComplete(data.getExtras());
			} else {
				mAuthListener.onWeiboException(new WeiboException(error));
			}
		} else {
			mAuthListener.onCancel();
		}
	}

	/* 客户端账号的uid，第一次使用时生成 */
	private String getClientUid() {
		SharedPreferences sp = mAuthActivity.getSharedPreferences(CLIENT_PREFS, Context.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
			sp.edit().putString("uid", uid).commit();
		}
		return uid;
	}
}
