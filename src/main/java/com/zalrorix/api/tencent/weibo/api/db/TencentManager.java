/*
 * Stores the Tencent Weibo authorization fields (access token, expiry, open id, open key and
 * authorization time) as strings in one private SharedPreferences file, token_tecent_db, using the
 * context kept by AbsShareManager. Each save method opens the file, writes one key and commits.
 * Each getter reads one key and returns an empty string when that key was never saved. clearDB
 * wipes the whole file, so all five fields read back as empty afterwards.
 */
package com.zalrorix.api.tencent.weibo.api.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrorix.api.api.db.AbsShareManager;

/**
 *	此类保存信息仅限腾讯微博
 *	OPENID_TECENT
	OPENKEY_TECENT
	TOKENKEY_TECENT
	TIMEKEY_TECENT
 * 
 */
public final class TencentManager extends AbsShareManager {
	
	/**
	 * tencent访问数据库的名字
	 */
	private final String tokenDb_tecent = "token_tecent_db";
	/**
	 * token
	 */
	private final String TOKENKEY_TECENT = "TOKENKEY_TECENT";
	/**
	 * 授权过期时间
	 */
	private final String TIMEKEY_TECENT = "TIMEKEY_TECENT";
	/**
	 * 授权用户信息
	 */
	private final String OPENID_TECENT = "OPENID_TECENT";
	/**
	 * 授权开放信息
	 */
	private final String OPENKEY_TECENT = "OPENKEY_TECENT";
	
	/**
	 * Key for the authorization time written by saveAuthTime. It sits in the same file as the
	 * token fields, so clearDB removes it too.
	 */
	private final String TIME_AUTH = "TIME_AUTH";
	
	
	public TencentManager(Context context) {
		super(context);
	}
	/**
	 * 保存授权成功的时间
	 * @param time
	 */
	public void saveAuthTime(String time) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();  
        editor.putString(TIME_AUTH, time); 
        // commit writes synchronously before returning, and its boolean result is not passed on to
        // callers.
        editor.commit();
	}
	/**
	 * 保存授权用户信息
	 * @param openId
	 */
	public void saveOpenId(String openId) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();  
        editor.putString(OPENID_TECENT, openId); 
        editor.commit();
	}
	/**
	 * 保存授权开放信息
	 * @param openKeyStr
	 */
	public void saveOpenkey(String openKeyStr) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();  
        editor.putString(OPENKEY_TECENT, openKeyStr); 
        editor.commit();
	}
	/**
	 * 保存最新过期时间点
	 * @param timeStamp
	 */
	public void saveExpiresIn(String timeStamp) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();  
        // The expiry is stored as whatever string the caller passes, so any conversion to a number
        // happens outside this class.
        editor.putString(TIMEKEY_TECENT,timeStamp); 
        editor.commit();
	}
	/**
	 * 保存最新的Token
	 * @param token
	 */
	public void saveAccessToken(String token) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();  
        editor.putString(TOKENKEY_TECENT, token); 
        editor.commit();
	}
	/**
	 * 获取授权时间点
	 */
	public String getAuthTime() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, 
				Context.MODE_PRIVATE);
		// The empty-string default is what a caller gets before the first save and after clearDB.
		return settings.getString(TIME_AUTH, "");
	}
	/**
	 * 获取最新的token
	 * @return
	 */
	public String getAccessToken() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, 
				Context.MODE_PRIVATE);
		return settings.getString(TOKENKEY_TECENT, "");
	}
	/**
	 * 获取授权的过期时间
	 * @return
	 */
	public String getExpiresIn() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, 
				Context.MODE_PRIVATE);
		return settings.getString(TIMEKEY_TECENT, "");
	}
	/**
	 * 获取用户信息
	 * @return
	 */
	public String getOpenId() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, 
				Context.MODE_PRIVATE);
		return settings.getString(OPENID_TECENT, "");
	}
	/**
	 * 获取用户开放信息
	 * @return
	 */
	public String getOpenkey() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, 
				Context.MODE_PRIVATE);
		return settings.getString(OPENKEY_TECENT, "");
	}
	
	@Override
	public void clearDB() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		// clear removes every key in this file, not only the five fields named here, and commit
		// applies the change before returning.
		edit.clear();
		edit.commit();
	}

}
