/*
 * Carries one microblog post: id, author name, date text, body, a post string, a share address, a
 * list of image strings and the post's comments as WeiboCommentModel entries. Both lists are kept
 * by reference and stay null until set, so readers must handle null before iterating.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/** 用户微博 */
public class UserWeiboModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8389256016462366163L;
	private String id;
	private String name;
	private String date;
	private String detail;
	private String post;
	private String shareUrl;
	private List<String> images;
	/**
	 * Each comment element has name, detail and time; CommentListAdapter renders exactly those
	 * three fields.
	 */
	private List<WeiboCommentModel> commentList;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getPost() {
		return post;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public List<String> getImages() {
		return images;
	}
	public void setImages(List<String> images) {
		this.images = images;
	}
	public List<WeiboCommentModel> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<WeiboCommentModel> commentList) {
		this.commentList = commentList;
	}
}
