// Stand-in for the WeChat Open SDK (not served by any registry): the app's handle to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 应用调用微信的接口
 */
public interface IWXAPI {

	/** 将应用注册到微信 */
	boolean registerApp(String appId);

	/** 发送请求到微信，应答回到应用的 &lt;包名&gt;.wxapi.WXEntryActivity */
	boolean sendReq(BaseReq req);

	/** 解析微信发来的Intent，回调handler */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
