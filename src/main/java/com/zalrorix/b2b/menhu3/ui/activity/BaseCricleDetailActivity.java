/*
 * Shows the header of a circle post's detail screen, filled from a BlogInfoModel handed over
 * through the shared application object. initData must run before initViews: it takes the model
 * out of the application and clears it there, and initViews then reads it for the author, content,
 * date, counts, level badge and an optional quoted original post. Each image goes through
 * updateImg, which records its URL in urls and loads it asynchronously. onDestroy passes the same
 * URL map back to the loader. The model is also saved in the instance state so initBaseData can
 * put it back after the activity is recreated.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ColorUtil;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.widget.largerview.activity.ImageViewerFragmentActivity;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseCricleDetailActivity extends BaseWriteActivity {

	/**
	 * Keys are every image URL requested through updateImg, all mapped to null; the map is handed
	 * to recycleBitmaps in onDestroy.
	 */
	protected Map<String, String> urls = null;
	protected String baseUrl;
	protected ImageView userImg;
	protected TextView contentText;
	protected ImageView contentImg;
	protected TextView userText;
	protected TextView fromText;
	protected TextView transmitText;
	protected TextView commentText;
	protected View headerView;
	protected BlogInfoModel blogInfoModel;

	public static final String FROM_TYPE = "fromType";
	public static final int FROM_LIST_TYPE = 1;
	public static final int FROM_PERSONAL_TYPE = 2;
	/**
	 * Read from the intent extra FROM_TYPE and defaults to 0 when absent; only FROM_LIST_TYPE
	 * turns on the author profile links.
	 */
	private int fromType;
	protected TextView dateText;
	@Override
	protected void initBaseData(Bundle savedInstanceState) {
		super.initBaseData(savedInstanceState);
		// 重建时把保存的帖子放回 application，由 initData 取出
		if (savedInstanceState != null) {
			application.setModel(savedInstanceState.getSerializable("model"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the post so that a recreated activity still has it, because initData clears the
		// copy held by the application.
		outState.putSerializable("model", blogInfoModel);
	}

	@Override
	protected void initData() {
		super.initData();
		fromType = getIntent().getIntExtra(FROM_TYPE, 0);
		blogInfoModel = (BlogInfoModel) application.getModel();
		// The model is read once and then removed, so a second initData without a restored state
		// would get null.
		application.setModel(null);
		this.urls = new HashMap<String, String>();
		this.baseUrl = resourceUtil.getString("blog_attach_img");
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Inflated with no parent, so the header is only built here; attaching it is left to
		// whoever uses headerView.
		headerView = LayoutInflater.from(getApplicationContext()).inflate(resourceUtil.getLayoutId("cricle_detail_header"),null);
		userImg = (ImageView) headerView.findViewById(resourceUtil.getViewId("user_icon"));
		contentText = (TextView) headerView.findViewById(resourceUtil.getViewId("user_content_text"));
		contentImg = (ImageView) headerView.findViewById(resourceUtil.getViewId("user_content_img"));
		contentText.setText(blogInfoModel.getContent());
		dateText = (TextView) headerView.findViewById(resourceUtil.getViewId("date_text"));
		dateText.setText(blogInfoModel.getPublishDate());
		fromText = (TextView) headerView.findViewById(resourceUtil.getViewId("user_from_text"));
		fromText.setText(StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_from"), blogInfoModel.getPublishType(), getApplicationContext()));		
		transmitText = (TextView) headerView.findViewById(resourceUtil.getViewId("user_share_text"));
		transmitText.setText(StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_share_num"), blogInfoModel.getReferTimes(), getApplicationContext()));
		commentText = (TextView) headerView.findViewById(resourceUtil.getViewId("user_comment_text"));
		commentText.setText(StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_comment_num"), blogInfoModel.getReplyTimes(), getApplicationContext()));
		levelImg = (ImageView) headerView.findViewById(resourceUtil.getViewId("user_level_text"));
		// "person" shows the orange badge and "enter" shows the blue one; any other level hides
		// the badge.
		if (blogInfoModel.getVipLevel().equals("person")) {
			levelImg.setBackgroundResource(resourceUtil
					.getDrawableId("v_orange"));
			levelImg.setVisibility(View.VISIBLE);
		} else if (blogInfoModel.getVipLevel().equals("enter")) {
			levelImg.setBackgroundResource(resourceUtil
					.getDrawableId("v_blue"));
			levelImg.setVisibility(View.VISIBLE);
		} else {
			levelImg.setVisibility(View.GONE);
		}
		userText = (TextView) headerView.findViewById(resourceUtil.getViewId("user_name_text"));
		userText.setText(blogInfoModel.getNickName());
		loadingText = (TextView) headerView.findViewById(resourceUtil.getViewId("loading_text"));
		originalImg = (ImageView) headerView.findViewById(resourceUtil.getViewId("user_orignal_img"));
		originalText = (TextView)headerView.findViewById(resourceUtil.getViewId("user_orignal_text"));
		originalBox = (RelativeLayout)headerView.findViewById(resourceUtil.getViewId("user_orignal_box"));
		// An empty or null referred content ID means the post quotes nothing, so the quote box is
		// hidden and its text cleared.
		if(TextUtils.isEmpty(blogInfoModel.getReferContentID())){
			originalBox.setVisibility(View.GONE);
			originalText.setText("");
		}else{
			originalBox.setVisibility(View.VISIBLE);
			String str = StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_original_name"), new String[]{blogInfoModel.getReferNickName(),
				 blogInfoModel.getReferContent()},getApplicationContext());
			
			originalText.setText(str);
			// Colours the nickname blue, from index 1 for the nickname's length. For example, a
			// 3-character nickname gives the span 1 to 4.
			ColorUtil.setTextViewPart(originalText, str,1, blogInfoModel.getReferNickName().length()+1, Color.BLUE);
		}
		
		updateImg(blogInfoModel.getUserPic(), userImg);
		// Attachment paths are relative, so they are joined to the blog_attach_img base. The
		// avatar URL at the line above is used as given.
		updateImg(baseUrl+blogInfoModel.getUrl(), contentImg);
		updateImg(baseUrl+blogInfoModel.getReferUrl(), originalImg);
		// Only in list mode do the avatar and the name open the author's personal page; tapping
		// the name reuses the avatar's click handler.
		if (fromType == FROM_LIST_TYPE) {
			userImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseCricleDetailActivity.this,
							CriclePersonalActivity.class);
					intent.putExtra("nickName", blogInfoModel.getNickName());
					intent.putExtra("userName", blogInfoModel.getUserName());
					startActivity(intent);
				}
			});
			userText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					userImg.performClick();
				}
			});
			
		}

	}

	/**
	 * Created as a field, so it is bound to the thread that builds the activity. Loaded images are
	 * posted through it so views are updated on that thread.
	 */
	private Handler handler = new Handler();
	protected TextView loadingText;
	protected ImageView levelImg;
	protected TextView originalText;
	protected RelativeLayout originalBox;
	protected ImageView originalImg;

	private void updateImg(final String imgUrl, final ImageView imageView) {
		
		// Registers the URL before loading starts, so onDestroy can release it even if the load
		// never finishes.
		urls.put(imgUrl, null);
		AsyncTaskLoaderImage.getInstance(getApplicationContext()).loadAsync(
				TAG, imgUrl,
				new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap,
							String url) {
						
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (bitmap != null && !bitmap.isRecycled()) {
									// Once the activity is finishing, the loaded bitmap is
									// recycled instead of being shown.
									if (!isFinishing()) {
										imageView.setVisibility(View.VISIBLE);
										// Fades from the first layer to the loaded bitmap over 300
										// ms instead of swapping it in abruptly.
										TransitionDrawable td = new TransitionDrawable(
												new Drawable[] {
														new ColorDrawable(
																android.R.color.transparent),
														new BitmapDrawable(
																getResources(),
																bitmap) });
										imageView
												.setBackgroundDrawable(td);
										td.startTransition(300);
										// The avatar is left out here so that it keeps its own
										// click behaviour. Content and quoted images open a
										// full-screen viewer with a one-item list holding this
										// URL.
										if(imageView.getId()!=resourceUtil.getViewId("user_icon"))
										imageView.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(BaseCricleDetailActivity.this,ImageViewerFragmentActivity.class);
												ArrayList<RichImageModel> richList = new ArrayList<RichImageModel>();
												RichImageModel model = new RichImageModel();
												model.setImageUrl(imgUrl);
												richList.add(model);
												intent.putExtra("imageUrl", imgUrl);
												intent.putExtra("imageList", richList);
												startActivity(intent);
											}
										});
										
									} else {
										bitmap.recycle();
									}
								}

							}
						});

					}
				});
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmaps loaded under this activity's TAG for the URLs gathered in urls.
		AsyncTaskLoaderImage.getInstance(getApplicationContext())
				.recycleBitmaps(TAG, urls);
	}

	@Override
	public String getContentId() {
		// Takes the ID from the post being shown, so it depends on blogInfoModel having been set
		// by initData.
		return blogInfoModel.getContentID();
	}
}
