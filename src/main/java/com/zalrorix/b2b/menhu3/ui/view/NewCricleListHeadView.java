/*
 * Builds the header of a circle list, with two tab buttons of which exactly one stays selected, an
 * avatar that opens MyHomePageActivity, and a background image. Tab taps first report 1 or 2 to an
 * optional ChangeButListener, then move the selection. initData shows placeholders, requests both
 * image URLs under the caller's TAG, and posts each arrived bitmap through a handler, showing it
 * only if the view's tag still holds that URL. Displayed URLs are recorded in urlMap for
 * recycleBitmaps, which reuses the TAG that initData stored.
 */
package com.zalrorix.b2b.menhu3.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.BitmapUtil;
import com.zalrorix.b2b.menhu3.service.model.CricleMainListModel;
import com.zalrorix.b2b.menhu3.ui.activity.MyHomePageActivity;
import com.zalrorix.portals_package3507.R;

import java.util.HashMap;
import java.util.Map;

public class NewCricleListHeadView extends LinearLayout {

	private android.content.Context context;
	private View view;
	private Button hotBut,attentionBut;
	private ImageView avatar,bgImg;
	/**
	 * Optional; while null, tab taps only change which button looks selected.
	 */
	private ChangeButListener butListener;
	private String TAG;

	public NewCricleListHeadView(android.content.Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}
	
	public NewCricleListHeadView(android.content.Context context) {
		super(context);
		initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}

	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(
				R.layout.new_cricle_list_headview, this, true);
		hotBut = (Button) view.findViewById(R.id.hot_btn);
		attentionBut = (Button) view.findViewById(R.id.attention_btn);
		avatar = (ImageView) view.findViewById(R.id.avatar_img);
		bgImg = (ImageView) view.findViewById(R.id.cricle_main_bg_img);
		
		// Hot is selected at construction, so the header starts with one tab selected before any
		// tap.
		hotBut.setSelected(true);

		hotBut.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (butListener != null) {
					// The listener runs before updateBtn, so during the callback the previous tab
					// still shows as selected.
					butListener.choiceBut(1);
				}
				updateBtn(v);
			}
		});
		
		attentionBut.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (butListener != null) {
					butListener.choiceBut(2);
				}
				updateBtn(v);
			}
		});
		
		avatar.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), MyHomePageActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
	
	/**
	 * Clearing both buttons before selecting v keeps exactly one tab selected, even when the
	 * already-selected tab is tapped again.
	 */
	private void updateBtn(View v){
		hotBut.setSelected(false);
		attentionBut.setSelected(false);

		v.setSelected(true);
	}

	
	/**
	 * Built with the view, so posted runnables run on the constructing thread, normally the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();
	private Map<String, Boolean> urlMap;
	
	public void initData(final CricleMainListModel model, String TAG) {
		this.TAG = TAG;
		avatar.setImageResource(R.drawable.default_friend_head_icon);
		// The tag records the URL now expected; a bitmap from an earlier initData call whose URL
		// no longer matches is ignored.
		avatar.setTag(model.getIcon());
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, model.getIcon(),
				new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap, final String url) {
						if (bitmap != null) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									if (url.equals(avatar.getTag().toString())) {
										// Only displayed URLs enter the map, so a failed or stale
										// load is not handed to the loader by recycleBitmaps.
										urlMap.put(model.getIcon(), true);
										avatar.setImageBitmap(BitmapUtil.toRoundCorner(bitmap, -1, -1));
									}
								}
							});
						}else{
							avatar.setImageResource(R.drawable.default_friend_head_icon);
						}
					}
				});
		bgImg.setImageResource(R.drawable.default_headview_bg);
		// The background uses the same placeholder and tag check, without rounding.
		bgImg.setTag(model.getBackImg());
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, model.getBackImg(),
				new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap, final String url) {
						if (bitmap != null) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									if (url.equals(bgImg.getTag().toString())) {
										urlMap.put(model.getBackImg(), true);
										bgImg.setImageBitmap(bitmap);
									}
								}
							});
						}else{
							bgImg.setImageResource(R.drawable.default_headview_bg);
						}
					}
				});
	}

	public void goneView() {
	}
	
	public void recycleBitmaps(){
		// Relies on TAG set by initData; before that, the tag is null and the map is empty.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
	
	/**
	 * The tab buttons call choiceBut with only 1 for hot or 2 for attention.
	 */
	public interface ChangeButListener{
		public void choiceBut(int whichBut);
	}
	
	/**
	 * Replaces any earlier listener; passing null stops the notifications.
	 */
	public void setChangeButListener(ChangeButListener changeButListener){
		this.butListener = changeButListener;
	}
}
