/*
 * Carries a list of WeiboCommentModel entries together with a hasMore flag used for loading
 * further pages.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class CommentListModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -7647753139383249911L;

	/**
	 * Stays false until setHasMore is called, so a model that is never filled in reports no more
	 * pages.
	 */
	private boolean hasMore;
	private List<WeiboCommentModel> commentList;// 用户列表
	public boolean isHasMore() {
		return hasMore;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public List<WeiboCommentModel> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<WeiboCommentModel> commentList) {
		this.commentList = commentList;
	}
	@Override
	public String toString() {
		// Calls the list's own toString, so the output grows with the number of comments.
		return "CommentListModel [hasMore=" + hasMore + ", commentList="
				+ commentList + "]";
	}

}
