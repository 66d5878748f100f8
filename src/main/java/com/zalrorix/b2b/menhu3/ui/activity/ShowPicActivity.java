/*
 * Shows one image, full width, from the URL in the SHOW_PIC extra. A placeholder is shown until
 * AsyncTaskLoaderImage delivers a bitmap. The ImageView's tag holds the URL, so only a bitmap
 * whose loaded URL matches is applied. URLs that were shown are marked in urlMap, which onDestroy
 * passes to recycleBooleanBitmaps under TAG.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.portals_package3507.R;

import java.util.HashMap;
import java.util.Map;

public class ShowPicActivity extends BaseFragmentActivity {

	public final static String SHOW_PIC = "show_pic";
	private String url;
	private Handler mHandler = new Handler();
	private Map<String, Boolean> urlMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		initWidgetActions();
	}

	@Override
	protected void initData() {
		url = getIntent().getStringExtra(SHOW_PIC);
		urlMap = new HashMap<String, Boolean>();
	}

	@Override
	protected void initViews() {
		final ImageView image = new ImageView(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		image.setLayoutParams(lp);
		setContentView(image);
		image.setImageResource(R.drawable.default_75_57);
		image.setTag(url);
		AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, url,
				new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap,
							final String loadedUrl) {
						if (bitmap != null) {
							// Posted through mHandler so the bitmap is set on the main thread.
							mHandler.post(new Runnable() {
								public void run() {
									if (loadedUrl.equals(image.getTag()
											.toString())) {
										urlMap.put(url, true);
										image.setImageBitmap(bitmap);
									}
								}
							});
						} else {
							// A null bitmap keeps the placeholder image.
							image.setImageResource(R.drawable.default_75_57);
						}
					}
				});
	}

	@Override
	protected void initWidgetActions() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AsyncTaskLoaderImage.getInstance(this).recycleBooleanBitmaps(TAG,
				urlMap);
	}
}
