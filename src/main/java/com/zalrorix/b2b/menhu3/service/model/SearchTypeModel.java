/*
 * Carries the parameters of one search: selection id, category id, keywords, a VIP filter and a
 * date range, all plain values.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

public class SearchTypeModel extends BaseModel{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4069823876715014953L;
	
	private int selectionId;
	private long categoryId;
	private String keywords;
	/**
	 * Kept as a String, not a boolean; nothing here checks or converts it.
	 */
	private String onlyVip;
	/**
	 * Both dates are plain Strings; no parsing, format check or ordering between begin and end
	 * happens here.
	 */
	private String beginDate;
	private String endDate;
	public long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
	public int getSelectionId() {
		return selectionId;
	}
	public void setSelectionId(int selectionId) {
		this.selectionId = selectionId;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getOnlyVip() {
		return onlyVip;
	}
	public void setOnlyVip(String onlyVip) {
		this.onlyVip = onlyVip;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
}
