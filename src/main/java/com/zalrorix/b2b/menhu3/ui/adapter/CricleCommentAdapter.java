/*
 * Lists the comments on a post, each row showing the commenter's nickname, the publish date and
 * the content from a BlogInfoModel. The adapter keeps a reference to the caller's list rather than
 * a copy, so changes to that list, or a new list passed to setList, appear only after a redraw.
 * Rows reuse a CricleContentAdapterHolder kept in the view tag and are re-inflated when the tag is
 * missing or of another type.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.BlogInfoModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.CricleContentAdapterHolder;

import java.util.List;

public class CricleCommentAdapter extends BaseMenhuAdapter {

	private List<BlogInfoModel> list;

	public CricleCommentAdapter(Context context,String TAG, List<BlogInfoModel> list) {
		super(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public BlogInfoModel getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the item ID.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BlogInfoModel model = list.get(position);
		CricleContentAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("cricle_detail_activity_item"), null);
			holder = new CricleContentAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			// A tag of another type throws ClassCastException, which triggers a fresh inflation
			// below.
			try {
				holder = (CricleContentAdapterHolder) convertView.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(resourceUtil.getLayoutId("cricle_detail_activity_item"), null);
				holder = new CricleContentAdapterHolder();
				initHolder(convertView, holder);
				convertView.setTag(holder);
			}
		}

		// Covers a recycled view with no tag, where the cast gives null.
		if (holder == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("cricle_detail_activity_item"), null);
			holder = new CricleContentAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}
		// Binding runs on every call, so a reused row always shows the model for the current
		// position.
		updateHolder(holder, model,convertView);
		clickHolder(convertView);
		return convertView;
	}

	
	
	private void initHolder(View convertView, CricleContentAdapterHolder holder) {
		holder.setUserName((TextView) convertView.findViewById(resourceUtil.getViewId("user_name")));
		holder.setContentText((TextView) convertView.findViewById(resourceUtil.getViewId("reply_content")));
		holder.setDateText((TextView) convertView.findViewById(resourceUtil.getViewId("reply_date")));
	}

	private void updateHolder(CricleContentAdapterHolder holder, BlogInfoModel blogModel, View convertView) {
		holder.getUserName().setText(blogModel.getNickName());
		holder.getDateText().setText(blogModel.getPublishDate());
		holder.getContentText().setText(blogModel.getContent());
	}

	private void clickHolder(View convertView) {
	}
	

	public List<BlogInfoModel> getList() {
		return list;
	}

	/**
	 * Swaps the backing list without notifying, so the rows update only when the list is redrawn.
	 */
	public void setList(List<BlogInfoModel> list) {
		this.list = list;
	}

}
