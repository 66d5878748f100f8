/*
 * Shows the implicit-grant authorization page full-screen in a WebView and checks each page start
 * for the redirect carrying "access_token=". On that URL it stops loading, fills the OAuthV2 it
 * was started with from the fragment, and returns it as the result. It then closes itself.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalrorix.api.tencent.weibo.src.weibo.oauthv2.OAuthV2;
import com.zalrorix.api.tencent.weibo.src.weibo.oauthv2.OAuthV2Client;

/**
 * 使用WebView显示OAuth2.0授权页（隐式授权），授权回调后把填好的OAuthV2返回给调用者
 * （resultCode为2，extra "oauth"）
 */
public class OAuthV2AuthorizeWebView extends Activity {

	public final static int RESULT_CODE = 2;
	private static final String TAG = "OAuthV2AuthorizeWebView";

	private OAuthV2 oAuth;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		webView = new WebView(this);
		linearLayout.addView(webView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setContentView(linearLayout);

		// The starting intent must carry a Serializable OAuthV2 under "oauth"; without extras,
		// getExtras() returns null and this line throws.
		oAuth = (OAuthV2) getIntent().getExtras().getSerializable("oauth");
		String urlStr = OAuthV2Client.generateImplicitGrantUrl(oAuth);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 授权完成后跳转到 redirectUri#access_token=...&expires_in=...&openid=...&openkey=...
				int start = url.indexOf("access_token=");
				// Only the part before "access_token=" is logged, so the token itself never
				// reaches the log.
				Log.i(TAG, "URL = " + (start != -1 ? url.substring(0, start) : url));
				if (start != -1) {
					// The redirect target is never loaded. Parsing gets only the text from the key
					// onward: for ...#access_token=a&expires_in=3600 it receives
					// "access_token=a&expires_in=3600".
					view.stopLoading();
					OAuthV2Client.parseAccessTokenAndOpenId(url.substring(start), oAuth);
					Intent intent = new Intent();
					intent.putExtra("oauth", oAuth);
					setResult(RESULT_CODE, intent);
					finish();
					return;
				}
				super.onPageStarted(view, url, favicon);
			}
		});
		webView.requestFocus();
		webView.loadUrl(urlStr);
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView before the activity is torn down.
		webView.destroy();
		super.onDestroy();
	}

}
