// Stand-in for the WeChat Open SDK (not served by any registry): creates the IWXAPI handle.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * IWXAPI工厂
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApiImpl(context.getApplicationContext());
	}
}
