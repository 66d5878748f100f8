/*
 * Shows the page named by the URL intent extra inside a WebView, with JavaScript and DOM storage
 * enabled and a progress bar that tracks loading. Links load in the same view, and the back key
 * steps back through the page history before it leaves the activity.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalrorix.portals_package3507.R;

public class CompanyWebActivity extends BaseMenhuLeftRightActivity {

	public static final String URL = "url";
	private String url;

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected void initData() {
		url = getIntent().getStringExtra(URL);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initViews() {
		setContentView(R.layout.website_activity);
		progressBar = (ProgressBar) findViewById(com.zalrorix.base.android.R.id.progress_bar);
		webView = (WebView) findViewById(R.id.content_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// At 100 the bar stays visible for 500 ms before it is hidden; any lower value
				// makes it visible again, for example when a new page starts loading.
				if (newProgress == 100) {
					progressBar.postDelayed(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
						}
					}, 500);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(R.id.menu_left_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = true;
		// Back goes through the WebView history while there is any; otherwise the default key
		// handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}

}
