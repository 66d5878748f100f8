/*
 * Shows pushed messages as rows of text, time and an optional picture. refresh copies a new
 * message list into the adapter's own list, getView recycles rows through Holder, and updateHolder
 * binds the text, boldness and time, then starts an asynchronous image load whose result is posted
 * back through mHandler. Every URL it requests is recorded in urlMap, so recycleBitmap can hand
 * the whole set to the image loader under this adapter's TAG.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.android.util.AsyncTaskLoaderImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送消息列表
 *
 */
public class MessageInfoAdapter extends BaseMenhuAdapter {

	/**
	 * Created on the thread that builds the adapter, so posted bitmaps are set on that thread's
	 * looper.
	 */
	private Handler mHandler = new Handler();
	private List<MessageInfo> list = new ArrayList<MessageInfo>();
	private String TAG;
	private Map<String, Boolean> urlMap;

	public MessageInfoAdapter(Context context) {
		super(context);
		// The identity-based toString gives each adapter instance its own key for the loader, used
		// both when loading and when recycling.
		this.TAG = toString();
		urlMap = new HashMap<String, Boolean>();
	}

	/**
	 * 刷新消息列表
	 * @param l
	 */
	public void refresh(List<MessageInfo> l) {
		// The passed list is copied, so the caller's later changes to it do not reach the adapter
		// until the next refresh.
		list.clear();
		list.addAll(l);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MessageInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("msg_infoview"), null);
			holder = new Holder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		updateHolder(holder, list.get(position));
		return convertView;
	}

	/** 列表项，data为该项的消息 */
	public static class Holder {
		public MessageInfo data;
		private ImageView img;
		private TextView text;
		private TextView time;
	}

	private void initHolder(View convertView, Holder holder) {
		holder.img = (ImageView) convertView.findViewById(resourceUtil.getViewId("msgImgView"));
		holder.text = (TextView) convertView.findViewById(resourceUtil.getViewId("msgTextView"));
		holder.time = (TextView) convertView.findViewById(resourceUtil.getViewId("msgTimeView"));
	}

	private void updateHolder(Holder holder, MessageInfo messageInfo) {
		holder.data = messageInfo;
		holder.text.setText(messageInfo.getContent());
		// 未读消息用粗体
		holder.text.setTypeface(null, "0".equals(messageInfo.getIsReaded()) ? Typeface.BOLD : Typeface.NORMAL);
		holder.time.setText(messageInfo.getDatetime());

		// 带">>>"的消息，imgUrl是要打开的页面，不是图片
		final ImageView img = holder.img;
		final String url = messageInfo.getImgUrl();
		// Cleared before any early return, so a recycled row never keeps the previous message's
		// picture.
		img.setImageBitmap(null);
		// The tag records which URL this row currently wants, so callbacks for an older URL are
		// ignored.
		img.setTag(url);
		if (TextUtils.isEmpty(url) || messageInfo.getContent().indexOf(">>>") != -1) {
			img.setVisibility(View.GONE);
			return;
		}
		img.setVisibility(View.VISIBLE);
		// Only URLs that were actually requested are recorded, and recycleBitmap covers exactly
		// those.
		urlMap.put(url, true);
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, url,
				new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap, final String imgUrl) {
						if (bitmap == null) {
							return;
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// The row may have been rebound while loading. A row that asked
								// for A but now carries tag B drops A's bitmap.
								if (!bitmap.isRecycled() && imgUrl.equals(img.getTag())) {
									img.setImageBitmap(bitmap);
								}
							}
						});
					}
				});
	}

	/**
	 * 回收已加载的图片
	 */
	public void recycleBitmap() {
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
}
