/*
 * Groups the logo address with the list of AboutUsModel contact entries.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/** 关于我们：logo及联系信息列表 */
public class AboutUsModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 3505351327579150055L;
	/**
	 * The list reference is stored and returned as given, so changes made through the getter are
	 * seen here.
	 */
	private List<AboutUsModel> aboutUsModelList;
	private String logoUrl;

	public List<AboutUsModel> getAboutUsModelList() {
		return aboutUsModelList;
	}
	public void setAboutUsModelList(List<AboutUsModel> aboutUsModelList) {
		this.aboutUsModelList = aboutUsModelList;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
