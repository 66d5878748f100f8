/*
 * Displays one of the user's own posts as a list row with its text, date, up to two comments, up
 * to three thumbnails and a delete button. Click listeners are attached once in initView and read
 * userWeiboModel and weiboId, which updateView replaces on each binding, so a click always acts on
 * the current post. Thumbnail loads post back through mHandler and apply only if the image view's
 * tag still matches the URL; each applied URL is recorded in urlMap. When the row leaves the
 * window, that map and the binding's TAG are handed to the image loader.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.element;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.b2b.menhu3.service.model.UserWeiboModel;
import com.zalrorix.b2b.menhu3.service.model.WeiboCommentModel;
import com.zalrorix.b2b.menhu3.ui.activity.ShowPicActivity;
import com.zalrorix.b2b.menhu3.ui.activity.WeiboCommentActivity;
import com.zalrorix.b2b.menhu3.ui.util.MyTimeUtil;
import com.zalrorix.portals_package3507.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHomePageItemElement extends LinearLayout implements ListElement {

	/**
	 * Set by updateView and passed to every image load and to the detach call, so both refer to
	 * the same tag.
	 */
	private String TAG;

	private TextView detail;
	private TextView date;

	private TextView comment1;
	private TextView comment2;

	private ImageView img1;
	private ImageView img2;
	private ImageView img3;

	private Button deleteBtn;

	/**
	 * String form of the bound post's id, sent to the delete listener; for example id 42 becomes
	 * "42".
	 */
	private String weiboId;

	private RelativeLayout commentLayout1;
	private RelativeLayout commentLayout2;

	private TextView weiboName1;
	private TextView weiboName2;

	private UserWeiboModel userWeiboModel;

	/**
	 * Optional; when null, tapping delete does nothing.
	 */
	private DeleteWeiboListener deleteWeiboListener;

	/**
	 * Carries load results back to this view's thread before any image view is touched.
	 */
	private Handler mHandler = new Handler();

	private Context context;

	public MyHomePageItemElement(Context context) {
		super(context);
		initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}

	@Override
	public void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_home_page_item_element, this, true);
		initViews(view);
		// The listener reads weiboId when clicked rather than when attached, so it uses the id
		// from the latest updateView.
		deleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleteWeiboListener != null) {
					deleteWeiboListener.doDelete(weiboId);
				}
			}
		});
		// Each thumbnail opens ShowPicActivity with its own URL from the current model under
		// "show_pic"; index 0, 1 or 2 matches img1, img2 or img3.
		img1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(0));
				getContext().startActivity(intent);
			}
		});
		img2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(1));
				getContext().startActivity(intent);
			}
		});
		img3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(2));
				getContext().startActivity(intent);
			}
		});

		// Both comment rows open WeiboCommentActivity with the whole model under "weibo_model",
		// which this putExtra overload only accepts if the model is Serializable or Parcelable.
		commentLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						WeiboCommentActivity.class);
				intent.putExtra("weibo_model", userWeiboModel);
				getContext().startActivity(intent);
			}
		});

		commentLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						WeiboCommentActivity.class);
				intent.putExtra("weibo_model", userWeiboModel);
				getContext().startActivity(intent);
			}
		});
	}

	public void initViews(View view) {
		detail = (TextView) view.findViewById(R.id.weibo_detail_text);
		date = (TextView) view.findViewById(R.id.weibo_date_text);

		weiboName1 = (TextView) view.findViewById(R.id.weibo_comment1_name_text);
		weiboName2 = (TextView) view.findViewById(R.id.weibo_comment2_name_text);

		comment1 = (TextView) view
				.findViewById(R.id.weibo_comment1_detail_text);
		comment2 = (TextView) view
				.findViewById(R.id.weibo_comment2_detail_text);
		img1 = (ImageView) view.findViewById(R.id.weibo_pic1_img);
		img2 = (ImageView) view.findViewById(R.id.weibo_pic2_img);
		img3 = (ImageView) view.findViewById(R.id.weibo_pic3_img);
		deleteBtn = (Button) view.findViewById(R.id.delete_btn);
		commentLayout1 = (RelativeLayout) view
				.findViewById(R.id.weibo_comment1_layout);
		commentLayout2 = (RelativeLayout) view
				.findViewById(R.id.weibo_comment2_layout);
	}

	@Override
	public void updateView(Object object, final String TAG) {
		this.TAG = TAG;
		UserWeiboModel model = (UserWeiboModel) object;
		userWeiboModel = model;
		weiboId = model.getId() + "";
		detail.setText(model.getDetail());
		date.setText(MyTimeUtil.getString(model.getDate()));
		// Both comment rows are hidden first so a reused row does not keep comments from its
		// previous post; a null or empty list leaves them hidden.
		commentLayout1.setVisibility(View.GONE);
		commentLayout2.setVisibility(View.GONE);
		List<WeiboCommentModel> commentList = model.getCommentList();
		if (commentList != null) {
			// With one comment only the first row shows; with two or more both show, and the
			// second block rewrites the first row's fields with the same values.
			if (commentList.size() > 0) {
				commentLayout1.setVisibility(View.VISIBLE);
				// The string resource cricle_comment_sign is appended after each commenter's name.
				weiboName1.setText(commentList.get(0).getName()
						+ context.getString(R.string.cricle_comment_sign));
				comment1.setText(commentList.get(0).getDetail());
			}
			if (commentList.size() > 1) {
				commentLayout1.setVisibility(View.VISIBLE);
				commentLayout2.setVisibility(View.VISIBLE);
				weiboName1.setText(commentList.get(0).getName()
						+ context.getString(R.string.cricle_comment_sign));
				weiboName2.setText(commentList.get(1).getName()
						+ context.getString(R.string.cricle_comment_sign));
				comment1.setText(commentList.get(0).getDetail());
				comment2.setText(commentList.get(1).getDetail());
			}
		}
		// All thumbnails are hidden first, then one is shown for each of the first three images,
		// so a fourth or later image is never shown.
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		final List<String> imgList = model.getImages();
		if (imgList != null) {
			if (imgList.size() > 0) {
				img1.setVisibility(View.VISIBLE);
				// The placeholder and tag are set before the load so a slow result for an earlier
				// URL is recognised and ignored.
				img1.setImageResource(R.drawable.default_75_57);
				img1.setTag(imgList.get(0));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgList.get(0), new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(final Bitmap bitmap,
									final String url) {
								// A null bitmap restores the placeholder instead, but still only
								// if the view has not been rebound.
								if (bitmap != null) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											if (url.equals(img1.getTag()
													.toString())) {
												// Only URLs actually applied to a view are recorded,
												// each with the value true; a repeated URL keeps one
												// entry.
												urlMap.put(imgList.get(0), true);
												img1.setImageBitmap(bitmap);
											}
										}
									});
								} else {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											if (url.equals(img1.getTag()
													.toString())) {
												img1.setImageResource(R.drawable.default_75_57);
											}
										}
									});
								}
							}
						});
			}
			if (imgList.size() > 1) {
				img2.setVisibility(View.VISIBLE);
				img2.setImageResource(R.drawable.default_75_57);
				img2.setTag(imgList.get(1));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgList.get(1), new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(final Bitmap bitmap,
									final String url) {
								if (bitmap != null) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											if (url.equals(img2.getTag()
													.toString())) {
												urlMap.put(imgList.get(1), true);
												img2.setImageBitmap(bitmap);
											}
										}
									});
								} else {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											if (url.equals(img2.getTag()
													.toString())) {
												img2.setImageResource(R.drawable.default_75_57);
											}
										}
									});
								}
							}
						});
			}
			if (imgList.size() > 2) {
				img3.setVisibility(View.VISIBLE);
				img3.setImageResource(R.drawable.default_75_57);
				img3.setTag(imgList.get(2));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgList.get(2), new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(final Bitmap bitmap,
									final String url) {
								if (bitmap != null) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											if (url.equals(img3.getTag()
													.toString())) {
												urlMap.put(imgList.get(2), true);
												img3.setImageBitmap(bitmap);
											}
										}
									});
								} else {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											if (url.equals(img3.getTag()
													.toString())) {
												img3.setImageResource(R.drawable.default_75_57);
											}
										}
									});
								}
							}
						});
			}
		}
	}

	/**
	 * Must be set before a delete tap to take effect; a later call replaces the previous listener.
	 */
	public void setDeleteWeiboListener(DeleteWeiboListener deleteWeiboListener) {
		this.deleteWeiboListener = deleteWeiboListener;
	}

	/**
	 * Receives the id string of the post whose delete button was tapped.
	 */
	public interface DeleteWeiboListener {
		public void doDelete(final String weiboId);
	}

	/**
	 * Created in the constructor and never cleared here, so it collects every applied URL across
	 * all bindings of this row.
	 */
	private Map<String, Boolean> urlMap;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Uses the TAG from the most recent updateView, so loads made under an earlier binding's
		// TAG are reported under the latest one.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG,
				urlMap);
	}
}
