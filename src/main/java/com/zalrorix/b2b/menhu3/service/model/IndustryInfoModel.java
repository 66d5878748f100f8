/*
 * Holds a news item's id, int type, text, three image addresses, two flags and page addresses.
 * convertModel turns it into a DetailModel for the detail page.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 行业资讯 */
public class IndustryInfoModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -594267451611763304L;
	private long id;
	/**
	 * An int code that is stored as given and never checked here.
	 */
	private int type;
	private String title;
	private String content;
	/**
	 * Three separate image addresses with no fixed relation to one another. Any of them may be
	 * null.
	 */
	private String imgUrl;
	private String imgUrl1;
	private String imgUrl2;
	/**
	 * Both flags start false until set.
	 */
	private boolean isHasVideo;
	private boolean isSubject;
	/**
	 * Page addresses that are settable but read only through convertModel.
	 */
	private String contentUrl;
	private String commentUrl;
	private String shareUrl;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgUrl1() {
		return imgUrl1;
	}
	public void setImgUrl1(String imgUrl1) {
		this.imgUrl1 = imgUrl1;
	}
	public String getImgUrl2() {
		return imgUrl2;
	}
	public void setImgUrl2(String imgUrl2) {
		this.imgUrl2 = imgUrl2;
	}
	public boolean isHasVideo() {
		return isHasVideo;
	}
	public void setHasVideo(boolean isHasVideo) {
		this.isHasVideo = isHasVideo;
	}
	public boolean isSubject() {
		return isSubject;
	}
	public void setSubject(boolean isSubject) {
		this.isSubject = isSubject;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Returns a new DetailModel with the id, title, content and three addresses. The type, images
	 * and flags are not carried over.
	 */
	public DetailModel convertModel() {
		DetailModel model = new DetailModel();
		model.setId(id);
		model.setContentUrl(contentUrl);
		model.setCommentUrl(commentUrl);
		model.setTitle(title);
		model.setShareUrl(shareUrl);
		model.setContent(content);
		return model;
	}
}
