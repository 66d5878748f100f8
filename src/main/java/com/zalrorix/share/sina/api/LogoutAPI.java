/*
 * Revokes the Weibo authorization of the token given at construction: logout posts an otherwise
 * empty parameter set, to which the base class adds access_token.
 */
package com.zalrorix.share.sina.api;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 注销：取消授权
 */
public class LogoutAPI extends AbsOpenAPI {

	/** 注销地址（URL） */
	private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";

	public LogoutAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/**
	 * 异步取消用户的授权
	 * 
	 * @param listener 异步请求回调接口
	 */
	public void logout(RequestListener listener) {
		requestAsync(REVOKE_OAUTH_URL, new WeiboParameters(), HTTPMETHOD_POST, listener);
	}

}
