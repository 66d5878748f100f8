/*
 * Wraps the follow-relationship endpoints of the microblog service. Each method packs its
 * arguments into name-value pairs, appends a fixed path to apiBaseUrl and passes both, with the
 * OAuth object, to requestAPI. add and del go through postContent, check through getResource, and
 * each returns the server's reply string as is. setAPIBaseUrl replaces the base used by every
 * later call on this instance.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.api;

import org.apache.http.message.BasicNameValuePair;

import com.zalrorix.api.tencent.weibo.src.weibo.beans.OAuth;
import com.zalrorix.api.tencent.weibo.src.weibo.utils.QArrayList;

/**
 * 关系链相关API
 */
public class FriendsAPI extends BasicAPI {

	/**
	 * @param OAuthVersion 授权版本（"1.0"或"2.a"）
	 */
	public FriendsAPI(String OAuthVersion) {
		super(OAuthVersion);
	}

	/**
	 * 收听某个用户
	 * 
	 * @param format 返回数据的格式（json或xml）
	 * @param name 他人的帐户名列表，用","隔开（可选）
	 * @param fopenids 他人的openid列表，用"_"隔开（可选，name和fopenids至少选一个）
	 * @return 服务器返回的字符串
	 */
	public String add(OAuth oAuth, String format, String name, String fopenids)
			throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("name", name));
		// Both identifier pairs are always added; the caller must fill at least one of them.
		paramsList.add(new BasicNameValuePair("fopenids", fopenids));
		return requestAPI.postContent(apiBaseUrl + "/friends/add", paramsList, oAuth);
	}

	/**
	 * 取消收听某个用户
	 * 
	 * @param format 返回数据的格式（json或xml）
	 * @param name 他人的帐户名（可选）
	 * @param fopenid 他人的openid（可选，name和fopenid至少选一个）
	 * @return 服务器返回的字符串
	 */
	public String del(OAuth oAuth, String format, String name, String fopenid)
			throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("name", name));
		// The key is the singular fopenid here, unlike the plural fopenids used by add and check.
		paramsList.add(new BasicNameValuePair("fopenid", fopenid));
		return requestAPI.postContent(apiBaseUrl + "/friends/del", paramsList, oAuth);
	}

	/**
	 * 检测是否我的听众或收听的人
	 * 
	 * @param format 返回数据的格式（json或xml）
	 * @param names 其他人的帐户名列表，用","隔开（可选）
	 * @param fopenids 其他人的openid列表，用"_"隔开（可选，names和fopenids至少选一个）
	 * @param flag 0：检测听众，1：检测收听的人，2：两种关系都检测
	 * @return 服务器返回的字符串
	 */
	public String check(OAuth oAuth, String format, String names,
			String fopenids, String flag) throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("names", names));
		paramsList.add(new BasicNameValuePair("fopenids", fopenids));
		// The flag is passed through as a string: 0 for listeners, 1 for followed users, 2 for
		// both.
		paramsList.add(new BasicNameValuePair("flag", flag));
		// A read-only query, so it uses getResource where add and del post.
		return requestAPI.getResource(apiBaseUrl + "/friends/check", paramsList, oAuth);
	}

	@Override
	public void setAPIBaseUrl(String apiBaseUrl) {
		this.apiBaseUrl = apiBaseUrl;
	}

}
