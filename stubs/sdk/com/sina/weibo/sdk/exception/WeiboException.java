// Stand-in for the Sina Weibo Android SDK 2.x (not served by any registry): error of an authorization or an API request.
package com.sina.weibo.sdk.exception;

/**
 * 微博SDK的异常
 */
public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 475022994858770424L;

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Throwable throwable) {
		super(throwable);
	}
}
