/*
 * Base for messaging-style platforms that need only an app ID. It keeps one auth listener and one
 * share listener, and leaves auth and releaseAuth to subclasses.
 */
package com.zalrorix.api.api.platform.pf;

import android.app.Activity;

import com.zalrorix.api.api.imp.ShareAuthorizeListener;
import com.zalrorix.api.api.imp.ShareContentListener;
import com.zalrorix.api.api.parents.AbsShareApi;

/**
 * description: 第三方 被用来 沟通和接受记录的社交平台
 */
public abstract class AbsPlatform_Communication extends AbsShareApi {

	/**
	 * Declared here rather than in AbsShareApi, so it is a separate field from the same-named ones
	 * in AbsPlatform_Social and AbsPlatform_Weibo.
	 */
	public ShareAuthorizeListener authListener = null;

	public ShareContentListener shareListener = null;
	

	/**
	 * 
	 * @param appId
	 * @param act
	 */
	public AbsPlatform_Communication(String appId, Activity act) {
		// The two-argument AbsShareApi constructor leaves appKey, appSecret and redirectUri null.
		super(appId,  act);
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
		this.shareListener = l;
	}
	

	/**
	 * 请求授权
	 */
	public abstract void auth();
	
	/**
	 * 解除授权
	 */
	public abstract void releaseAuth();
	
}
