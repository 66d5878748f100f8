/*
 * Common detail-page record. ExhibitionModel, IndustryInfoModel and MySupplyModel each fill one
 * through convertModel. Fields a source does not copy stay null, or 0 for the id.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 详情页信息 */
public class DetailModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6228144665906459200L;
	private long id;
	private String title;
	/**
	 * Holds whatever text the converting model passes in, which is not always body text.
	 */
	private String content;
	/**
	 * Address of the content page.
	 */
	private String contentUrl;
	private String commentUrl;
	/**
	 * Address used for sharing, left null when converted from MySupplyModel.
	 */
	private String shareUrl;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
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
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
