/*
 * Adapter for the comments under one microblog post. It keeps its own list, filled by refresh
 * (replace) or addData (append), and binds each WeiboCommentModel's name, text and time into a
 * recycled row through a view holder kept in the row's tag.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.WeiboCommentModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.CricleContentAdapterHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条微博的评论列表
 *
 */
public class CommentListAdapter extends BaseMenhuAdapter {

	private List<WeiboCommentModel> list = new ArrayList<WeiboCommentModel>();

	public CommentListAdapter(Context context) {
		super(context);
	}

	/**
	 * 刷新评论列表
	 * @param l
	 */
	public void refresh(List<WeiboCommentModel> l) {
		list.clear();
		// Elements are copied into the adapter's own list, so later additions or removals on l do
		// not show until the next refresh; l must not be null, since ArrayList.addAll(null) throws
		// NullPointerException.
		list.addAll(l);
		notifyDataSetChanged();
	}

	/**
	 * 追加评论
	 * @param l
	 */
	public void addData(List<WeiboCommentModel> l) {
		list.addAll(l);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WeiboCommentModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeiboCommentModel model = list.get(position);
		CricleContentAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("cricle_detail_activity_item"), null);
			holder = new CricleContentAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (CricleContentAdapterHolder) convertView.getTag();
		}
		// Every bind sets all three texts, so a recycled row never keeps the previous comment's
		// values.
		updateHolder(holder, model);
		return convertView;
	}

	private void initHolder(View convertView, CricleContentAdapterHolder holder) {
		holder.setUserName((TextView) convertView.findViewById(resourceUtil.getViewId("user_name")));
		holder.setContentText((TextView) convertView.findViewById(resourceUtil.getViewId("reply_content")));
		holder.setDateText((TextView) convertView.findViewById(resourceUtil.getViewId("reply_date")));
	}

	private void updateHolder(CricleContentAdapterHolder holder, WeiboCommentModel model) {
		holder.getUserName().setText(model.getName());
		holder.getContentText().setText(model.getDetail());
		holder.getDateText().setText(model.getTime());
	}
}
