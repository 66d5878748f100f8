/*
 * Extends the toolbar detail base with a WebView that shows the model's content URL. initViews
 * sets the layout first. It then configures the WebView, registers JavaScript bridges for images,
 * full screen and video, and loads the request URL. Page navigation never loads inside the view;
 * when isToDetail is set, a numeric id taken from the link opens a company detail screen. A load
 * error swaps the WebView for a retry box, and showEditBtn and hideEditBtn are hooks called when
 * that box hides or appears.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.annotation.SuppressLint;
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
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;
import com.zalrorix.portals_package3507.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 详情页面是webview的基类
 */
@SuppressLint("JavascriptInterface")
public abstract class BaseDetailWebViewActivity extends BaseDetailToolActivity {

	/**
	 * This private handler hides the inherited mHandler, so posts made in this class go to this
	 * one, which is also bound to the UI thread.
	 */
	private Handler mHandler = new Handler();

	protected WebView webView;
	private RelativeLayout failBox;
	private ImageView failImg;
	private TextView failText;
	protected boolean isToDetail; // 是否需要跳转企业详情
	protected String reqUrl;
	public static final String IS_TO_DETAIl = "isToDetail";
	private ProgressBar progressBar;
	@Override
	protected void initData() {
		super.initData();
		// Defaults to true when the extra is absent, so links open company detail unless the
		// caller passes false.
		isToDetail = getIntent().getBooleanExtra(IS_TO_DETAIl, true);
	}

	@Override
	protected void initViews() {
		// The layout must be set before super.initViews, which looks up its views by id.
		setContentView(resourceUtil.getLayoutId("detail_activity"));
		super.initViews();
		failBox = (RelativeLayout) findViewById(resourceUtil
				.getViewId("no_data_box"));
		failImg = (ImageView) findViewById(resourceUtil
				.getViewId("no_data_img"));
		failImg.setBackgroundResource(resourceUtil
				.getDrawableId("view_no_response_img"));
		failText = (TextView) findViewById(resourceUtil
				.getViewId("no_data_text"));
		failText.setText(resourceUtil.getString("cache_load_more"));
		progressBar = (ProgressBar) findViewById(resourceUtil.getViewId("progress_bar"));
		webView = (WebView) findViewById(resourceUtil
				.getViewId("content_webview"));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);

		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.requestFocus(View.FOCUS_BACKWARD);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.addJavascriptInterface(new ImageClickListener(), "showImg");// 图片点击浏览图片
		webView.addJavascriptInterface(new FullScreenClickListener(),
				"fullScreen");// 全屏
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// At 100 the bar is hidden after a 300 ms delay; any lower value shows it again,
				// for example when the page reloads.
				if(newProgress == 100){
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
						}
					}, 300);

				}else{
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
		webView.addJavascriptInterface(new VideoClickListener(), "showVideo");
		
		// A null or empty URL becomes an empty string, so the checks below never see null.
		if(TextUtils.isEmpty(url)){
			url = "";
		}
		if(url.indexOf(MHUrlControlUtil.getInstance(this).getMainUrlDomainName()) != -1){
			if(url.contains("content://")){
				reqUrl = url;
			}else{
				reqUrl = url + "&from=android&fontsize=&p=n&username=12121";
			}
			
		}else{
			reqUrl = url;
		}
		webView.loadUrl(reqUrl);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		failBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
				webView.setVisibility(View.VISIBLE);
				failBox.setVisibility(View.GONE);
				showEditBtn();
			}
		});
		// Returning false leaves the touch unhandled here, so the click listener still fires.
		failBox.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RelativeLayout root = (RelativeLayout) findViewById(resourceUtil
				.getViewId("content_frame"));
		// The WebView is detached from content_frame before it is destroyed; content_frame must be
		// a RelativeLayout in this layout, or the cast throws.
		root.removeView(webView);
		webView.destroyDrawingCache();
		webView.freeMemory();
		webView.destroy();
	}

	final class FullScreenClickListener {
		public void clickMethod() {

		}
	}

	final class ImageClickListener {
		/**
		 * Called from page JavaScript as showImg.clickMethod, off the UI thread. It appends
		 * maxWidth equal to the screen width, so a width of 720 turns img?id=3 into
		 * img?id=3&maxWidth=720. It deletes any cached file for that URL, ignoring failures, so
		 * the viewer fetches the image again. It then posts to the UI thread to open the image
		 * viewer with a one-image list.
		 */
		@JavascriptInterface
		public void clickMethod(final String imgModel) {
			final String imgUrl = imgModel + "&maxWidth="
					+ PhoneUtil.getDisplayWidth(getApplicationContext());
			try {
				AsyncTaskLoaderImage loader = AsyncTaskLoaderImage
						.getInstance(getApplicationContext());
				File f = new File(loader.getImagePath(imgUrl));
				f.delete();
			} catch (Exception ex) {
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Intent i = new Intent(BaseDetailWebViewActivity.this,
							ImageViewerFragmentActivity.class);
					ArrayList<RichImageModel> richList = new ArrayList<RichImageModel>();
					RichImageModel model = new RichImageModel();
					model.setImageUrl(imgUrl);
					richList.add(model);
					i.putExtra("imageUrl", imgUrl);
					i.putExtra("imageList", richList);
					startActivity(i);
				}
			});
		}
	}

	final class VideoClickListener {
		@JavascriptInterface
		public void clickMethod(String url) {
			// Opens VideoActivity with the URL as intent data only on Honeycomb or later; older
			// systems get a toast instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), VideoActivity.class);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), getString(R.string.play_not_enable), Toast.LENGTH_SHORT).show();
			}
		}
	}

	final class MyWebViewClient extends WebViewClient {
		/**
		 * Always returns true, so the WebView never follows a link itself. With isToDetail set,
		 * the text between the first = and the first & is parsed as enterId: for ...?id=42&t=1
		 * that is 42, and YellowPageDetailActivity opens with it. A URL with no & is loaded into
		 * the view. A non-numeric id is swallowed, and nothing happens. With isToDetail false, no
		 * link goes anywhere.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isToDetail) {
				int start = url.indexOf("=") + 1;
				int end = url.indexOf("&");
				if (start == -1 || end == -1) {
					view.loadUrl(url);
				} else {
					try {
						enterId = Long.parseLong(url.substring(start, end));
						Intent intent = new Intent(
								BaseDetailWebViewActivity.this,
								YellowPageDetailActivity.class);
						intent.putExtra("enterModel", enterId);
						startActivity(intent);
					} catch (Exception ex) {

					}
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtil.i("url=", "url=" + url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtil.i("url=", "url=" + url);
			Log.e("", "onPageFinished");

		}

		/**
		 * Hides the page and shows the retry box; a tap on the box reverses this.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.e("", "onReceivedError");
			webView.setVisibility(View.GONE);
			failBox.setVisibility(View.VISIBLE);
			hideEditBtn();
		}
	}

	/**
	 * Empty hooks for subclasses: showEditBtn runs when the retry box is tapped, and hideEditBtn
	 * runs when loading fails.
	 */
	protected void showEditBtn() {

	}

	protected void hideEditBtn() {

	}

}
