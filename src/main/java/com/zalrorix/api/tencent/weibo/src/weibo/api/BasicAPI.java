/*
 * Base for the API classes. The constructor picks a RequestAPI implementation and a base URL from
 * the OAuth version string: "1.0" gives the V1 request over http, and "2.a" gives the V2 request
 * over https. Any other string leaves both fields null. The second constructor hands a given
 * QHttpClient to the request object.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.api;

import com.zalrorix.api.tencent.weibo.src.weibo.oauthv1.OAuthV1Request;
import com.zalrorix.api.tencent.weibo.src.weibo.oauthv2.OAuthV2Request;
import com.zalrorix.api.tencent.weibo.src.weibo.utils.QHttpClient;

public abstract class BasicAPI {

	protected String apiBaseUrl = null;

	protected RequestAPI requestAPI;
	
	public BasicAPI(String OAuthVersion) {
		
		if ("1.0".equals(OAuthVersion)) {
			requestAPI = new OAuthV1Request();	
			apiBaseUrl = "http://open.t.qq.com/api";
		} else if ("2.a".equals(OAuthVersion)) {
			requestAPI = new OAuthV2Request();
			apiBaseUrl = "https://open.t.qq.com/api";
		}
	}

	public BasicAPI(String OAuthVersion, QHttpClient qHttpClient) {
		if ("1.0".equals(OAuthVersion)) {
			requestAPI = new OAuthV1Request(qHttpClient);	
			apiBaseUrl = "http://open.t.qq.com/api";
		} else if ("2.a".equals(OAuthVersion)) {
			requestAPI = new OAuthV2Request(qHttpClient);
			apiBaseUrl = "https://open.t.qq.com/api";
		}			
	}

	/**
	 * Forwards to the request object chosen in the constructor.
	 */
	public void shutdownConnection() {
		requestAPI.shutdownConnection();
	}
	
	public abstract void setAPIBaseUrl(String apiBaseUrl);

	
	public String getAPIBaseUrl(){
		return apiBaseUrl;
	}

	
}
