/*
 * Exception for a failed Weibo HTTP request that keeps the response status code alongside the
 * message text passed to the base exception.
 */
package com.zalrorix.share.sina.exception;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Http 请求异常
 * 
 */
public class WeiboHttpException extends WeiboException {

    private static final long serialVersionUID = 1L;
    private final int mStatusCode;

    public WeiboHttpException(String data, int statusCode) {
        super(data);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
