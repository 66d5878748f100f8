// Stand-in for the WeChat Open SDK (not served by any registry): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * 应用发给微信的请求
 */
public abstract class BaseReq {

	/** 请求的唯一标识 */
	public String transaction;
}
