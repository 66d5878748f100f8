/*
 * Reports whether the saved authorization has expired, using the auth time and expires-in value
 * kept by TencentManager.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import android.util.Log;

import com.zalrorix.api.tencent.weibo.api.db.TencentManager;

public class Action_Auth_Timeout_Tencent extends AbsAction_Tencent{
	
	/**
	 * 是否已经鉴权过期
	 * @return false 未过期 true 过期
	 */
	public boolean isTimeOut(){
		boolean isTimeOut = false;
		TencentManager manager = new TencentManager(activity);
		String authTime = manager.getAuthTime();
		String expiresIn_s = manager.getExpiresIn();
		// If either value is blank, authorization counts as expired, so an app that was never
		// authorized reports a timeout.
		if (authTime.trim().length() == 0 || expiresIn_s.trim().length() == 0){
			isTimeOut = true;
		}else{
			// A stored value that is not numeric makes Long.parseLong throw NumberFormatException
			// out of this method.
			long expiresIn = Long.parseLong(expiresIn_s);
			long oldAuthTime = Long.parseLong(authTime)/1000;
			long currentTime = System.currentTimeMillis()/1000;
			
			// Example: an auth time of 1,000,000 ms becomes 1000 s; with expiresIn 7200 the limit
			// is 8200, so at 9000 s it has expired. At exactly 8200 it is still valid.
			if (expiresIn + oldAuthTime < currentTime){
				Log.e("", "1111");
				isTimeOut = true;
			}else{
				Log.e("", "12121");
				isTimeOut = false;
			}
			
		}
		return isTimeOut;
	}
	
}
