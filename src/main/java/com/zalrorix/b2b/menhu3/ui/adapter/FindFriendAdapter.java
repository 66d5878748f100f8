/*
 * Lists FriendModel entries with avatar, name, VIP badge and a follow button. refresh replaces the
 * adapter's own list and addData appends to it; both notify the view. Each row's ViewHolder binds
 * the item, tags the avatar with its URL and loads it in the background. The bitmap is only
 * applied if the tag still matches, and each applied URL is recorded in urlMap for recycleBitmaps.
 * Follow clicks go to the registered AttentionListener, and avatar or name clicks open
 * FriendPageActivity.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.BitmapUtil;
import com.zalrorix.b2b.menhu3.service.model.FriendModel;
import com.zalrorix.b2b.menhu3.ui.activity.FriendPageActivity;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFriendAdapter extends BaseMenhuAdapter implements Menhu3Constant {
	private Handler mHandler = new Handler();
	/**
	 * The adapter owns this list; refresh and addData copy elements in, so the caller's list
	 * object isn't kept.
	 */
	private List<FriendModel> list = new ArrayList<FriendModel>();
	private String TAG;
	/**
	 * A URL is marked true only after its bitmap has been placed in an avatar view.
	 */
	private Map<String, Boolean> urlMap;
	private AttentionListener attentionListener;
	
	public FindFriendAdapter(Context context,
			String TAG) {
		super(context);
		this.TAG = TAG;
		urlMap = new HashMap<String, Boolean>();
	}
	
	public void refresh(List<FriendModel> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	public void addData(List<FriendModel> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FriendModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.friend_list_item_element, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Assumes every recycled row was built by this adapter, since there is a single view
			// type.
			holder = (ViewHolder)convertView.getTag();
		}
		holder.update(list.get(position));
		return convertView;
	}
	
	public class ViewHolder {
		public FriendModel model;
		private ImageView icon;
		private TextView name;
		private TextView vip;
		private TextView attention;
		
		public ViewHolder(View convertView) {
			icon = (ImageView)convertView.findViewById(R.id.avatar_img);
			name = (TextView)convertView.findViewById(R.id.friend_name_text);
			vip = (TextView)convertView.findViewById(R.id.friend_vip_text);
			attention = (TextView)convertView.findViewById(R.id.friend_attention_text);
		}
		
		public void update(FriendModel friendModel) {
			this.model = friendModel;
			this.name.setText(this.model.getName());
			if (this.model.isVip()) {
				this.vip.setVisibility(View.VISIBLE);
			} else {
				this.vip.setVisibility(View.GONE);
			}
			// Resetting to the default icon and retagging before the load stops a reused row from
			// showing the previous friend's avatar.
			icon.setImageResource(R.drawable.default_friend_head_icon);
			icon.setTag(this.model.getIcon());
			AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
					this.model.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {

						@Override
						public void onImageLoaded(final Bitmap bitmap, final String url) {
							if (bitmap != null) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										// If the row was rebound before the bitmap arrived, the
										// tag no longer equals this URL and the bitmap is dropped.
										if (url.equals(icon.getTag().toString())) {
											urlMap.put(model.getIcon(), true);
											icon.setImageBitmap(BitmapUtil.toRoundCorner(bitmap, -1,
													-1));
										}
									}
								});
							} else {
								icon.setImageResource(R.drawable.default_friend_head_icon);
							}
						}
					});
			if (this.model.isFollow()) {
				attention.setBackgroundResource(R.drawable.cancel_attention_btn);
				attention.setText(context.getString(R.string.cricle_cancel_attention_friend_text));
			} else {
				attention.setBackgroundResource(R.drawable.attention_btn);
				attention.setText(context.getString(R.string.cricle_attention_friend_text));
			}
			// model is read when the button is clicked, so the action always uses the item bound
			// most recently. The mode is 4 if already following and 3 otherwise, and the id is
			// sent as a string.
			attention.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					int mode;
					if (model.isFollow()) {
						mode = 4;
					} else {
						mode = 3;
					}
					if (attentionListener != null) {
						attentionListener.attention(mode, model.getId() + "");
					}
				}
			});
			// The avatar and the name both open the same page, passing userId, userName and
			// isFollow extras.
			icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FriendPageActivity.class);
					intent.putExtra("userId", model.getId() + "");
					intent.putExtra("userName", model.getName());
					intent.putExtra("isFollow", model.isFollow());
					context.startActivity(intent);
				}
			});
			name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FriendPageActivity.class);
					intent.putExtra("userId", model.getId() + "");
					intent.putExtra("userName", model.getName());
					intent.putExtra("isFollow", model.isFollow());
					context.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * Called with the follow mode and the friend's id as a string.
	 */
	public interface AttentionListener {
		public void attention(int mode, String id);
	}
	
	public void setAttentionListener(AttentionListener attentionListener) {
		this.attentionListener = attentionListener;
	}
	
	/**
	 * Passes every recorded URL under TAG to the loader to release those bitmaps.
	 */
	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
}
