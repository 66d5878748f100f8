/*
 * Receives results sent back from WeChat. onCreate builds the API client with the configured key
 * and hands the launching intent to handleIntent, which dispatches to onReq or onResp here. Every
 * path ends the activity with finish().
 */
package com.zalrorix.share.weixin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXENtryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	private ResourceUtil resourceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceUtil = ResourceUtil.getInstance(this);
		// The weixin_key string resource supplies the app id for the client.
		api = WXAPIFactory.createWXAPI(this, resourceUtil.getString("weixin_key"), true);
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		finish();
	}
	
	@Override
	public void onReq(BaseReq req) {
		Log.e("tag", "WXEntryActivity BaseReq = "+req.toString());
		finish();
	}
	
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		
		// Maps the response code to a string resource id; any code other than the three listed
		// shows the unknown message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = resourceUtil.getStringId("weixin_errcode_success");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = resourceUtil.getStringId("weixin_errcode_cancel");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = resourceUtil.getStringId("weixin_errcode_deny");
			break;
		default:
			result = resourceUtil.getStringId("weixin_errcode_unknown");
			break;
		}
		
		// Toast.makeText with an int treats it as a string resource id, so result must be a valid
		// id.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
