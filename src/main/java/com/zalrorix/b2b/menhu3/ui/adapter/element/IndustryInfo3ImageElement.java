/*
 * Displays one list row with a title, an optional badge and three equal-width thumbnails. The
 * constructor measures the usable width and inflates the layout, and each thumbnail gets a
 * one-time layout listener that sizes it from that width. updateView binds an IndustryInfoModel:
 * it sets the title and badge, then for each image stores the URL as the view's tag, shows a
 * placeholder and requests the bitmap. Load callbacks post back through the handler and apply the
 * bitmap only if the tag still holds the same URL, so a row rebound to a newer model keeps its
 * newer images.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModel;
import com.zalrorix.portals_package3507.R;

public class IndustryInfo3ImageElement extends LinearLayout implements
		ListElement {
	public IndustryInfoModel industryInfoModel;
	private TextView title_text;
	private ImageView content_img;
	private ImageView content_img1;
	private ImageView content_img2;
	private ImageView subject_img;
	private Handler handler = new Handler();
	/**
	 * Display width minus 40 dp in pixels; one third of it becomes each thumbnail's width.
	 */
	private int totalWidth = 0;
	private String TAG;
	private Context context;

	public IndustryInfo3ImageElement(Context context) {
		super(context);
		// For example, a 1080 px display where 40 dp converts to 120 px gives totalWidth 960.
		totalWidth = PhoneUtil.getDisplayWidth(context);
		totalWidth -= PhoneUtil.dip2px(context, 40);
		this.context = context;
		initView(context);
	}

	@Override
	public void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.industry_info_3image_item, this, true);
		initViews(view);
	}

	public void initViews(View view) {
		title_text = (TextView) view.findViewById(R.id.title_text);
		content_img = (ImageView) view.findViewById(R.id.content_img);
		subject_img = (ImageView) view.findViewById(R.id.subject_img);
		content_img1 = (ImageView) view.findViewById(R.id.content_img1);
		content_img2 = (ImageView) view.findViewById(R.id.content_img2);
		// Sizing waits for a layout pass, so the new size applies after the first layout rather
		// than during inflation.
		resizeImageView(content_img);
		resizeImageView(content_img1);
		resizeImageView(content_img2);
	}

	@Override
	public void updateView(Object object, String TAG) {
		industryInfoModel = (IndustryInfoModel) object;
		// Kept so updateImage can pass the same tag to every load request made for this binding.
		this.TAG = TAG;
		title_text.setText(industryInfoModel.getTitle());
		if (industryInfoModel.isSubject()) {
			subject_img.setBackgroundResource(R.drawable.industry_info_subject);
			subject_img.setVisibility(View.VISIBLE);
		} else if (industryInfoModel.isHasVideo()) {
			subject_img.setBackgroundResource(R.drawable.industry_info_video);
			subject_img.setVisibility(View.VISIBLE);
		} else {
			subject_img.setVisibility(View.GONE);
		}
		String imgUrl = industryInfoModel.getImgUrl();
		content_img.setTag(imgUrl);
		// The placeholder is set before any load so a row reused from an earlier binding no longer
		// shows the old image; with an empty URL the placeholder stays and no load is made.
		content_img.setBackgroundResource(R.drawable.default_160_110);
		if (!TextUtils.isEmpty(imgUrl)) {
			updateImage(imgUrl, content_img);
		}

		String imgUrl1 = industryInfoModel.getImgUrl1();
		content_img1.setTag(imgUrl1);
		content_img1.setBackgroundResource(R.drawable.default_160_110);
		if (!TextUtils.isEmpty(imgUrl1)) {
			updateImage(imgUrl1, content_img1);
		}
		String imgUrl2 = industryInfoModel.getImgUrl2();
		content_img2.setTag(imgUrl2);
		content_img2.setBackgroundResource(R.drawable.default_160_110);
		if (!TextUtils.isEmpty(imgUrl2)) {
			updateImage(imgUrl2, content_img2);
		}
	}

	private void resizeImageView(final ImageView imageView) {
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						LayoutParams layoutParams = (LayoutParams) imageView
								.getLayoutParams();
						// Integer division truncates: 960 gives 320 px wide and 320 * 135 / 180 =
						// 240 px high, a 180:135 ratio.
						int temWidth = totalWidth / 3;
						layoutParams.width = temWidth;
						layoutParams.height = temWidth * 135 / 180;
						imageView.setLayoutParams(layoutParams);
						// The listener is removed after one run, so later layouts do not reapply
						// the size.
						imageView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	/**
	 * Loads the bitmap for imgUrl and fades it into imageView's background, relying on updateView
	 * having already set the tag to imgUrl.
	 */
	private void updateImage(final String imgUrl, final ImageView imageView) {
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl,
				new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap,
							final String url) {
						// Posting runs the view update on the thread whose looper this view's
						// handler was created with.
						handler.post(new Runnable() {

							@SuppressWarnings("deprecation")
							@Override
							public void run() {
								if (bitmap != null && !bitmap.isRecycled()) {
									// A mismatch means the view was rebound to another URL while
									// this load was running, so the stale bitmap is dropped.
									if (url.equals(imageView.getTag()
											.toString())) {
										// Layers transparent under the bitmap so startTransition
										// fades the image in over 150 ms.
										TransitionDrawable td = new TransitionDrawable(
												new Drawable[] {
														new ColorDrawable(
																android.R.color.transparent),
														new BitmapDrawable(
																context.getResources(),
																bitmap) });
										imageView
												.setBackgroundDrawable(td);
										td.startTransition(150);
									}

								}
							}
						});
					}
				});
	}
}
