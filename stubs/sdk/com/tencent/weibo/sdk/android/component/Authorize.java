// Stand-in for the Tencent Weibo Android SDK (not served by any registry): web authorization page (OAuth2 implicit grant at open.t.qq.com), used when the client app is missing.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页授权：用户在腾讯微博的授权页登录同意后，回调地址的#后带有令牌，保存到SDK的SharedPreferences
 */
public class Authorize extends Activity {

	private static final String AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";

	/* SDK默认的回调地址 */
	private static final String REDIRECT_URI = "http://www.tencent.com/zh-cn/index.shtml";

	/* SDK保存令牌的SharedPreferences */
	private static final String PREFS_NAME = "ANDROID_SDK";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(REDIRECT_URI)) {
					saveToken(url);
					finish();
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		webView.loadUrl(AUTHORIZE_URL + "?client_id=" + AuthHelper.getAppId()
				+ "&response_type=token&redirect_uri=" + encode(REDIRECT_URI));
	}

	/* 回调地址形如 REDIRECT_URI#access_token=..&expires_in=..&openid=..&openkey=.. */
	private void saveToken(String url) {
		Map<String, String> values = new HashMap<String, String>();
		int index = url.indexOf('#');
		if (index >= 0) {
			String[] pairs = url.substring(index + 1).split("&");
			for (String pair : pairs) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
				}
			}
		}
		String accessToken = values.get("access_token");
		if (accessToken == null || accessToken.length() == 0) {
			Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		sp.edit().putString("ACCESS_TOKEN", accessToken)
				.putString("EXPIRES_IN", values.get("expires_in"))
				.putString("OPEN_ID", values.get("openid"))
				.putString("OPEN_KEY", values.get("openkey"))
				.putString("CLIENT_ID", String.valueOf(AuthHelper.getAppId()))
				.putString("AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L))
				.commit();
		Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
