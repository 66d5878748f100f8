/*
 * Holds the OAuth 2.0 client settings and the token state for one authorization. OAuthV2Client
 * reads the client id and redirect address to build the authorize URL, and fills in the token and
 * expiry from the callback. OAuthV2Request appends getTokenParamsList to every API call. Fields
 * start as "" rather than null, and the scope is "all", until they are set.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.oauthv2;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zalrorix.api.tencent.weibo.src.weibo.beans.OAuth;
import com.zalrorix.api.tencent.weibo.src.weibo.utils.QArrayList;

/**
 * OAuth2.0 授权信息
 */
public class OAuthV2 extends OAuth implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 申请应用时分配的app_key */
	private String clientId = "";
	/** 申请应用时分配的app_secret */
	private String clientSecret = "";
	/** 授权回调地址 */
	private String redirectUri = "";
	/**
	 * Stays "" until parseAccessTokenAndOpenId finds a non-blank token.
	 */
	private String accessToken = "";
	/** access_token的有效期（秒） */
	private String expiresIn = "";
	/** 授权范围 */
	private String scope = "all";

	/**
	 * The redirect address can only be set here, and generateImplicitGrantUrl sends it as
	 * redirect_uri.
	 */
	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	/**
	 * 调用开放接口时需附带的授权参数
	 */
	public List<NameValuePair> getTokenParamsList() {
		// A new list is built on each call from the current field values. openid and clientIP come
		// from the OAuth base class, and the version is fixed at "2.a".
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("access_token", accessToken));
		paramsList.add(new BasicNameValuePair("oauth_consumer_key", clientId));
		paramsList.add(new BasicNameValuePair("openid", openid));
		paramsList.add(new BasicNameValuePair("clientip", clientIP));
		paramsList.add(new BasicNameValuePair("oauth_version", "2.a"));
		paramsList.add(new BasicNameValuePair("scope", scope));
		return paramsList;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	/**
	 * Stored exactly as it arrives in the callback string and never parsed as a number.
	 */
	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

}
