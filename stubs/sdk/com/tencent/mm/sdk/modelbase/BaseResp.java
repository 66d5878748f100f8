// Stand-in for the WeChat Open SDK (not served by any registry): WeChat's answer to a request, carried in an Intent's extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * 微信返回给应用的应答
 */
public abstract class BaseResp {

	/**
	 * 错误码
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public void toBundle(Bundle bundle) {
		bundle.putInt("_wxapi_baseresp_errcode", errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
	}
}
