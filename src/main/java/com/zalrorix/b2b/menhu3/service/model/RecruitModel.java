/*
 * Carries one recruitment posting and turns it into a DetailModel for the shared detail view.
 * Fields are filled through setters, and convertModel copies a subset into a fresh DetailModel.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 招聘信息 */
public class RecruitModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -1281773849409147968L;
	private long id;
	private String title;
	private String companyName;
	private String imgUrl;
	private String vipType;
	private boolean isHead;
	private String contentUrl;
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
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getVipType() {
		return vipType;
	}
	public void setVipType(String vipType) {
		this.vipType = vipType;
	}
	public void setHead(boolean isHead) {
		this.isHead = isHead;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public DetailModel convertModel() {
		// Copies id, contentUrl, title and shareUrl directly and puts companyName in the content
		// slot, so a posting titled "Cook" for company "A" yields a DetailModel with title "Cook"
		// and content "A"; imgUrl, vipType and isHead are not carried over. Each call builds a new
		// object.
		DetailModel model = new DetailModel();
		model.setId(id);
		model.setContentUrl(contentUrl);
		model.setTitle(title);
		model.setShareUrl(shareUrl);
		model.setContent(companyName);
		return model;
	}
}
