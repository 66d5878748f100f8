/*
 * Adds Tencent Weibo login to the Weibo base activity. initData first runs the parent setup, then
 * reads the app id, secret and URL from string resources and creates the manager and the API
 * object with authListener attached. Subclasses call canAuthorizeTecent to decide whether to log
 * in and authorizedTecent to start the login, and they override tecentAuthSucc to act on success.
 */
package com.zalrorix.share.tecent.ui.activity;

import android.text.TextUtils;

import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.api.api.bean.tencent.weibo.auth.Bean_AuthResult_Tencent;
import com.zalrorix.api.api.imp.ShareAuthorizeListener;
import com.zalrorix.api.api.parents.SHARETYPE;
import com.zalrorix.api.tencent.weibo.api.TencentApi_Weibo;
import com.zalrorix.api.tencent.weibo.api.db.TencentManager;
import com.zalrorix.share.sina.activity.BaseSinaActivity;

public abstract class BaseTecentActivity extends BaseSinaActivity implements TecentConstant{
	protected TencentManager manager ;
	protected long appid; 
	protected String appSecket;
	protected String appUrl ;
	
	protected TencentApi_Weibo tencent = null;
	
	protected ShareAuthorizeListener authListener = new ShareAuthorizeListener() {
		
		@Override
		public void OnError(String message) {
		}
		
		@Override
		public void OnAuthorizeResult(Bean_AuthResult_Tencent bundle) {
			// An error code of 1 marks success, and its toast appears only in the non-SSO flow;
			// any other code shows the failure message.
			if(bundle.getErrorCode() == 1){
				if (!tencent.isSupportSSO()){
					ToastUtil.warnMessageById(getApplicationContext(), "tecent_bundle_succ");
				}
				tecentAuthSucc();
			}else{
				ToastUtil.warnMessageById(getApplicationContext(), "tecent_bundle_fail");
			}
		}
		
		@Override
		public void OnAuthorizeReleaseResult(int releaseTime, SHARETYPE shareType) {
		}
		
		@Override
		public void OnAuthorizeCancelResult(SHARETYPE shareType) {
		}
	};
	@Override
    protected void initData() {
    	super.initData();
    	// The key resource must hold a decimal number or Long.parseLong throws. The id is turned
    	// back into a string for the API.
    	appid = Long.parseLong(getResources().getString(resourceUtil.getStringId("weibo_tecent_key")));
    	appSecket = getResources().getString(resourceUtil.getStringId("weibo_tecent_secrect"));
    	appUrl = getResources().getString(resourceUtil.getStringId("weibo_tecent_url"));
    	manager = new TencentManager(getApplicationContext());
    	tencent = new TencentApi_Weibo(appid+"", appSecket, appUrl, this);
    	tencent.setShareAuthorizeListener(authListener);
    	
    }
	protected boolean canAuthorizeTecent(){
		// Needs initData to have run first, because manager and tencent are null until then.
		return TextUtils.isEmpty(manager.getAccessToken()) || tencent.isAuthTimeOut();
	}
	
	protected void authorizedTecent(){
		 if (tencent.isSupportSSO()){
			tencent.authSSO();
		 }else{
			 tencent.auth();
		 }
	}
	protected void tecentAuthSucc(){
		
	}
}
