// Stand-in for the WeChat Open SDK (not served by any registry): WeChat's answer to a request, carried in an Intent's extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * 微信返回给应用的应答
 */
public abstract class BaseResp {

	/** Intent中命令类型的键 */
	public static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

	/**
	 * 错误码
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public String errStr;

	public String transaction;

	/** 命令类型 */
	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_COMMAND_TYPE, getType());
		bundle.putInt("_wxapi_baseresp_errcode", errCode);
		bundle.putString("_wxapi_baseresp_errstr", errStr);
		bundle.putString("_wxapi_baseresp_transaction", transaction);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
		errStr = bundle.getString("_wxapi_baseresp_errstr");
		transaction = bundle.getString("_wxapi_baseresp_transaction");
	}
}
