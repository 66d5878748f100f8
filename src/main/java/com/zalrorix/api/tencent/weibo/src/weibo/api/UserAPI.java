/*
 * Fetches another user's profile. otherInfo sends format, name and fopenid as query pairs to
 * apiBaseUrl plus /user/other_info through requestAPI.getResource and returns the raw reply
 * string.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.api;

import org.apache.http.message.BasicNameValuePair;

import com.zalrorix.api.tencent.weibo.src.weibo.beans.OAuth;
import com.zalrorix.api.tencent.weibo.src.weibo.utils.QArrayList;

/**
 * 帐户相关API
 */
public class UserAPI extends BasicAPI {

	/**
	 * @param OAuthVersion 授权版本（"1.0"或"2.a"）
	 */
	public UserAPI(String OAuthVersion) {
		super(OAuthVersion);
	}

	/**
	 * 获取其他用户个人资料
	 * 
	 * @param format 返回数据的格式（json或xml）
	 * @param name 他人的帐户名（可选）
	 * @param fopenid 他人的openid（可选，name和fopenid至少选一个，若同时存在则以name值为主）
	 * @return 服务器返回的字符串
	 */
	public String otherInfo(OAuth oAuth, String format, String name,
			String fopenid) throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("name", name));
		// Both identifiers are always sent; when both are set, the name value takes precedence.
		paramsList.add(new BasicNameValuePair("fopenid", fopenid));
		return requestAPI.getResource(apiBaseUrl + "/user/other_info", paramsList, oAuth);
	}

	@Override
	public void setAPIBaseUrl(String apiBaseUrl) {
		this.apiBaseUrl = apiBaseUrl;
	}

}
