// Stand-in for the WeChat Open SDK (not served by any registry): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * 应用发给微信的请求
 */
public abstract class BaseReq {

	/** 请求的唯一标识，原样回到应答中 */
	public String transaction;

	/** 命令类型 */
	public abstract int getType();

	/** 参数是否合法 */
	public abstract boolean checkArgs();
}
