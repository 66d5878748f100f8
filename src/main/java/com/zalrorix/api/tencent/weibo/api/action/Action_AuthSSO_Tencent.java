/*
 * Authorizes through the installed Weibo client via AuthHelper, falling back to the SDK's
 * Authorize screen when the client is missing or its version does not match. On success the token
 * fields and the current time are saved through TencentManager and the API is marked authorized.
 * Both success and failure report to authListener when one is set, then unregister the helper.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import android.content.Intent;

import com.zalrorix.api.api.bean.tencent.weibo.auth.Bean_AuthResult_Tencent;
import com.zalrorix.api.tencent.weibo.api.db.TencentManager;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

public class Action_AuthSSO_Tencent extends AbsAction_Tencent{
	
	/**
	* 通过微博客户端授权，客户端不可用时跳转到sdk授权页面
	*/
	public void authSSO() {
		// appKey must be a numeric string; otherwise Long.parseLong throws NumberFormatException
		// before any registration happens.
		AuthHelper.register(activity, Long.parseLong(weiboApi.appKey), weiboApi.appSecret, new AuthListener());
		AuthHelper.auth(activity, "");
	}
	
	private class AuthListener implements OnAuthListener {

		@Override
		public void onWeiBoNotInstalled() {
			Intent intent = new Intent(activity,Authorize.class);
			activity.startActivity(intent);
		}

		@Override
		public void onWeiboVersionMisMatch() {
			Intent intent = new Intent(activity,Authorize.class);
			activity.startActivity(intent);
		}

		@Override
		public void onAuthFail(int result, String err) {
			if (weiboApi.authListener != null) {
				Bean_AuthResult_Tencent t = new Bean_AuthResult_Tencent();
				// Error code 2 marks a failed SSO authorization, against 1 on success below.
				t.setErrorCode(2);
				weiboApi.authListener.OnAuthorizeResult(t);
			}
			try{
				AuthHelper.unregister(activity);
			}catch(Exception e){}
		}

		@Override
		public void onAuthPassed(String name, WeiboToken token) {
			TencentManager manager = new TencentManager(activity);
			// Stored records are cleared before saving, so the new token set replaces the previous
			// one.
			manager.clearDB();
			manager.saveAccessToken(token.accessToken);
			manager.saveExpiresIn(String.valueOf(token.expiresIn));
			manager.saveOpenId(token.openID);
			manager.saveOpenkey(token.omasKey);
			// The auth time is stored in milliseconds; Action_Auth_Timeout_Tencent divides it by
			// 1000 before adding expiresIn.
			manager.saveAuthTime(String.valueOf(System.currentTimeMillis()));
			weiboApi.setIsAuthPass(true);
			if (weiboApi.authListener != null) {
				Bean_AuthResult_Tencent t = new Bean_AuthResult_Tencent();
				t.setErrorCode(1);
				weiboApi.authListener.OnAuthorizeResult(t);
			}
			try{
				AuthHelper.unregister(activity);
			}catch(Exception e){}
		}
	}
	
}
