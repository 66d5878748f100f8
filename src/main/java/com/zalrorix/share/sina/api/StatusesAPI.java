/*
 * Posts a new Weibo status by POST to statuses/update.json; the base class adds the access token
 * and runs the request asynchronously.
 */
package com.zalrorix.share.sina.api;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博相关接口
 */
public class StatusesAPI extends AbsOpenAPI {

	private static final String SERVER_URL_PRIX = API_SERVER + "/statuses";

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/**
	 * 发布一条新微博（连续两次发布的微博不可以重复）
	 * 
	 * @param content 要发布的微博文本内容，内容不超过140个汉字
	 * @param lat 纬度，有效范围：-90.0到+90.0，+表示北纬，默认为0.0
	 * @param lon 经度，有效范围：-180.0到+180.0，+表示东经，默认为0.0
	 * @param listener 异步请求回调接口
	 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.put("status", content);
		// A null or empty coordinate is left out instead of being sent blank, so update(text,
		// null, null, l) sends only status and access_token.
		if (!TextUtils.isEmpty(lon)) {
			params.put("long", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			params.put("lat", lat);
		}
		requestAsync(SERVER_URL_PRIX + "/update.json", params, HTTPMETHOD_POST, listener);
	}

}
