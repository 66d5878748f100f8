// Stand-in for the Sina Weibo Android SDK 2.x (not served by any registry): result of an authorization.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 授权结果回调
 */
public interface WeiboAuthListener {

	/** 授权完成，values中有 access_token、expires_in */
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
