/*
 * Holds the four OAuth 1.0 credential strings (consumer key and secret, access token and token
 * secret) on top of what OAuth already carries, each behind a plain getter and setter. Every field
 * starts as an empty string, so a getter returns "" rather than null until its setter runs. A
 * setter stores whatever it is given, null included.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.oauthv1;

import java.io.Serializable;

import com.zalrorix.api.tencent.weibo.src.weibo.beans.OAuth;

/**
 * OAuth1.0 授权信息
 */
public class OAuthV1 extends OAuth implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class's current
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	/** 申请应用时分配的app_key */
	private String oauthConsumerKey = "";
	/** 申请应用时分配的app_secret */
	private String oauthConsumerSecret = "";
	/** access token */
	private String oauthToken = "";
	/** access token secret */
	private String oauthTokenSecret = "";

	public String getOauthConsumerKey() {
		return oauthConsumerKey;
	}

	public void setOauthConsumerKey(String oauthConsumerKey) {
		this.oauthConsumerKey = oauthConsumerKey;
	}

	public String getOauthConsumerSecret() {
		return oauthConsumerSecret;
	}

	public void setOauthConsumerSecret(String oauthConsumerSecret) {
		this.oauthConsumerSecret = oauthConsumerSecret;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public void setOauthTokenSecret(String oauthTokenSecret) {
		this.oauthTokenSecret = oauthTokenSecret;
	}

}
