/*
 * Describes one supply or business entry with an id, text, URLs, VIP type, owner id and company.
 * convertModel maps part of it onto a DetailModel.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

public class SupplyBusinessModel extends BaseModel {


	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2281210393632824396L;
	private long id;
	private String content;
	private String imgUrl;
	private String contentUrl;
	private String commentUrl; 
	private String shareUrl;
	private String vipType;
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getVipType() {
		return vipType;
	}
	public void setVipType(String vipType) {
		this.vipType = vipType;
	}
	
	/**
	 * Declared after the first accessors but still plain instance fields, read through getBelongId
	 * and getCompany.
	 */
	private int belongId;
	private String company;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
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
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public String getCommentUrl() {
		return commentUrl;
	}
	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}
	public int getBelongId() {
		return belongId;
	}
	public void setBelongId(int belongId) {
		this.belongId = belongId;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	/**
	 * Maps id to id, contentUrl to contentUrl, content to title, shareUrl to shareUrl and company
	 * to content. For example, content "X" with company "Y" gives title "X" and content "Y".
	 * imgUrl, commentUrl, vipType and belongId are not carried over.
	 */
	public DetailModel convertModel() {
		DetailModel model = new DetailModel();
		model.setId(id);
		model.setContentUrl(contentUrl);
		model.setTitle(content);
		model.setShareUrl(shareUrl);
		model.setContent(company);
		return model;
	}
	

	
}
