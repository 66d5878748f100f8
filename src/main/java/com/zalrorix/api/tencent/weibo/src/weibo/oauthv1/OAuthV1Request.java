/*
 * Sends open-platform API calls signed with OAuth 1.0 HMAC-SHA1. Each of the three request methods
 * first calls sign, which appends the oauth_* parameters and then oauth_signature to the caller's
 * list in place. It then hands that list to the QHttpClient for a query-string GET, a form POST or
 * a multipart POST. The client is either created here or supplied by the caller, and
 * shutdownConnection closes it. A list passed to two calls receives a second set of oauth_*
 * entries, so each call needs a fresh list.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.oauthv1;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.util.Base64;

import com.zalrorix.api.tencent.weibo.src.weibo.api.RequestAPI;
import com.zalrorix.api.tencent.weibo.src.weibo.beans.OAuth;
import com.zalrorix.api.tencent.weibo.src.weibo.utils.QHttpClient;

/**
 * OAuth1.0 方式的开放接口请求：参数附带oauth_*并以HMAC-SHA1签名
 */
public class OAuthV1Request implements RequestAPI {

	/**
	 * One generator shared by every instance supplies the nonces.
	 */
	private static final Random RANDOM = new Random();

	private QHttpClient qHttpClient;

	public OAuthV1Request() {
		qHttpClient = new QHttpClient();
	}

	public OAuthV1Request(QHttpClient qHttpClient) {
		this.qHttpClient = qHttpClient;
	}

	@Override
	public String getResource(String url, List<NameValuePair> paramsList,
			OAuth oAuth) throws Exception {
		// The cast throws ClassCastException if the OAuth object is not an OAuthV1.
		sign("GET", url, paramsList, (OAuthV1) oAuth);
		return qHttpClient.httpGet(url, paramsList);
	}

	@Override
	public String postContent(String url, List<NameValuePair> paramsList,
			OAuth oAuth) throws Exception {
		sign("POST", url, paramsList, (OAuthV1) oAuth);
		return qHttpClient.httpPost(url, paramsList);
	}

	@Override
	public String postFile(String url, List<NameValuePair> paramsList,
			List<NameValuePair> files, OAuth oAuth) throws Exception {
		// 文件部分不参与签名
		sign("POST", url, paramsList, (OAuthV1) oAuth);
		return qHttpClient.httpPostFile(url, paramsList, files);
	}

	@Override
	public void shutdownConnection() {
		qHttpClient.shutdownConnection();
	}

	/**
	 * 在参数中加入oauth_*参数及签名oauth_signature
	 */
	private void sign(String method, String url, List<NameValuePair> paramsList,
			OAuthV1 oAuth) throws Exception {
		// These entries are added before sorting, so they are covered by the signature.
		// oauth_signature is added only at the end, so it stays out of its own base string.
		paramsList.add(new BasicNameValuePair("oauth_consumer_key", oAuth.getOauthConsumerKey()));
		paramsList.add(new BasicNameValuePair("oauth_signature_method", "HMAC-SHA1"));
		// Seconds since the epoch, not milliseconds.
		paramsList.add(new BasicNameValuePair("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
		// nextInt(9876599) yields 0 to 9876598, so the nonce falls between 123400 and 9999998.
		paramsList.add(new BasicNameValuePair("oauth_nonce", String.valueOf(RANDOM.nextInt(9876599) + 123400)));
		paramsList.add(new BasicNameValuePair("oauth_token", oAuth.getOauthToken()));
		paramsList.add(new BasicNameValuePair("oauth_version", "1.0"));

		// 按参数名、参数值排序后拼接
		List<NameValuePair> sorted = new ArrayList<NameValuePair>(paramsList);
		Collections.sort(sorted, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair lhs, NameValuePair rhs) {
				int result = lhs.getName().compareTo(rhs.getName());
				// Entries with equal names are ordered by value, so repeated names still give one
				// fixed order.
				if (result == 0) {
					result = lhs.getValue().compareTo(rhs.getValue());
				}
				return result;
			}
		});
		StringBuilder params = new StringBuilder();
		for (NameValuePair pair : sorted) {
			if (params.length() > 0) {
				params.append('&');
			}
			params.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
		}
		// The joined parameter string is encoded again as a whole, so a space inside a value, sent
		// as a%20b, appears in the base string as a%2520b.
		String baseString = method + "&" + encode(url) + "&" + encode(params.toString());
		// Both secrets are encoded and joined by '&' to form the HMAC key.
		String key = encode(oAuth.getOauthConsumerSecret()) + "&" + encode(oAuth.getOauthTokenSecret());

		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		byte[] signature = mac.doFinal(baseString.getBytes("UTF-8"));
		// NO_WRAP keeps line breaks out of the Base64 value.
		paramsList.add(new BasicNameValuePair("oauth_signature", Base64.encodeToString(signature, Base64.NO_WRAP)));
	}

	/**
	 * RFC3986 编码
	 */
	private static String encode(String value) throws UnsupportedEncodingException {
		// URLEncoder writes a space as '+', leaves '*' as is and escapes '~', so the replacements
		// turn, for example, "a b*~" from "a+b*%7E" into "a%20b%2A~". A literal '+' in the input
		// is already %2B, so only spaces are affected.
		return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
				.replace("*", "%2A").replace("%7E", "~");
	}

}
