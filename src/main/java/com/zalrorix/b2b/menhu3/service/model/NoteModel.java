/*
 * Holds one note (comment) entry: its numeric comment id, the author's id and display name, the
 * published text and the publication date as a raw string. Values are only stored and returned,
 * never checked or converted.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 笔记（评论） */
public class NoteModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1050421615541389673L;
	private long commentId;
	private String userId;
	private String userName;
	private String pubContent;
	/**
	 * pubDate is plain text; no date parsing or format is applied here.
	 */
	private String pubDate;

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPubContent() {
		return pubContent;
	}
	public void setPubContent(String pubContent) {
		this.pubContent = pubContent;
	}
	public String getPubDate() {
		return pubDate;
	}
	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
}
