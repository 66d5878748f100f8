/*
 * Wraps a Tencent Weibo API client for sign-in and text sharing. The constructor reads key, secret
 * and URL string resources, builds the client and registers both listeners on it. authorizedTecent
 * starts sign-in and shareContent posts text. The listeners report outcomes through toasts and the
 * optional TecentShareListener, and a successful sign-in replaces the client and manager.
 */
package com.zalrorix.share.tecent.utl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.api.api.bean.tencent.weibo.auth.Bean_AuthResult_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.share.Bean_ShareResult_Tencent;
import com.zalrorix.api.api.imp.ShareAuthorizeListener;
import com.zalrorix.api.api.imp.ShareContentListener;
import com.zalrorix.api.api.parents.SHARETYPE;
import com.zalrorix.api.tencent.weibo.api.TencentApi_Weibo;
import com.zalrorix.api.tencent.weibo.api.db.TencentManager;
import com.zalrorix.share.tecent.ui.activity.TecentConstant;

public class TecentShareUtil implements TecentConstant{

	private Activity context;
	private TencentApi_Weibo tencent = null;
	private TecentShareListener tencetShareListener;
	private long appid;
	private String appSecket;
	private String appUrl;
	private TencentManager manager;
	private ResourceUtil resourceUtil;
	
	/**
	 * Field initializers run before this body, so authListener and shareListener are already set
	 * when registered below.
	 */
	public TecentShareUtil(Activity con){
		context = con;
		resourceUtil=ResourceUtil.getInstance(context);
		
		// Long.parseLong throws NumberFormatException if weibo_tecent_key is not a whole number;
		// the value is turned back into a string for the client.
		appid = Long.parseLong(context.getResources().getString(resourceUtil.getStringId("weibo_tecent_key")));
		appSecket = context.getResources().getString(resourceUtil.getStringId("weibo_tecent_secrect"));
		appUrl = context.getResources().getString(resourceUtil.getStringId("weibo_tecent_url"));
		manager = new TencentManager(context);
		
		tencent = new TencentApi_Weibo(appid+"", appSecket, appUrl, con);
		tencent.setShareAuthorizeListener(authListener);
		tencent.setShareContentListener(shareListener);
	}
	
	/**
	 * Returns true when sign-in is needed: the stored access token is null or empty, or the client
	 * reports the authorization as timed out.
	 */
	public boolean canAuthorizeTecent(){
		return TextUtils.isEmpty(manager.getAccessToken()) || tencent.isAuthTimeOut();
	}
	
	/**
	 * Uses single sign-on when the client supports it, otherwise the plain authorization flow; the
	 * result arrives in authListener.
	 */
	public void authorizedTecent(){
		if(tencent.isSupportSSO()){
			tencent.authSSO();
		}
		else{
			tencent.auth();
		}
	}
	
	public void setTencetShareListener(TecentShareListener tencetShareListener){
		this.tencetShareListener = tencetShareListener;
	}
	
	/**
	 * Each call starts its own thread, so several calls run in no set order; the outcome comes
	 * back through shareListener.
	 */
	public void shareContent(final String text){
		new Thread(){
			@Override
			public void run() {
				tencent.shareText(text);
			}
		}.start();
	}
	
	protected ShareAuthorizeListener authListener = new ShareAuthorizeListener() {
		
		@Override
		public void OnError(String error) {
		}
		
		@Override
		public void OnAuthorizeResult(Bean_AuthResult_Tencent tencent) {
			// Only error code 1 takes the success path; any other code shows the failure toast and
			// does not notify the listener.
			if(tencent.getErrorCode() == 1){
				if(!TecentShareUtil.this.tencent.isSupportSSO()){
					ToastUtil.warnMessageById(context, "tecent_bundle_succ");
				}
				if(tencetShareListener != null){
					tencetShareListener.shareValues();
				}
				// Re-reads the same resources and builds a fresh manager and client with the same
				// listeners; objects taken earlier from getManager or getTencent stay the old
				// ones.
				appid = Long.parseLong(context.getResources().getString(resourceUtil.getStringId("weibo_tecent_key")));
				appSecket = context.getResources().getString(resourceUtil.getStringId("weibo_tecent_secrect"));
				appUrl = context.getResources().getString(resourceUtil.getStringId("weibo_tecent_url"));
				manager = new TencentManager(context);
				
				TecentShareUtil.this.tencent = new TencentApi_Weibo(appid+"", appSecket, appUrl, context);
				TecentShareUtil.this.tencent.setShareAuthorizeListener(authListener);
				TecentShareUtil.this.tencent.setShareContentListener(shareListener);
			}
			else{
				ToastUtil.warnMessageById(context, "tecent_bundle_fail");
			}
		}
		
		@Override
		public void OnAuthorizeReleaseResult(int errorCode, SHARETYPE type) {
		}
		
		@Override
		public void OnAuthorizeCancelResult(SHARETYPE type) {
		}
	};
	
	protected ShareContentListener shareListener = new ShareContentListener() {
		
		@Override
		public void OnShareResult(Bean_ShareResult_Tencent tencent) {
			Log.e("tag", "腾讯 tencent.getErrCode(): "+tencent.getErrCode());
			// Only error code 10 counts as a sent post; every other code takes the failure path.
			if(tencent.getErrCode() == 10){
				ToastUtil.warnMessageById(context, "tecent_send_succ");
				if(tencetShareListener != null){
					tencetShareListener.shareSuccess();
				}
			}
			else{
				ToastUtil.warnMessageById(context, "tecent_send_fail");
				if(tencetShareListener != null){
					tencetShareListener.shareFail();
				}
			}
		}
		
		@Override
		public void OnError(String error) {
			Log.e("tag", "腾讯 error: "+error);
			ToastUtil.warnMessageById(context, "tecent_send_fail");
			if(tencetShareListener != null){
				tencetShareListener.shareFail();
			}
		}
	};
	
	/**
	 * Callbacks for the caller: shareValues follows a successful sign-in, shareSuccess and
	 * shareFail follow a share attempt.
	 */
	public interface TecentShareListener{
		public void shareSuccess();
		public void shareFail();
		public void shareValues();
	}

	public TencentManager getManager() {
		return manager;
	}
	
	public TencentApi_Weibo getTencent(){
		return tencent;
	}
}
