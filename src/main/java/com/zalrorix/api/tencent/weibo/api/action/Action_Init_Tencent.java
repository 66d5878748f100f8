/*
 * Builds an OAuthV2 from the redirect URI, app key and secret held by weiboApi, and restores a
 * stored session into the shared oAuthV2. initManager reads the token, expiry, openid and openkey
 * from TencentManager; a token that is blank after trimming marks authorisation as failed,
 * otherwise all four values are copied in and authorisation is marked passed.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.tencent.weibo.api.db.TencentManager;
import com.zalrorix.api.tencent.weibo.src.weibo.oauthv2.OAuthV2;
import com.zalrorix.api.tencent.weibo.src.weibo.oauthv2.OAuthV2Client;

public final class Action_Init_Tencent extends AbsAction_Tencent
{
	/**
	 * 初始化
	 */
	public OAuthV2 init()
	{
		OAuthV2 oAuth = new OAuthV2(weiboApi.redirectUri);
		oAuth.setClientId(weiboApi.appKey);
		oAuth.setClientSecret(weiboApi.appSecret);
		return oAuth;
	}

	/**
	 * 初始化本地储存管理
	 */
	public void initManager()
	{
		// 实例化本地储存管理
		TencentManager manager = new TencentManager(activity);
		// 获取access_token
		String accessToken = manager.getAccessToken();
		// 获取有效时间
		String expiresIn = manager.getExpiresIn();
		// 获取openid
		String openid = manager.getOpenId();
		// 获取openkey
		String openkey = manager.getOpenkey();
		// 如果没有以保存的access_token
		if (accessToken.trim().length() == 0)
		{
			// 则认为授权没通过
			weiboApi.setIsAuthPass(false);
		}
		else
		{
			// 设置AccessToken
			oAuthV2.setAccessToken(accessToken);
			// 设置有效时间
			oAuthV2.setExpiresIn(expiresIn);
			// 设置openid、openkey
			oAuthV2.setOpenid(openid);
			oAuthV2.setOpenkey(openkey);
			// Set only after all four values are copied, so a passed flag always comes with a
			// filled oAuthV2.
			weiboApi.setIsAuthPass(true);
		}
		// 关闭连接
		OAuthV2Client.getQHttpClient().shutdownConnection();
	}
}
