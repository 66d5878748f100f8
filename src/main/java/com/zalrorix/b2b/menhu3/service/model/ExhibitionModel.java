/*
 * Holds an exhibition's id, title, date and page addresses, which are read out mainly through
 * convertModel into a DetailModel.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 展会信息 */
public class ExhibitionModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2850390645191210096L;
	private long id;
	private String title;
	/**
	 * Date text, which convertModel places in the detail's content field.
	 */
	private String date;
	private String contentUrl;
	private String commentUrl;
	private String shareUrl;

	public void setId(long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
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
	 * Returns a new DetailModel on each call, copying the fields across one to one except as noted
	 * below.
	 */
	public DetailModel convertModel() {
		DetailModel model = new DetailModel();
		model.setId(id);
		model.setContentUrl(contentUrl);
		model.setCommentUrl(commentUrl);
		model.setTitle(title);
		model.setShareUrl(shareUrl);
		// The date, not any body text, becomes the detail content.
		model.setContent(date);
		return model;
	}
}
