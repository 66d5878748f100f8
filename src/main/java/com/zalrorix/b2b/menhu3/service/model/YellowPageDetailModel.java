/*
 * Holds an enterprise's full yellow-page details and converts them into two lighter objects: a
 * YellowPageModel for map display and a DetailModel for favourites. This class has no id field, so
 * each conversion takes the id from its caller. Coordinates stay strings from end to end.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 黄页（企业）详情 */
public class YellowPageDetailModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6245871897703331313L;
	private String enterName;
	private String type;
	private String category;
	/**
	 * isCate is a separate boolean next to the category text; nothing here relates the two.
	 */
	private boolean isCate;
	private String address;
	private String telephone;
	private String webSite;
	private String downloadUrl;
	private String imgUrl;
	private String content;
	private String lat;
	private String lng;
	private String shareUrl;

	public String getEnterName() {
		return enterName;
	}
	public void setEnterName(String enterName) {
		this.enterName = enterName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public boolean isCate() {
		return isCate;
	}
	public void setCate(boolean isCate) {
		this.isCate = isCate;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getWebSite() {
		return webSite;
	}
	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/** 转为地图上显示的黄页对象 */
	public YellowPageModel convertModel(long id) {
		// Maps enterName to name and content to intro, and copies lat and lng unchanged; imgUrl,
		// vipType, detailType and shareUrl on the new object are left at their defaults. For id 7
		// and enterName "A", the result has getId() 7 and getName() "A".
		YellowPageModel model = new YellowPageModel();
		model.setId(id);
		model.setName(enterName);
		model.setIntro(content);
		model.setLat(lat);
		model.setLng(lng);
		return model;
	}

	/** 转为收藏用的详情对象 */
	public DetailModel convertDetailModel(long id) {
		// Fills id, title from enterName, shareUrl and content; address, telephone and the
		// coordinates are not copied.
		DetailModel model = new DetailModel();
		model.setId(id);
		model.setTitle(enterName);
		model.setShareUrl(shareUrl);
		model.setContent(content);
		return model;
	}
}
