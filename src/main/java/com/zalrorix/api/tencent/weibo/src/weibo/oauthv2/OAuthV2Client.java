/*
 * Supports the OAuth 2.0 implicit-grant flow. generateImplicitGrantUrl builds the authorize-page
 * address from an OAuthV2's client id and redirect address. After the user authorizes,
 * parseAccessTokenAndOpenId reads the callback's key=value string back into the same OAuthV2 and
 * records success or failure in its status. getQHttpClient hands out one lazily created client for
 * the authorization steps.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.oauthv2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import com.zalrorix.api.tencent.weibo.src.weibo.utils.QHttpClient;
import com.zalrorix.api.tencent.weibo.src.weibo.utils.QStrOperate;

/**
 * OAuth2.0 授权过程的工具类
 */
public class OAuthV2Client {

	/** 授权页地址 */
	private static final String OAUTH_V2_AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";

	/**
	 * Created on the first getQHttpClient call and then returned on every later call.
	 */
	private static QHttpClient qHttpClient = null;

	/**
	 * 授权过程共用的QHttpClient
	 */
	public static synchronized QHttpClient getQHttpClient() {
		if (qHttpClient == null) {
			qHttpClient = new QHttpClient();
		}
		return qHttpClient;
	}

	/**
	 * 生成隐式授权（implicit grant）的授权页地址
	 */
	public static String generateImplicitGrantUrl(OAuthV2 oAuth) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("client_id", oAuth.getClientId()));
		paramsList.add(new BasicNameValuePair("response_type", "token"));
		paramsList.add(new BasicNameValuePair("redirect_uri", oAuth.getRedirectUri()));
		// The values are form-encoded, so the redirect address is escaped inside the query.
		return OAUTH_V2_AUTHORIZE_URL + "?" + URLEncodedUtils.format(paramsList, "UTF-8");
	}

	/**
	 * 解析授权回调返回的数据，形如
	 * access_token=ACCESS_TOKEN&expires_in=60&openid=OPENID&openkey=OPENKEY
	 */
	public static void parseAccessTokenAndOpenId(String responseData, OAuthV2 oAuth) {
		// Kept local so that an existing token on oAuth is left alone when the response carries
		// none.
		String accessToken = null;
		// Pieces without '=' are skipped. If a key repeats, the later value overwrites the earlier
		// one. Only values are URL-decoded, not keys.
		for (String pair : responseData.split("&")) {
			int index = pair.indexOf('=');
			if (index == -1) {
				continue;
			}
			String key = pair.substring(0, index);
			String value;
			try {
				value = URLDecoder.decode(pair.substring(index + 1), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If decoding fails, the raw undecoded text is kept.
				value = pair.substring(index + 1);
			}
			if ("access_token".equals(key)) {
				accessToken = value;
			} else if ("expires_in".equals(key)) {
				oAuth.setExpiresIn(value);
			} else if ("openid".equals(key)) {
				oAuth.setOpenid(value);
			} else if ("openkey".equals(key)) {
				oAuth.setOpenkey(value);
			}
		}
		// A token that is null or only whitespace counts as missing. For example, "error=1" gives
		// status 2, while "access_token=abc" gives status 0. expires_in, openid and openkey are
		// stored either way.
		if (QStrOperate.hasValue(accessToken)) {
			oAuth.setAccessToken(accessToken);
			oAuth.setStatus(0);
		} else {
			// 没有取得access_token，服务器返回错误
			oAuth.setStatus(2);
		}
	}

}
