/*
 * Builds the profile header shown above a home-page list. It inflates its layout and wires the
 * find-friend, friend-circle and avatar taps to start activities. initData shows default drawables
 * at once, asks the shared AsyncTaskLoaderImage to fetch the avatar and background URLs under the
 * caller's TAG, and swaps in each bitmap through the handler when it arrives. URLs whose bitmaps
 * were displayed are recorded in urlMap, which recycleBitmaps hands back to the loader under the
 * same TAG, so initData must run before recycleBitmaps.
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
import com.zalrorix.b2b.menhu3.service.model.MyHomePageListModel;
import com.zalrorix.b2b.menhu3.ui.activity.FindFriendActivity;
import com.zalrorix.b2b.menhu3.ui.activity.FriendCricleActivity;
import com.zalrorix.b2b.menhu3.ui.activity.UserInfoActivity;
import com.zalrorix.b2b.menhu3.ui.util.SharedPreferencesUtil;
import com.zalrorix.portals_package3507.R;

import java.util.HashMap;
import java.util.Map;

public class MyHomePageListHeadView extends LinearLayout {

	private android.content.Context context;
	private View view;
	private Button findFriendBtn,friendCricleBtn;
	private ImageView avatar,bgImg;
	private String TAG;

	public MyHomePageListHeadView(android.content.Context context,
			AttributeSet attrs) {
		super(context, attrs);
		// initView uses the constructor argument rather than the field, so it works even though
		// the context field is assigned only afterwards.
		initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}
	
	public MyHomePageListHeadView(android.content.Context context) {
		super(context);
		initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}

	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(
				R.layout.my_home_page_list_headview, this, true);
		findFriendBtn = (Button) view.findViewById(R.id.find_friend_btn);
		friendCricleBtn = (Button) view.findViewById(R.id.friend_circle_btn);
		avatar = (ImageView) view.findViewById(R.id.avatar_img);
		bgImg = (ImageView) view.findViewById(R.id.cricle_main_bg_img);

		findFriendBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						FindFriendActivity.class);
				getContext().startActivity(intent);
			}
		});
		
		friendCricleBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						FriendCricleActivity.class);
				getContext().startActivity(intent);
			}
		});
		
		avatar.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						UserInfoActivity.class);
				// The avatar opens the signed-in user's info, read from shared preferences at tap
				// time rather than taken from the model.
				intent.putExtra("userIDStr", SharedPreferencesUtil.getUserId(getContext()));
				intent.putExtra("loadInfoType", 1);
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Created during construction, so posted runnables run on the thread that built the view,
	 * normally the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Maps each image URL this header displayed to true; only a successful, still-current load
	 * adds an entry.
	 */
	private Map<String, Boolean> urlMap;
	
	public void initData(final MyHomePageListModel model, String TAG) {
		// Kept for recycleBitmaps, which must pass the loader the same tag used for these
		// requests.
		this.TAG = TAG;
		avatar.setImageResource(R.drawable.default_friend_head_icon);
		// The tag holds the URL this view currently expects; if initData runs twice and the first
		// download finishes last, its URL no longer matches and that stale bitmap is dropped.
		avatar.setTag(model.getIcon());
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, model.getIcon(),
				new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap, final String url) {
						if (bitmap != null) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									// Runs on the handler's thread, so the tag comparison and the
									// image change happen where the view is owned.
									if (url.equals(avatar.getTag().toString())) {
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
		// The background follows the same placeholder, tag and match sequence as the avatar, but
		// shows the bitmap without rounding.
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
		// Called before initData, this passes a null TAG and an empty map.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
}
