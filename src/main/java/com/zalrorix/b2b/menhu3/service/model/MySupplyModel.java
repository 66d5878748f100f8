/*
 * Holds a supply or demand entry's id, int type, text, company, images and flags. convertModel
 * maps it onto a DetailModel.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 我的供求 */
public class MySupplyModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1297321029684511638L;
	private long id;
	/**
	 * An int code stored as given, with no range checked.
	 */
	private int type;
	private String title;
	private String content;
	private String company;
	private String imgUrl1;
	private String imgUrl2;
	private String contentUrl;
	private String vipType;
	/**
	 * Starts false until setCheck is called.
	 */
	private boolean isCheck;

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
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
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
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public String getVipType() {
		return vipType;
	}
	public void setVipType(String vipType) {
		this.vipType = vipType;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * Returns a new DetailModel on each call.
	 */
	public DetailModel convertModel() {
		DetailModel model = new DetailModel();
		model.setId(id);
		model.setContentUrl(contentUrl);
		model.setTitle(title);
		// The company name, not the content field, becomes the detail content, and the comment and
		// share addresses stay null.
		model.setContent(company);
		return model;
	}
}
