/*
 * Displays one message from intent extras: its time, text and an optional picture. When a picture
 * URL is present the image loader fetches it by TAG and URL, and the bitmap is posted through a
 * Handler made on the activity's creating thread before being set; a blank URL hides the image
 * view. onDestroy asks the loader to recycle the bitmap for the same TAG and URL.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.portals_package3507.R;

public class MessageDetailDefaultActivity extends BaseMenhuLeftRightActivity {

	private String time, picUrl, content;
	private ImageView imgView;
	private Handler mHandler = new Handler();

	@Override
	protected void initData() {
		time = getIntent().getStringExtra("time");
		picUrl = getIntent().getStringExtra("picurl");
		content = getIntent().getStringExtra("content");
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.messagebrowser_info);

		TextView timeView = (TextView) findViewById(R.id.time);
		timeView.setText(time);
		
		imgView = (ImageView) findViewById(R.id.img);
		if (picUrl != null && picUrl.trim().length() > 0) {
			AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, picUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap bitmap,
								String imgUrl) {
							// Posting moves the view update onto the handler's looper thread
							// whatever thread runs the callback.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									// Skips null or already recycled bitmaps, such as one recycled
									// by onDestroy before the post ran.
									if (bitmap != null && !bitmap.isRecycled()) {
										imgView.setImageBitmap(bitmap);
									}
								}
							});
						}
					});
		} else {
			imgView.setVisibility(View.GONE);
		}
		TextView text = (TextView) findViewById(R.id.text);
		text.setText(content);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AsyncTaskLoaderImage.getInstance(getApplicationContext())
				.recycleBitmap(TAG, picUrl);
	}
}
