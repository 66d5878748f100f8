// Stand-in for the WeChat Open SDK (not served by any registry): plays the WeChat client, which answers every valid share with ERR_OK as once the user has sent it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * IWXAPI的实现
 */
final class WXApiImpl implements IWXAPI {

	private Context mContext;

	/* registerApp后的appId */
	private String mRegisteredAppId;

	WXApiImpl(Context context) {
		mContext = context;
	}

	@Override
	public boolean registerApp(String appId) {
		if (TextUtils.isEmpty(appId)) {
			return false;
		}
		mRegisteredAppId = appId;
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		// 未注册的应用或参数不合法时微信不受理
		if (mRegisteredAppId == null || !req.checkArgs()) {
			return false;
		}
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.transaction = req.transaction;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);

		String packageName = mContext.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		int type = intent.getIntExtra(BaseResp.KEY_COMMAND_TYPE, 0);
		if (type == SendMessageToWX.COMMAND_SENDMESSAGE_TO_WX) {
			handler.onResp(new SendMessageToWX.Resp(intent.getExtras()));
			return true;
		}
		return false;
	}
}
