/*
 * Base for social platforms set up with a key, a secret and an app ID. It holds auth, share and
 * user-info listeners, and each setter replaces one of them. Subclasses supply browser-style auth,
 * client SSO auth, the token expiry check, the SSO support check and auth release.
 */
package com.zalrorix.api.api.platform.pf;

import android.app.Activity;

import com.zalrorix.api.api.imp.ShareAuthorizeListener;
import com.zalrorix.api.api.imp.ShareContentListener;
import com.zalrorix.api.api.imp.ShareSearchSomeoneInfoListener;
import com.zalrorix.api.api.parents.AbsShareApi;

/**
 * description: 第三方 被用来 分享和接受记录的社交平台
 */
public abstract class AbsPlatform_Social extends AbsShareApi {

	/**
	 * Null until setShareAuthorizeListener runs or the public field is assigned directly.
	 */
	public ShareAuthorizeListener authListener = null;

	public ShareContentListener shareListener = null;

	public ShareSearchSomeoneInfoListener someoneInfoListener = null;

	/**
	 * 
	 * @param appKey
	 * @param secretKey
	 * @param appID
	 * @param act
	 */
	public AbsPlatform_Social(String appKey, String secretKey , String appID, Activity act) {
		// Passes null as the redirect URI, so subclasses cannot rely on redirectUri being set.
		super(appKey,secretKey , appID, null,  act);
	}

	/**
	 * 设置授权
	 * @param l
	 */
	public void setShareAuthorizeListener(ShareAuthorizeListener l)
	{
		authListener = l;

	}

	
	/**
	 * 分享结果的接口
	 * @param l
	 */
	public void setShareContentListener(ShareContentListener l)
	{
		shareListener = l;
	}

	
	public void setShareSearchSomeoneInfoListener(ShareSearchSomeoneInfoListener l)
	{
		someoneInfoListener = l;
	}


	
	/**
	 * 请求授权
	 */
	public abstract void auth();
	
	
	/**
	 * 客户端授权
	 */
	public abstract void authSSO();

	/**
	 * accessToken是否过期
	 * @return
	 */
	public abstract boolean isAuthTimeOut();
	
	/**
	 * 是否支持客户端授权
	 * @return
	 */
	public abstract boolean isSupportSSO();
	
	/**
	 * 解除授权
	 */
	public abstract void releaseAuth();
	

}
