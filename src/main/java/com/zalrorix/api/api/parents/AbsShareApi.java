/*
 * Common base that holds the app credentials, the Activity and an auth flag for each platform API.
 * All three constructors route to the five-argument one and fill the credentials they do not take
 * with null. So which of appKey, appSecret, appID and redirectUri are set depends on the
 * constructor that a platform base picks.
 */
package com.zalrorix.api.api.parents;

import android.app.Activity;

public abstract class AbsShareApi {

	/**
	 * KEY
	 */
	public String appKey = null;

	/**
	 * All of these fields are public and non-final, so subclasses or callers can change them after
	 * construction.
	 */
	public String appSecret = null;

	/**
	 * APP ID
	 */
	public String appID = null;
	/**
	 * 重定向地址
	 */
	public String redirectUri = null;

	public Activity activity = null;

	public AbsShareApi(String appKey, String appSecret, String appID, String uri, Activity activity) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.appID = appID;
		this.redirectUri = uri;
		this.activity = activity;
	}

	public AbsShareApi(String appKey, String appSecret, String uri, Activity activity) {
		this(appKey, appSecret, null, uri, activity);
	}
	
	public AbsShareApi(String appID,  Activity activity) {
		this(null, null, appID, null, activity);
	}

	/**
	 * Starts false; in this class only setIsAuthPass changes it.
	 */
	private boolean isAuthPass = false;

	public void setIsAuthPass(boolean is) {
		isAuthPass = is;
	}

	public boolean isAuthPass() {
		return isAuthPass;
	}
}
