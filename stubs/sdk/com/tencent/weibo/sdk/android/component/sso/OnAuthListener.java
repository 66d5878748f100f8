// Stand-in for the Tencent Weibo Android SDK (not served by any registry): result of SSO through the Tencent Weibo client.
package com.tencent.weibo.sdk.android.component.sso;

/**
 * 客户端授权结果回调
 */
public interface OnAuthListener {

	/** 没有安装腾讯微博客户端 */
	void onWeiBoNotInstalled();

	/** 客户端版本不支持授权 */
	void onWeiboVersionMisMatch();

	/** 授权失败 */
	void onAuthFail(int result, String err);

	/** 授权成功 */
	void onAuthPassed(String name, WeiboToken token);
}
