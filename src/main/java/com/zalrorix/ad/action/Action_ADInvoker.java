/*
 * Fetches an ad list over HTTP on an AsyncTask and parses the first ad element. It downloads that
 * ad's image, then on the UI thread replaces the banner's children with a clickable ImageView. Any
 * exception in the background step yields null, and the banner is then left as it was.
 */
package com.zalrorix.ad.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrorix.ad.constant.ADConstant;
import com.zalrorix.ad.util.PhoneUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 本类功能是请求广告并显示：
 * GET NETSTYLE_URL?appId=..&enterId=.. 返回 &lt;dns&gt;&lt;ad&gt;&lt;title/&gt;&lt;img_url/&gt;&lt;link_url/&gt;&lt;/ad&gt;...&lt;/dns&gt;，
 * 显示第一条广告的图片，点击时用浏览器打开链接
 * @Package com.zalrorix.ad.action
 * @ClassName: Action_ADInvoker.java
 */
public class Action_ADInvoker {

	private static final String TAG = "Action_ADInvoker";

	/**
	 * Milliseconds, used for both the connect and the read timeout of each download.
	 */
	private static final int TIME_OUT = 15000;

	/**
	 * @Description:请求广告并显示在banner中
	 * @param banner	显示广告的布局
	 * @param width		广告宽度 (像素)
	 * @param height	广告高度 (dip)
	 * @param enterId	企业id
	 * @param context
	 */
	public void requestShow(final LinearLayout banner, final int width, final int height,
			final String enterId, final Context context) {
		// Must be created and executed on the UI thread so onPostExecute can touch the banner.
		new AsyncTask<Void, Void, ADModel>() {

			@Override
			protected ADModel doInBackground(Void... params) {
				try {
					// Both query values are URL-encoded as UTF-8.
					String url = ADConstant.NETSTYLE_URL + "?appId="
							+ URLEncoder.encode(ADConstant.NODE_CONTENT_APP_ID, "UTF-8")
							+ "&enterId=" + URLEncoder.encode(enterId, "UTF-8");
					ADModel ad = parseFirstAd(new String(download(url), "UTF-8"));
					// The image is fetched only when an img_url was parsed. decodeByteArray
					// returns null for undecodable bytes, and then nothing is shown.
					if (ad != null && ad.imgUrl != null) {
						byte[] img = download(ad.imgUrl);
						ad.bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
					}
					return ad;
				} catch (Exception e) {
					Log.e(TAG, "request ad fail: " + e.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(final ADModel ad) {
				// Without a decoded bitmap there is nothing to show, so the banner's current views
				// stay.
				if (ad == null || ad.bitmap == null) {
					return;
				}
				ImageView imageView = new ImageView(context);
				imageView.setImageBitmap(ad.bitmap);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setContentDescription(ad.title);
				// The click handler is attached only for a non-empty link.
				if (ad.linkUrl != null && ad.linkUrl.length() > 0) {
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new PhoneUtil().openBrowser(ad.linkUrl, context);
						}
					});
				}
				float density = context.getResources().getDisplayMetrics().density;
				banner.removeAllViews();
				// Width is used as pixels; height is converted from dip with rounding, e.g. 33 dip
				// at density 1.5 gives 49.5 + 0.5, which is 50 px.
				banner.addView(imageView, new LinearLayout.LayoutParams(width,
						(int) (height * density + 0.5f)));
			}
		}.execute();
	}

	/**
	 * 取出第一条广告
	 */
	private ADModel parseFirstAd(String xml) throws Exception {
		// Child tags are recorded only after an ad start tag. The method returns at the first ad
		// end tag, so later ads are never read, and it returns null if the document holds no ad.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		ADModel ad = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("ad".equals(name)) {
					ad = new ADModel();
				} else if (ad != null && "title".equals(name)) {
					// nextText reads the element's text and leaves the parser on its end tag.
					ad.title = parser.nextText();
				} else if (ad != null && "img_url".equals(name)) {
					ad.imgUrl = parser.nextText();
				} else if (ad != null && "link_url".equals(name)) {
					ad.linkUrl = parser.nextText();
				}
			} else if (eventType == XmlPullParser.END_TAG && "ad".equals(parser.getName())) {
				return ad;
			}
			eventType = parser.next();
		}
		return null;
	}

	private byte[] download(String url) throws IOException {
		// Non-200 responses throw IOException; the whole body is buffered in memory.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Disconnects on success and on every exception alike.
			conn.disconnect();
		}
	}

	/** 一条广告 */
	private static class ADModel {
		String title;
		String imgUrl;
		String linkUrl;
		Bitmap bitmap;
	}
}
