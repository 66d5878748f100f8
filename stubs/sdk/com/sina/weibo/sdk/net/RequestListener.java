// Stand-in for the Sina Weibo Android SDK 2.x (not served by any registry): result of an API request (called on the request's worker thread).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 请求结果回调，在请求线程中执行
 */
public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
