/*
 * Lists the user's comments with title, content and date. refush replaces the whole list, while
 * addData appends to it to load further pages. Both copy the items and notify the view.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论列表，每项的tag是该项的评论
 *
 */
public class MyAllCommentAdapter extends BaseMenhuAdapter {

	/**
	 * Owned by the adapter. Callers change it only through refush and addData.
	 */
	private List<CommentModel> list = new ArrayList<CommentModel>();

	public MyAllCommentAdapter(Context context) {
		super(context);
	}

	/**
	 * 刷新评论列表
	 * @param l
	 */
	public void refush(List<CommentModel> l) {
		list.clear();
		list.addAll(l);
		notifyDataSetChanged();
	}

	/**
	 * 追加评论列表
	 * @param l
	 */
	public void addData(List<CommentModel> l) {
		list.addAll(l);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommentModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentModel comment = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("my_all_comment_item"), null);
		}
		// The tag is the comment itself rather than a holder, so each call looks up its three text
		// views again.
		convertView.setTag(comment);
		// 评论的信息标题
		TextView titleText = (TextView) convertView.findViewById(resourceUtil.getViewId("comment_title_text"));
		titleText.setText(comment.getComTitle());
		// 评论内容
		TextView contentText = (TextView) convertView.findViewById(resourceUtil.getViewId("comment_content_text"));
		contentText.setText(comment.getPubContent());
		// 评论时间
		TextView dateText = (TextView) convertView.findViewById(resourceUtil.getViewId("comment_date_text"));
		dateText.setText(comment.getPubDate());
		return convertView;
	}
}
