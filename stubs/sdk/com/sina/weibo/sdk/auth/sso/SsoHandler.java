// Stand-in for the Sina Weibo Android SDK 2.x (not served by any registry): SSO through the Weibo client; the stand-in client answers as once the user has agreed (a new token).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * SSO授权：客户端的应答经 authorizeCallBack 交给 WeiboAuthListener
 */
public class SsoHandler {

	/** SSO授权的请求码 */
	public static final int REQUEST_CODE_SSO_AUTH = 32973;

	/* 客户端发放的令牌有效期 (秒)：30天 */
	private static final long TOKEN_EXPIRES_IN = 30L * 24 * 60 * 60;

	private WeiboAuthListener mAuthListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	/**
	 * 请求客户端授权；用户同意后客户端返回 access_token、expires_in
	 */
	public void authorize(WeiboAuthListener listener) {
		mAuthListener = listener;
		final Intent data = new Intent();
		data.putExtra("access_token", UUID.randomUUID().toString().replace("-", ""));
		data.putExtra("expires_in", String.valueOf(TOKEN_EXPIRES_IN));
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				authorizeCallBack(REQUEST_CODE_SSO_AUTH, Activity.RESULT_OK, data);
			}
		});
	}

	/**
	 * 客户端的应答 (在 Activity.onActivityResult 中转交，别的请求码不理)
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SSO_AUTH) {
			mAuthListener.onComplete(data.getExtras());
		}
	}
}
