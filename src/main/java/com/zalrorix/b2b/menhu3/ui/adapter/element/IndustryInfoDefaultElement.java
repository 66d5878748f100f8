/*
 * Displays one list row with a title, body text, an optional badge and a single thumbnail for an
 * IndustryInfoModel. updateView sets the text and badge, stores the image URL as the thumbnail's
 * tag, shows a placeholder and requests the bitmap with the caller's TAG. The load callback posts
 * to the handler and fades the bitmap in only if the tag still matches the URL. When the URL is
 * empty, the thumbnail is hidden instead.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModel;
import com.zalrorix.portals_package3507.R;

public class IndustryInfoDefaultElement extends LinearLayout implements
		ListElement {

	private TextView title_text;
	private TextView content_text;
	private ImageView content_img;
	private ImageView subject_img;
	/**
	 * Carries load callbacks back to the thread this view was created on before any view is
	 * touched.
	 */
	private Handler handler = new Handler();
	public IndustryInfoModel industryInfoModel;
	private Context context;

	public IndustryInfoDefaultElement(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	@Override
	public void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.industry_info_item, this, true);
		initViews(view);
	}

	public void initViews(View view) {
		title_text = (TextView) view.findViewById(R.id.title_text);
		content_text = (TextView) view.findViewById(R.id.content_text);
		content_img = (ImageView) view.findViewById(R.id.content_img);
		subject_img = (ImageView) view.findViewById(R.id.subject_img);
	}

	@Override
	public void updateView(Object object, final String TAG) {
		industryInfoModel = (IndustryInfoModel) object;
		title_text.setText(industryInfoModel.getTitle());
		content_text.setText(industryInfoModel.getContent());
		// A subject badge wins over the video badge when both flags are set; with neither flag the
		// badge is removed from layout.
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
		// The tag is set before loading so the callback can tell whether this view has since been
		// rebound to another URL.
		content_img.setTag(imgUrl);
		// The placeholder replaces any image left from an earlier binding while the new one loads.
		content_img.setBackgroundResource(R.drawable.default_160_110);
		if (!TextUtils.isEmpty(imgUrl)) {
			content_img.setVisibility(View.VISIBLE);
			AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap bitmap,
								final String url) {
							handler.post(new Runnable() {

								@SuppressWarnings("deprecation")
								@Override
								public void run() {
									// A null or recycled bitmap leaves the placeholder in place.
									if (bitmap != null && !bitmap.isRecycled()) {
										if (url.equals(content_img.getTag()
												.toString())) {
											// Fades from transparent to the bitmap over 150 ms
											// once it is set as the background.
											TransitionDrawable td = new TransitionDrawable(
													new Drawable[] {
															new ColorDrawable(
																	android.R.color.transparent),
															new BitmapDrawable(
																	context.getResources(),
																	bitmap) });
											content_img
													.setBackgroundDrawable(td);
											content_img
													.setVisibility(View.VISIBLE);
											td.startTransition(150);
										}
									}
								}
							});
						}
					});
		} else {
			// An empty URL hides the thumbnail entirely, so the text fills the row.
			content_img.setVisibility(View.GONE);
		}
	}
}
