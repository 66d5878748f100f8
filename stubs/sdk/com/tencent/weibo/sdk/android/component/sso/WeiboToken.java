// Stand-in for the Tencent Weibo Android SDK (not served by any registry): the token the client hands back after SSO.
package com.tencent.weibo.sdk.android.component.sso;

/**
 * 授权令牌
 */
public class WeiboToken {

	public String accessToken;

	/** 有效期 (秒) */
	public long expiresIn;

	public String openID;

	public String omasKey;
}
