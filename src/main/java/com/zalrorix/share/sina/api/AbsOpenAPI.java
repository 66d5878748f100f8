package com.zalrorix.share.sina.api;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博 OpenAPI 的基类：带上 access_token 异步请求，结果交给 RequestListener
 */
public abstract class AbsOpenAPI {

	/** 访问微博服务接口的地址 */
	protected static final String API_SERVER = "https://api.weibo.com/2";
	/** POST 请求方式 */
	protected static final String HTTPMETHOD_POST = AsyncWeiboRunner.HTTPMETHOD_POST;

	/** 当前的 Token */
	protected Oauth2AccessToken mAccessToken;

	public AbsOpenAPI(Oauth2AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	/**
	 * 异步请求（在新线程中请求，结果在该线程中回调）
	 * 
	 * @param url 服务器地址
	 * @param params 请求参数（会加上 access_token）
	 * @param httpMethod 请求方式
	 * @param listener 请求后的回调接口
	 */
	protected void requestAsync(String url, WeiboParameters params,
			String httpMethod, RequestListener listener) {
		params.put("access_token", mAccessToken.getToken());
		AsyncWeiboRunner.requestAsync(url, params, httpMethod, listener);
	}

}
