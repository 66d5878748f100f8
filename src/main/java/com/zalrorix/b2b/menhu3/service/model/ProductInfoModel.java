/*
 * Carries one product's listing data: numeric id, name, intro, price, remark, image address, the
 * owning enterprise's id and name, a VIP flag and a share address. Price is text, so no arithmetic
 * or currency handling happens here.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 产品信息 */
public class ProductInfoModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8813533880335730459L;
	private long id;
	private String name;
	private String intro;
	private String price;
	private String remark;
	private String imgUrl;
	private String enterId;
	private String enterName;
	/**
	 * isVip is a real boolean here, while SubscriptionModel keeps its own isVip as a String; the
	 * accessors follow the isVip()/setVip() pattern for a boolean property.
	 */
	private boolean isVip;
	private String shareUrl;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getEnterId() {
		return enterId;
	}
	public void setEnterId(String enterId) {
		this.enterId = enterId;
	}
	public String getEnterName() {
		return enterName;
	}
	public void setEnterName(String enterName) {
		this.enterName = enterName;
	}
	public boolean isVip() {
		return isVip;
	}
	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
