/*
 * Wraps the Weibo SDK for one context. The constructor builds the web auth object from string
 * resources, and authorizedSina starts SSO login; the caller's onActivityResult must then pass
 * results to sinaCallBack so that AuthListener runs. The access token is stored through
 * AccessTokenKeeper and read back by canSinaAuthorize, resetSinaInfo, shareContent and
 * loginOutSina. Auth results and share outcomes reach the caller through the SinaShareListener set
 * with setSinaShareListener.
 */
package com.zalrorix.share.sina.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.share.sina.api.LogoutAPI;
import com.zalrorix.share.sina.api.StatusesAPI;
import com.zalrorix.share.sina.net.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaShareUtil {
	private Context mContext;
	private LogOutRequestListener mLogoutListener = new LogOutRequestListener();
	private SinaShareListener sinaShareListener;
	/** 微博 Web 授权类，提供登陆等功能  */
    private WeiboAuth mWeiboAuth; 
    /** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
    public SsoHandler mSsoHandler;
    
    /**
     * Bound to the constructing thread's looper, so runnables posted from request callbacks run on
     * that thread.
     */
    private Handler mHandler = new Handler();
    private Oauth2AccessToken mAccessToken;
    
    private ResourceUtil resourceUtil; 
    
    public SinaShareUtil(Context context){
    	this.mContext = context;
    	
    	resourceUtil = ResourceUtil.getInstance(mContext);
    	
    	// The key and URL are looked up by resource name, and the requested scope is "all".
    	mWeiboAuth = new WeiboAuth(mContext, resourceUtil.getString("weibo_sina_key"), resourceUtil.getString("weibo_sina_url"), "all");
    
    }
    
    public void setSinaShareListener(SinaShareListener sinaShareListener){
    	this.sinaShareListener = sinaShareListener;
    }
    
    
    public void authorizedSina(){
    	 // The context must be an Activity or this cast throws ClassCastException. The handler is
    	 // kept so that sinaCallBack can deliver the result later.
    	 mSsoHandler = new SsoHandler((Activity) mContext, mWeiboAuth);
         mSsoHandler.authorize(new AuthListener());
    }
    
    public void loginOutSina(){
		// The token is read before the stored copy is cleared, so the logout request still carries
		// it. The listener clears storage again if the server answers with result true.
		LogoutAPI mLogoutAPI = new LogoutAPI(AccessTokenKeeper.readAccessToken(mContext));
		//清除数据
		AccessTokenKeeper.clear(mContext);
		//登出
		mLogoutAPI.logout(mLogoutListener);
	}
	
	public boolean canSinaAuthorize(){
		mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
		// True when no token string is stored or the stored session is no longer valid, meaning a
		// new login is needed.
		return TextUtils.isEmpty(mAccessToken.getToken()) || ! mAccessToken.isSessionValid();
	}
	public void resetSinaInfo(){
		mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
	}
	
	public void sinaCallBack(int requestCode, int resultCode, Intent data){
		// Does nothing until authorizedSina has created the SSO handler.
		if(mSsoHandler != null){
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	
	public void shareContent(String content){
		 //分享文字到微博
		StatusesAPI mStatusesAPI = new StatusesAPI(AccessTokenKeeper.readAccessToken(mContext));
		// Posts the text as a new status. Both callbacks move to mHandler's thread before they
		// show a toast and notify the listener.
		mStatusesAPI.update(content, "", "", new RequestListener() {

			@Override
			public void onWeiboException(WeiboException arg0) {
				Log.e("tag", "---shareContent--Exception---" + arg0.getMessage());
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(mContext, "发送失败", Toast.LENGTH_LONG).show();
						if(sinaShareListener != null){
							sinaShareListener.shareFail();
						}
					}
				});
				
			}

			@Override
			public void onComplete(String arg0) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(mContext, "发送成功", Toast.LENGTH_LONG).show();
						if(sinaShareListener != null){
							sinaShareListener.shareSuccess();
						}
					}
				});
				
			}
		});
	}
	
	
	/**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 onActivityResult 中调用 {@link SsoHandler#authorizeCallBack}
     *    后，该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     * 当授权成功后，请保存该 access_token、expires_in、uid 等信息到 SharedPreferences 中。
     */
	class AuthListener implements WeiboAuthListener {
        
        /**
         * The listener gets the raw bundle whether or not the parsed token was valid, so
         * shareValues must check validity itself.
         */
        @Override
        public void onComplete(Bundle values) {
        	Log.e("tag", "----onComplete----" + values.toString());
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
            	// 保存 Token 到 SharedPreferences
            	AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
            	Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
            } else {
                // 以下几种情况，您会收到 Code：
                // 1. 当您未在平台上注册的应用程序的包名与签名时；
                // 2. 当您注册的应用程序包名与签名不正确时；
                // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                String code = values.getString("code");
                String message = "授权失败";
                // The code is appended only when present; a missing code leaves just the failure
                // text.
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
            if(sinaShareListener != null){
				sinaShareListener.shareValues(values);
			}
            
        }

        /**
         * Cancel and exception only show a toast; neither reaches the SinaShareListener.
         */
        @Override
        public void onCancel() {
            Toast.makeText(mContext, "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(mContext, "授权失败", Toast.LENGTH_LONG).show();
            Log.e("tag", "----Auth exception----" + e.getMessage());
        }
    }
	
	
	private class LogOutRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			// An empty response is ignored. A body without a "result" string throws JSONException,
			// which is caught and printed.
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					String value = obj.getString("result");

					if ("true".equalsIgnoreCase(value)) {
						AccessTokenKeeper.clear(mContext);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Log.e("tag", "---LogOutRequestListener--Exception---" + e.getMessage());
		}
	}
	
	
	/**
	 * Implemented by the caller: shareValues receives the auth bundle, while shareFail and
	 * shareSuccess report the outcome of shareContent.
	 */
	public interface SinaShareListener{
		public void shareValues(Bundle values);
		public void shareFail();
		public void shareSuccess();
	}
	
}
