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
import com.zalrorix.b2b.menhu3.ui.activity.UserInfoActivity;
import com.zalrorix.portals_package3507.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Header for a friend's page. Images appear only after initData. recycleBitmaps releases the ones
 * that were displayed.
 */
public class FriendPageListHeadView extends LinearLayout {
	private View view;
	private Button relationBtn;
	private ImageView avatar;
	private ImageView bgImg;
	private Handler mHandler = new Handler();
	private Context context;
	private String TAG;
	private String userId;
	private String userName;
	private Map<String,Boolean> urlMap;
	
	/**
	 * Passes only URLs recorded in urlMap, under the TAG from the last initData. Before initData,
	 * TAG is null.
	 */
	public void recycleBitmaps(){
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
	
	public FriendPageListHeadView(Context context) {
		super(context);
		// initView uses only its parameter, so it can run before the fields below are assigned.
		initView(context);
		this.context = context;
		urlMap = new HashMap<String,Boolean>();
	}

	public FriendPageListHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.context = context;
		urlMap = new HashMap<String,Boolean>();
	}

	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.friend_page_list_headview, this, true);
		relationBtn = (Button) view.findViewById(R.id.friend_relation_btn);
		avatar = (ImageView) view.findViewById(R.id.avatar_img);
		bgImg = (ImageView) view.findViewById(R.id.cricle_main_bg_img);
		relationBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(relationListener != null){
					relationListener.doRelation();
				}
			}
		});
		avatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the userId and userName from the last initData. Before that call both are
				// null.
				Intent intent = new Intent(getContext(), UserInfoActivity.class);
				intent.putExtra("userIDStr", userId);
				intent.putExtra("loadInfoType", 2);
				intent.putExtra("friendNameTitle",
						userName);
				getContext().startActivity(intent);
			}
		});
	}

	public void initData(final MyHomePageListModel model, String TAG, String userId, String userName){
		this.TAG = TAG;
		this.userId = userId;
		this.userName = userName;
		avatar.setImageResource(R.drawable.default_friend_head_icon);
		// The tag holds the URL last requested for this view. The callback compares against it so
		// a late result from an earlier initData cannot replace a newer image.
		avatar.setTag(model.getIcon());
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, model.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {
			
			@Override
			public void onImageLoaded(final Bitmap bitmap, final String url) {
				
				if(bitmap != null){
					// Posted to the handler created with the view, so the ImageView is updated on
					// the thread that constructed it.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if(url.equals(avatar.getTag().toString())){
								// Recorded only once the bitmap is actually shown, so
								// recycleBitmaps touches only images this view displays.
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
		bgImg.setTag(model.getBackImg());
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, model.getBackImg(), new AsyncTaskLoaderImage.BitmapImageCallback() {
			
			@Override
			public void onImageLoaded(final Bitmap bitmap, final String url) {
				if(bitmap != null){
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if(url.equals(bgImg.getTag().toString())){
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
	
	/**
	 * true means already followed, so the button offers to cancel the follow.
	 */
	public void updateAttentionViews(boolean isFollow){
		if(isFollow){
			relationBtn.setText(context.getString(R.string.cricle_cancel_attention_friend_text));
		}else{
			relationBtn.setText(context.getString(R.string.cricle_friend_cricle_attention));
		}
	}
	
	public void setRelationListener(RelationListener relationListener) {
		this.relationListener = relationListener;
	}

	/**
	 * With no listener set, tapping the relation button does nothing.
	 */
	private RelationListener relationListener;
	
	public interface RelationListener{
		public void doRelation();
	}
}
