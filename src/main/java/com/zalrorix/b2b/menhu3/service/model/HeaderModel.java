/*
 * Describes one header entry with an id, name, title, image, web, share and comment URLs, and two
 * flags. convertModel maps part of it onto a DetailModel.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

public class HeaderModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6393142492054154382L;
	private long enterId;
	private String name;
	private String title;
	private String imageUrl;
	/**
	 * Reached through isVip and setVip rather than names built from the field name.
	 */
	private boolean isVip;
	private String webUrl;
	private boolean isHead;
	private String shareUrl;
	private String commentUrl;
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getCommentUrl() {
		return commentUrl;
	}
	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}
	public long getEnterId() {
		return enterId;
	}
	public void setEnterId(long enterId) {
		this.enterId = enterId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isVip() {
		return isVip;
	}
	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public boolean isHead() {
		return isHead;
	}
	public void setHead(boolean isHead) {
		this.isHead = isHead;
	}
	
	/**
	 * Maps enterId to id, webUrl to contentUrl, title to title, shareUrl to shareUrl and name to
	 * content. For example, name "A" with title "B" yields a DetailModel with title "B" and
	 * content "A". imageUrl, commentUrl, isVip and isHead are not carried over.
	 */
	public DetailModel convertModel() {
		DetailModel model = new DetailModel();
		model.setId(enterId);
		model.setContentUrl(webUrl);
		model.setTitle(title);
		model.setShareUrl(shareUrl);
		model.setContent(name);
		return model;
	}
	@Override
	public String toString() {
		// Leaves out isHead, shareUrl and commentUrl, so two headers differing only in those
		// fields print the same.
		return "HeaderModel [enterId=" + enterId + ", name=" + name
				+ ", title=" + title + ", imageUrl=" + imageUrl + ", isVip="
				+ isVip + ", webUrl=" + webUrl + "]";
	}
	
}
