/*
 * Pages through DetailModel items, inflating one web page view per position and loading each
 * model's content URL into that page's WebView. instantiateItem adds the page to the container and
 * builds a Holder that configures the WebView, the progress bar, the error box and the script
 * bridges. The Holder is stored as the page view's tag so destroyItem can read it back and tear
 * the WebView down before removing the page. Page script can open an image viewer through
 * "showImg" or a video activity through "showVideo". Links on the request's host load in place and
 * every other link is handed to an external view intent.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.widget.largerview.activity.ImageViewerFragmentActivity;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;
import com.zalrorix.b2b.menhu3.ui.activity.VideoActivity;
import com.zalrorix.portals_package3507.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IndustryNewPageAdapter extends PagerAdapter {

	
	protected LayoutInflater mInflater;
	protected ResourceUtil resourceUtil;
	protected Context context;
	/**
	 * Filled once in the constructor and never changed afterwards, so the page count stays fixed
	 * for this adapter.
	 */
	private List<DetailModel> list = new ArrayList<DetailModel>();
	
	public IndustryNewPageAdapter(Context context,List<DetailModel> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		resourceUtil = ResourceUtil.getInstance(context);
		this.list.addAll(list);
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		DetailModel detailModel = (DetailModel)list.get(position);
		// Inflated with no parent and then added by hand. The same view must be returned because
		// isViewFromObject compares by identity.
		View contentView = mInflater.inflate(R.layout.industry_webview_fragment, null);
		container.addView(contentView);
		Holder holder = new Holder();
		holder.init(contentView);
		holder.update(detailModel);
		contentView.setTag(holder);
		return contentView;
	}
	
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison, valid because instantiateItem returns the page view itself as the
		// key object.
		return view ==object;
	}
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// the holder is tagged on the page view created in instantiateItem
		Object tag = ((View) object).getTag();
		if(tag instanceof Holder){
			Holder holder = (Holder)tag;
			// destroy() comes last because the WebView must not be used after it; the page view is
			// removed from the container only once teardown is done.
			holder.webView.destroyDrawingCache();
			holder.webView.freeMemory();
			holder.webView.destroy();
		}
		container.removeView((View)object);
	}
	
	@SuppressLint("JavascriptInterface")
	public class Holder{
		private RelativeLayout failBox;
		private ImageView failImg;
		private TextView failText;
		private ProgressBar progressBar;
		/**
		 * Created on the thread that builds the Holder. Script bridge methods run on a WebView
		 * background thread and post their UI work here.
		 */
		private Handler mHandler = new Handler();
		protected WebView webView;
		protected String reqUrl;
		protected long enterId;
		
		
		public void init(View view){
			
			failBox = (RelativeLayout) view.findViewById(resourceUtil.getViewId("no_data_box"));
			failImg = (ImageView) view.findViewById(resourceUtil.getViewId("no_data_img"));
			failImg.setBackgroundResource(resourceUtil.getDrawableId("view_no_response_img"));
			failText = (TextView) view.findViewById(resourceUtil.getViewId("no_data_text"));
			// The error box stays hidden until onReceivedError shows it.
			failText.setText(resourceUtil.getString("cache_load_more"));
			
	        progressBar = (ProgressBar) view.findViewById(resourceUtil.getViewId("progress_bar"));
	        webView = (WebView) view.findViewById(resourceUtil.getViewId("content_webview"));
	        WebSettings webSetting = webView.getSettings();
	        webSetting.setJavaScriptEnabled(true);
	        webSetting.setPluginsEnabled(true);
	        webSetting.setSupportZoom(false);
	        webSetting.setBuiltInZoomControls(false);
	        webView.requestFocus(View.FOCUS_BACKWARD);
	        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	        webView.setHorizontalScrollBarEnabled(false);
	        // Page script reaches ImageClickListener.clickMethod under the name "showImg".
	        webView.addJavascriptInterface(new ImageClickListener(), "showImg");
	        //全屏展示
			webView.addJavascriptInterface(new FullScreenClickListener(), "fullScreen");
	        
	        webView.setWebViewClient(new MyWebViewClient());
	        webView.setWebChromeClient(new WebChromeClient() {
	
	            @Override
	            public void onProgressChanged(WebView view, int newProgress) {
	                progressBar.setProgress(newProgress);
	                // At 100 the bar hides after a 300 ms delay; any lower value shows it again,
	                // for example when a later load starts.
	                if(newProgress==100) {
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
	        
			//播放视频
	        webView.addJavascriptInterface(new VideoClickListener(), "showVideo");
		}
	    //用于视频播放
		final class VideoClickListener {
	
			@JavascriptInterface
			public void clickMethod(final String url) {
				// Launches VideoActivity with the URL as data on Android 3.0 or later; older
				// versions only show a toast.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					Intent intent = new Intent();
					intent.setClass(context, VideoActivity.class);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				} else {
					Toast.makeText(context, context.getString(R.string.play_not_enable), Toast.LENGTH_SHORT).show();
				}
			}
		}

	    /** 网页点击图片时,中转处Js的调用 */
		final class ImageClickListener {
			@JavascriptInterface
			public void clickMethod(final String url) {
				// Appends the display width as a query parameter joined with "&", so "…?id=1" on a
				// 720 px wide display becomes "…?id=1&maxWidth=720".
				final String imgUrl = url+"&maxWidth=" + PhoneUtil.getDisplayWidth(context) ;
	
				// Deletes any cached file for this exact URL so the viewer fetches it again; any
				// failure here is ignored.
				try {
					File f = new File(AsyncTaskLoaderImage.getInstance(context).getImagePath(imgUrl));
					f.delete();
				} catch (Exception e) {
				}
		
				// Posted to the page's Handler because this method runs off the UI thread.
				mHandler.post(new Runnable() {
	
					@Override
					public void run() {
						Intent intent = new Intent(context,ImageViewerFragmentActivity.class);
						ArrayList<RichImageModel> richImageModels = new ArrayList<RichImageModel>();
						RichImageModel richImageModel = new RichImageModel();
						richImageModel.setImageUrl(imgUrl);
						richImageModels.add(richImageModel);
						intent.putExtra("imageUrl", imgUrl);
						intent.putExtra("imageList", richImageModels);
						context.startActivity(intent);
					}
				});
			}
		}
		
		final class FullScreenClickListener {
			public void clickMethod() {

			}
		}
	    
	    final class MyWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A host that matches reqUrl's host, ignoring case, loads inside this WebView. A
				// URL with no host, or any URL before reqUrl is set, goes to an external app
				// instead.
				String host = Uri.parse(url).getHost();
				if (host != null && reqUrl != null && host.equalsIgnoreCase(Uri.parse(reqUrl).getHost())) {
					view.loadUrl(url);
					return true;
				}
				// NEW_TASK lets the launch work from a non-activity context. A missing handler is
				// ignored, and true is returned on both paths, so the WebView never navigates on
				// its own.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (Exception e) {
				}
		        return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtil.i("url=","url="+url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtil.i("url=","url="+url);
				Log.e("", "onPageFinished");
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.e("", "onReceivedError");
				// Swaps the page for the error box; nothing in this class shows the WebView or
				// hides the box again.
				webView.setVisibility(View.GONE);
				failBox.setVisibility(View.VISIBLE);
			};
	    }
		public void update(DetailModel model) {
			// A null or empty URL becomes "" so the indexOf checks below cannot throw.
			String url = model.getContentUrl();
			if(TextUtils.isEmpty(url)){
				url="";
			}
			if(url.indexOf(MHUrlControlUtil.getInstance(context).getMainUrlDomainName())!=-1){
				if(url.contains("content://")){
					reqUrl = url;
				}else{
					reqUrl = url + "&from=android&fontsize=&p=n&username="+"12121";
				}
			}else{
				reqUrl = url;
			}
			// reqUrl is set before loading so shouldOverrideUrlLoading can compare hosts against
			// it.
			webView.loadUrl(reqUrl);
		}
	}
}
