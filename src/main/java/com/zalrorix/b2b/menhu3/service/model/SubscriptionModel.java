/*
 * Holds one subscription entry: id, name, intro, image address and a VIP marker. isVip is a String
 * rather than a boolean, so any test of it compares text values.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 订阅 */
public class SubscriptionModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6439252330208933486L;
	private String id;
	private String name;
	private String intro;
	/**
	 * img_url keeps its underscore, matching setImg_url.
	 */
	private String img_url;
	private String isVip;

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
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getIsVip() {
		return isVip;
	}
	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}
}
