/*
 * Renders a list of BlogInfoModel entries as ListView rows and loads each row's avatar, content
 * image and quoted image in the background. getView either reuses a row or inflates one;
 * initHolder binds the row's views once, and updateHolder fills them on every call. updateHolder
 * tags each image view with its URL, and updateImg loads that URL. When the bitmap arrives,
 * updateImg posts to the handler, finds the view by that tag again and fades the image in. Every
 * requested URL is gathered in urls, and recycleBitmaps hands that set and TAG back to the image
 * loader.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ColorUtil;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.CricleContentAdapterHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CricleContentAdapter extends BaseMenhuAdapter {
	private List<BlogInfoModel> list;
	/**
	 * Group key passed to the image loader both when loading and when recycling, so recycleBitmaps
	 * only addresses loads made under this key.
	 */
	private String TAG;
	/**
	 * Built on the constructing thread's looper, so posted image updates run on that thread rather
	 * than on the loader's callback thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Only the keys matter: every URL passed to updateImg is stored with a null value and is never
	 * removed, so recycleBitmaps gets every URL requested so far.
	 */
	private Map<String, String> urls = null;
	private String baseUrl;
	
	public CricleContentAdapter(
			Context context,
			String TAG,
			List<BlogInfoModel> list) {
		super(context);
		this.list = list;
		this.TAG = TAG;
		urls = new HashMap<String, String>();
		// Prefix joined to getUrl() and getReferUrl() to form the content and quoted image URLs,
		// e.g. baseUrl + "a.jpg".
		baseUrl = resourceUtil.getString("blog_attach_img");
	}

	/**
	 * How many items are in the data set represented by this Adapter.
	 * 
	 * @return Count of items.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * @return The data at the specified position.
	 */
	@Override
	public BlogInfoModel getItem(int position) {
		return list.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BlogInfoModel model = list.get(position);
		CricleContentAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					resourceUtil.getLayoutId("cricle_activity_item"), null);
			holder = new CricleContentAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			// A recycled view whose tag is some other holder type is replaced by a fresh row
			// instead of being reused.
			try {
				holder = (CricleContentAdapterHolder) convertView.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(
						resourceUtil.getLayoutId("cricle_activity_item"), null);
				holder = new CricleContentAdapterHolder();
				initHolder(convertView, holder);
				convertView.setTag(holder);
			}
		}
		
		// Covers a recycled view whose tag is null: the cast succeeds with null, so the row is
		// inflated fresh here.
		if (holder == null) {
			convertView = mInflater.inflate(
					resourceUtil.getLayoutId("cricle_activity_item"), null);
			holder = new CricleContentAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}
		// The row view is passed on so that tag lookups for images search only inside this row.
		updateHolder(holder, model, convertView);
		clickHolder(convertView);
		return convertView;
	}

	private void initHolder(View convertView, CricleContentAdapterHolder holder) {
		holder.setUserImg((ImageView) convertView
				.findViewById(resourceUtil.getViewId("user_icon")));
		holder.setFromText((TextView) convertView
				.findViewById(resourceUtil.getViewId("user_from_text")));
		holder.setOriginalText((TextView) convertView
				.findViewById(resourceUtil.getViewId("user_orignal_text")));
		holder.setUserName((TextView) convertView
				.findViewById(resourceUtil.getViewId("user_name_text")));
		holder.setContentText((TextView) convertView
				.findViewById(resourceUtil.getViewId("user_content_text")));
		holder.setWriteText((TextView) convertView
				.findViewById(resourceUtil.getViewId("user_share_text")));
		holder.setDateText((TextView) convertView
				.findViewById(resourceUtil.getViewId("date_text")));
		holder.setOriginalBox((RelativeLayout) convertView.findViewById(resourceUtil.getViewId("user_orignal_box")));
		holder.setLevelImg((ImageView) convertView
				.findViewById(resourceUtil.getViewId("user_level_text")));
		holder.setOriginalImg((ImageView)convertView.findViewById(resourceUtil.getViewId("user_orignal_img")));
		holder.setCommentText((TextView)convertView.findViewById(resourceUtil.getViewId("user_comment_text")));
		holder.setContentImg((ImageView)convertView.findViewById(resourceUtil.getViewId("user_content_img")));
	}

	private void updateHolder(CricleContentAdapterHolder holder,  BlogInfoModel model, View convertView) {
		holder.getFromText().setText(StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_from"), model.getPublishType(), context));
		holder.getUserName().setText(model.getNickName());
		holder.getDateText().setText(model.getPublishDate());
		// getReferTimes() must hold an integer string, or parseInt throws; a count above zero
		// shows the formatted text and zero or less clears it.
		if (Integer.parseInt(model.getReferTimes()) > 0) {
			holder.getWriteText().setText(StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_share_num"), model.getReferTimes(), context));
			holder.getWriteText().setVisibility(View.VISIBLE);
		} else {
			holder.getWriteText().setText("");
			holder.getWriteText().setVisibility(View.VISIBLE);
		}
		holder.getContentText().setText(model.getContent());
		if (Integer.parseInt(model.getReplyTimes()) > 0) {
			holder.getCommentText().setText(StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_comment_num"), model.getReplyTimes(), context));
			holder.getCommentText().setVisibility(View.VISIBLE);
		} else {
			holder.getCommentText().setText("");
			holder.getCommentText().setVisibility(View.VISIBLE);
		}
		// Only "person" and "enter" show a badge, each with its own drawable; any other level
		// hides it, and a null level throws.
		if (model.getVipLevel().equals("person")) {
			holder.getLevelImg().setBackgroundResource(resourceUtil.getDrawableId("v_orange"));
			holder.getLevelImg().setVisibility(View.VISIBLE);
		} else if (model.getVipLevel().equals("enter")) {
			holder.getLevelImg().setBackgroundResource(resourceUtil.getDrawableId("v_blue"));
			holder.getLevelImg().setVisibility(View.VISIBLE);
		} else {
			holder.getLevelImg().setVisibility(View.GONE);
		}
		
		// Without a quoted item the box is hidden and its text cleared, so a reused row doesn't
		// show the previous item's quote.
		if (TextUtils.isEmpty(model.getReferContentID())) {
			holder.getOriginalBox().setVisibility(View.GONE);
			holder.getOriginalText().setText("");
		} else {
			holder.getOriginalBox().setVisibility(View.VISIBLE);
			String originalText = StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_original_name"), new String[]{ model.getReferNickName(), model.getReferContent() }, context);
			holder.getOriginalText().setText(originalText);
			// Colours the first name-length-plus-one characters of the formatted text; for a
			// nickname "Ann", characters 0 to 4 are blue.
			ColorUtil.setTextViewPart(holder.getOriginalText(), originalText, 0, model.getReferNickName().length() + 1, Color.BLUE);
		}
		
		// If a view in this row is already tagged with the same avatar URL, its current background
		// is kept and no load starts. Otherwise the view is retagged, shows the default icon, and
		// a load begins.
		ImageView iconImageView = (ImageView) convertView.findViewWithTag(model.getUserPic());
		if (iconImageView != null && !TextUtils.isEmpty(model.getUserPic())) {
			holder.getUserImg().setVisibility(View.VISIBLE);
			holder.getUserImg().setBackgroundDrawable(iconImageView.getBackground());
		} else {
			holder.getUserImg().setTag(model.getUserPic());
			holder.getUserImg().setBackgroundResource(resourceUtil.getDrawableId("default_user_icon"));
			updateImg(model.getUserPic(), convertView);
		}
		
		// On a miss the content image stays hidden until updateImg receives a bitmap for this tag
		// and makes the view visible.
		ImageView contentImgView = (ImageView) convertView.findViewWithTag(baseUrl + model.getUrl());
		if (contentImgView != null && !TextUtils.isEmpty(model.getUrl())) {
			holder.getContentImg().setVisibility(View.VISIBLE);
			holder.getContentImg().setBackgroundDrawable(contentImgView.getBackground());
		} else {
			holder.getContentImg().setTag(baseUrl + model.getUrl());
			holder.getContentImg().setVisibility(View.GONE);
			updateImg(baseUrl + model.getUrl(), convertView);
		}
		
		ImageView referUrlImgView = (ImageView) convertView.findViewWithTag(baseUrl + model.getReferUrl());
		if (referUrlImgView != null && !TextUtils.isEmpty(model.getReferUrl())) {
			holder.getOriginalImg().setVisibility(View.VISIBLE);
			holder.getOriginalImg().setBackgroundDrawable(referUrlImgView.getBackground());
		} else {
			holder.getOriginalImg().setTag(baseUrl + model.getReferUrl());
			holder.getOriginalImg().setVisibility(View.GONE);
			updateImg(baseUrl + model.getReferUrl(), convertView);
		}
	}

	/**
	 * The view is looked up by tag again only when the bitmap arrives. If the row has since been
	 * rebound to another URL, nothing matches and the bitmap isn't applied. A null or recycled
	 * bitmap is also ignored.
	 */
	private void updateImg(final String imgUrl, final View convertView) {
		urls.put(imgUrl, null);
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl,
				new AsyncTaskLoaderImage.BitmapImageCallback() {
					@Override
					public void onImageLoaded(final Bitmap bitmap,
							String imageUrl) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								ImageView imageView = (ImageView) convertView
										.findViewWithTag(imgUrl);
								if (imageView != null && bitmap != null
										&& !bitmap.isRecycled()) {
									imageView.setVisibility(View.VISIBLE);
									// Fades from a transparent layer to the bitmap over 300 ms
									// instead of swapping abruptly.
									TransitionDrawable td = new TransitionDrawable(
											new Drawable[] {
													new ColorDrawable(
															android.R.color.transparent),
													new BitmapDrawable(context
															.getResources(),
															bitmap) });
									imageView.setBackgroundDrawable(td);
									td.startTransition(300);
								}
							}
						});
					}
				});
	}
	
	private void clickHolder(View convertView) {
		
	}
	
	public List<BlogInfoModel> getList() {
		return list;
	}

	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setList(List<BlogInfoModel> list) {
		this.list = list;
	}

	/**
	 * The urls map isn't cleared here, so later calls pass the same URLs again.
	 */
	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, urls);
	}
}
