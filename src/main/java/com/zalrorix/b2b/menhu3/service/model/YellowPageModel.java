/*
 * Holds the summary of an enterprise shown in lists and on the map: numeric id, name, intro, image
 * address, latitude and longitude as strings, VIP and detail type markers, and a share address.
 * YellowPageDetailModel.convertModel fills id, name, intro and coordinates of a fresh instance.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 黄页（企业） */
public class YellowPageModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7174738838162977829L;
	private long id;
	private String name;
	private String intro;
	private String imgUrl;
	/**
	 * lat and lng are text, so any numeric use needs parsing first.
	 */
	private String lat;
	private String lng;
	private String vipType;
	private String detailType;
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
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getVipType() {
		return vipType;
	}
	public void setVipType(String vipType) {
		this.vipType = vipType;
	}
	public String getDetailType() {
		return detailType;
	}
	public void setDetailType(String detailType) {
		this.detailType = detailType;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
