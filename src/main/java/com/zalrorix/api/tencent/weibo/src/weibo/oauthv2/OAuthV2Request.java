/*
 * Sends open-platform API calls authorized with OAuth 2.0. Each request method appends the
 * OAuthV2's access_token and related parameters to the caller's list in place, then passes the
 * list to the QHttpClient for a GET, a form POST or a multipart POST. Reusing one list for two
 * calls repeats those parameters.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.oauthv2;

import java.util.List;

import org.apache.http.NameValuePair;

import com.zalrorix.api.tencent.weibo.src.weibo.api.RequestAPI;
import com.zalrorix.api.tencent.weibo.src.weibo.beans.OAuth;
import com.zalrorix.api.tencent.weibo.src.weibo.utils.QHttpClient;

/**
 * OAuth2.0 方式的开放接口请求：在参数中附带access_token等授权参数
 */
public class OAuthV2Request implements RequestAPI {

	private QHttpClient qHttpClient;

	public OAuthV2Request() {
		qHttpClient = new QHttpClient();
	}

	public OAuthV2Request(QHttpClient qHttpClient) {
		this.qHttpClient = qHttpClient;
	}

	@Override
	public String getResource(String url, List<NameValuePair> paramsList,
			OAuth oAuth) throws Exception {
		// The cast throws ClassCastException for any OAuth that is not an OAuthV2.
		paramsList.addAll(((OAuthV2) oAuth).getTokenParamsList());
		return qHttpClient.httpGet(url, paramsList);
	}

	@Override
	public String postContent(String url, List<NameValuePair> paramsList,
			OAuth oAuth) throws Exception {
		paramsList.addAll(((OAuthV2) oAuth).getTokenParamsList());
		return qHttpClient.httpPost(url, paramsList);
	}

	@Override
	public String postFile(String url, List<NameValuePair> paramsList,
			List<NameValuePair> files, OAuth oAuth) throws Exception {
		// The token parameters become ordinary text parts of the multipart body.
		paramsList.addAll(((OAuthV2) oAuth).getTokenParamsList());
		return qHttpClient.httpPostFile(url, paramsList, files);
	}

	@Override
	public void shutdownConnection() {
		qHttpClient.shutdownConnection();
	}

}
