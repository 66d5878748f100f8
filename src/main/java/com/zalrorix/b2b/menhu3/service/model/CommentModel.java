/*
 * Plain carrier of one comment entry. Every field, including the id and the date, is a string
 * stored without checks.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 我的评论 */
public class CommentModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2975513619603004373L;
	private String id;
	/**
	 * Identifier of the section the comment belongs to, kept as text.
	 */
	private String sectionID;
	private String comTitle;
	private String pubContent;
	/**
	 * Date text kept as supplied, with no format enforced.
	 */
	private String pubDate;
	/**
	 * The underscore names carry over into the accessor names, for example getContent_url.
	 */
	private String content_url;
	/**
	 * Address of the comment page, as a plain string.
	 */
	private String comment_url;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSectionID() {
		return sectionID;
	}
	public void setSectionID(String sectionID) {
		this.sectionID = sectionID;
	}
	public String getComTitle() {
		return comTitle;
	}
	public void setComTitle(String comTitle) {
		this.comTitle = comTitle;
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
	public String getContent_url() {
		return content_url;
	}
	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}
	public String getComment_url() {
		return comment_url;
	}
	public void setComment_url(String comment_url) {
		this.comment_url = comment_url;
	}
}
