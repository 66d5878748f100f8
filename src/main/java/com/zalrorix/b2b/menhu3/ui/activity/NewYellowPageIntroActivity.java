/*
 * Shows a yellow-page introduction page in a WebView and sends the page's link taps and JavaScript
 * calls to native screens. initData reads the flag and URL from the launching Intent, and
 * initViews then builds the request URL from them and loads it, so initData must run first.
 * MyWebViewClient turns each tapped link into a launch of the detail screen, while the JavaScript
 * bridges open an image viewer or a video player. A load error swaps the WebView for a retry box,
 * and a tap on that box reloads the page and swaps them back.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.widget.largerview.activity.ImageViewerFragmentActivity;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;
import com.zalrorix.portals_package3507.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 黄页介绍活动页
 * 
 */
public class NewYellowPageIntroActivity extends BaseMenhuLeftRightActivity
		implements BoardConstant {

	/**
	 * Intent extra key for whether link taps open the detail screen; when the extra is absent,
	 * initData treats it as true.
	 */
	public static final String IS_TO_DETAIl = "isToDetail";
	protected WebView webView;
	private RelativeLayout failBox;
	private ImageView failImg;
	private TextView failText;
	protected View backBtn;
	private ProgressBar progressBar;

	// 标识 是否需要详情页
	protected boolean isToDetail;
	/**
	 * Id parsed from the last tapped link and passed on to YellowPageDetailActivity.
	 */
	protected long enterId;

	/**
	 * url is the address from the Intent; reqUrl is what is actually loaded, which may carry extra
	 * query parameters.
	 */
	protected String url;
	protected String reqUrl;

	/**
	 * Created with the activity on the main thread, so runnables posted to it from the JavaScript
	 * bridge threads run on the UI thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void initData() {
		isToDetail = getIntent().getBooleanExtra(IS_TO_DETAIl, true);
		url = getIntent().getStringExtra("detailUrl");
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.new_yellow_page_intro_activity);

		failBox = (RelativeLayout) findViewById(resourceUtil
				.getViewId("no_data_box"));
		failImg = (ImageView) findViewById(resourceUtil
				.getViewId("no_data_img"));
		failImg.setBackgroundResource((resourceUtil
				.getDrawableId("view_no_response_img")));
		failText = (TextView) findViewById(resourceUtil
				.getViewId("no_data_text"));
		failText.setText(resourceUtil.getString("cache_load_more"));

		backBtn = findViewById(resourceUtil.getViewId("menu_back_btn"));
		progressBar = (ProgressBar) findViewById(resourceUtil
				.getViewId("progress_bar"));
		webView = (WebView) findViewById(resourceUtil
				.getViewId("content_webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.requestFocus(View.FOCUS_BACKWARD);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setHorizontalScrollBarEnabled(false);
		// Exposes the image bridge to page scripts as the object showImg; the fullScreen and
		// showVideo objects below are exposed the same way.
		webView.addJavascriptInterface(
				new ImageClickListener(), "showImg");
		webView.addJavascriptInterface(
				new FullScreenClickListener(),
				"fullScreen");

		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() { // 通过WebChromeClient类实现webView进度条的设置。
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				// At 100% the bar is hidden only after 300 ms, so the full bar is briefly visible;
				// any lower value shows the bar again, for example when a new page starts.
				if (progress == 100) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
						}
					}, 300);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
		webView.addJavascriptInterface(
				new VideoClickListener(), "showVideo");

		// A missing extra becomes an empty string so the indexOf and contains calls below cannot
		// throw.
		if (TextUtils.isEmpty(url)) {
			url = "";
		}
		if (url.indexOf(MHUrlControlUtil.getInstance(this)
				.getMainUrlDomainName()) != -1) {
			if (url.contains("content://")) {
				reqUrl = url;
			} else {
				reqUrl = url + "&from=" + "android" + "&fontsize=" + ""
						+ "&p=n&username=12121";
			}
		} else {
			reqUrl = url;
		}
		webView.loadUrl(reqUrl);
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		failBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
				webView.setVisibility(View.VISIBLE);
				failBox.setVisibility(View.GONE);
				showEditBtn();
			}

		});
		// Returning false leaves the touch unconsumed, so the click listener above still fires.
		failBox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is taken out of its parent layout before its cache and memory are freed and
		// it is destroyed.
		RelativeLayout content = (RelativeLayout) findViewById(resourceUtil
				.getViewId("content_frame"));
		content.removeView(webView);
		webView.destroyDrawingCache();
		webView.freeMemory();
		webView.destroy();
	}

	/**
	 * Empty hooks called when the page is shown again or replaced by the error box; subclasses can
	 * override them to show or hide their own buttons.
	 */
	protected void showEditBtn() {
	}

	protected void hideEditBtn() {
	}

	final class MyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The id is the text between the first '=' and the first '&'; for a link like
			// detail?id=42&x=1 that gives 42. A link with no '&' is loaded in this WebView
			// instead, and if the text is not a number, nothing opens.
			if (isToDetail) {
				int start = url.indexOf("=") + 1;
				int end = url.indexOf("&");
				if (start != -1 && end != -1) {
					try {
						enterId = Long.parseLong(url.substring(start, end));
						Intent intent = new Intent(NewYellowPageIntroActivity.this,
								YellowPageDetailActivity.class);
						intent.putExtra("enterModel", enterId);
						startActivity(intent);
					} catch (Exception e) {

					}
				} else {
					view.loadUrl(url);
				}
			}
			// Returning true stops the WebView from following the link by itself, so when
			// isToDetail is false a tapped link goes nowhere.
			return true;
		};

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtil.i("url=", "url=" + url);
		};

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtil.i("url=", "url=" + url);
			Log.e("", "onPageFinished");
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.e("", "onReceivedError");
			// Hides the page and shows the retry box; a tap on the box reverses this.
			webView.setVisibility(View.GONE);
			failBox.setVisibility(View.VISIBLE);
			hideEditBtn();
		}
	}

	final class ImageClickListener {
		@JavascriptInterface
		public void clickMethod(final String imgUrl_) {
			// Adds the screen width as maxWidth; a width of 1080 appends &maxWidth=1080. This full
			// URL is used both for the cache lookup and for the viewer.
			final String imgUrl = imgUrl_ + "&maxWidth="
					+ PhoneUtil.getDisplayWidth(getApplicationContext());
			// Deletes any cached copy for this URL so the viewer fetches the image again; a
			// failure to locate or delete the file is ignored.
			try {
				File delFile = new File(AsyncTaskLoaderImage.getInstance(
						getApplicationContext()).getImagePath(imgUrl));
				delFile.delete();
			} catch (Exception e) {
			}

			// Posted to mHandler so the activity is started on the UI thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(NewYellowPageIntroActivity.this,
							ImageViewerFragmentActivity.class);
					ArrayList<RichImageModel> richList = new ArrayList<RichImageModel>();
					RichImageModel model = new RichImageModel();
					model.setImageUrl(imgUrl);
					richList.add(model);
					intent.putExtra("imageUrl", imgUrl);
					intent.putExtra("imageList", richList);
					startActivity(intent);
				}
			});
			
		}
	}
	
	/** 调用播放器 */
	final class VideoClickListener {
		@JavascriptInterface
		public void clickMethod(String url) {
			// The player is started only on API 11 (Honeycomb) and later; older devices get a
			// toast instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), VideoActivity.class);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.play_not_enable), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	final class FullScreenClickListener {
		public void clickMethod() {
		}
	}
}
