/*
 * Starts interactive OAuth v2 authorization by launching TecentResultActivity, leaving this action
 * in that activity's static aat field. finishOAuthV2 later takes the resulting OAuthV2. On status
 * 0 it persists the token fields and auth time; otherwise it clears storage. In both cases it sets
 * the API's auth flag, pushes the object back into TencentApi_Weibo and reports the parsed status
 * to authListener on the UI thread.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import android.content.Intent;

import com.zalrorix.android.util.LogUtil;
import com.zalrorix.api.api.bean.tencent.weibo.auth.Bean_AuthResult_Tencent;
import com.zalrorix.api.api.imp.ShareAuthorizeListener;
import com.zalrorix.api.tencent.weibo.api.TencentApi_Weibo;
import com.zalrorix.api.tencent.weibo.api.adapter.TecentResultActivity;
import com.zalrorix.api.tencent.weibo.api.db.TencentManager;
import com.zalrorix.api.tencent.weibo.api.parse.auth.TencentAuthParse;
import com.zalrorix.api.tencent.weibo.src.weibo.oauthv2.OAuthV2;

public final class Action_Auth_Tencent extends AbsAction_Tencent{
	
	/**
	 * 鉴权
	 */
	public void auth(){
		Intent intent = new Intent(activity, TecentResultActivity.class);
		// The field is static, so only the latest auth action is held; starting a second
		// authorization before the first finishes replaces the reference.
		TecentResultActivity.aat = this;
	    intent.putExtra("TecentApi", "OAuthV2");
	    intent.putExtra("cls", activity.getClass());
	    activity.startActivity(intent); 
	
	}
	
	
    /**
     * 获取ShareAuthorizeListener
     * @return
     */
    public ShareAuthorizeListener getShareAuthorizeListener(){
    	return weiboApi.authListener;
    }


	public OAuthV2 getOAuthV2() {
		return oAuthV2;
	}


	public void finishOAuthV2(final OAuthV2 oAuthV2) {
		this.oAuthV2 = oAuthV2;
		// Only status 0 counts as success; any other value clears the stored credentials and marks
		// the API unauthorized.
		if(oAuthV2.getStatus()==0){
			TencentManager tecentManager = new TencentManager(activity);
			tecentManager.saveAccessToken(oAuthV2.getAccessToken());
			tecentManager.saveExpiresIn(oAuthV2.getExpiresIn());
			tecentManager.saveOpenId(oAuthV2.getOpenid());
			tecentManager.saveOpenkey(oAuthV2.getOpenkey());
			// Milliseconds, as on the SSO path, so isTimeOut treats both authorization routes the
			// same way.
			tecentManager.saveAuthTime(System.currentTimeMillis()+"");
			weiboApi.setIsAuthPass(true);
			LogUtil.i("", "tecent auth complete,expires_in="+oAuthV2.getExpiresIn());
		}else{
			//鉴权失败清除用户信息
			TencentManager tencentManager = new TencentManager(activity);
			tencentManager.clearDB();
			weiboApi.setIsAuthPass(false);
		}
		//将鉴权结果同步到api对象
		((TencentApi_Weibo)weiboApi).setOAuthV2(oAuthV2);
		
		// The status is turned into a string and parsed into the bean only when a listener exists.
		if(weiboApi.authListener!=null){
			//调用解析
			final  Bean_AuthResult_Tencent t = new TencentAuthParse()
			.parseTencentWeibo(oAuthV2.getStatus()+"");
			activity.runOnUiThread(new Runnable() {
				public void run() {
					weiboApi.authListener.OnAuthorizeResult(t);
				}
			});
		}
	}
	
	
}
