/*
 * Groups the data for a recruitment list: header entries, a default index, recruitment entries and
 * a category list.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class RecruitModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2281210393632824396L;
	
	
	private List<HeaderModel> headerList;
	/**
	 * Kept as a long; it must be narrowed to int before use as an index with List.get on
	 * categoryList.
	 */
	private long defaultIndex;
	/**
	 * Holds RecruitModel entries; it is null until setRecruitList is called.
	 */
	private List<RecruitModel> recruitList;
	private List<CategoryModel> categoryList;
	
	public List<HeaderModel> getHeaderList() {
		return headerList;
	}
	public void setHeaderList(List<HeaderModel> headerList) {
		this.headerList = headerList;
	}
	public List<CategoryModel> getCategoryList() {
		return categoryList;
	}
	public void setCategoryList(List<CategoryModel> categoryList) {
		this.categoryList = categoryList;
	}
	public long getDefaultIndex() {
		return defaultIndex;
	}
	public void setDefaultIndex(long defaultIndex) {
		this.defaultIndex = defaultIndex;
	}
	/**
	 * Returns the stored list itself rather than a copy.
	 */
	public List<RecruitModel> getRecruitList() {
		return recruitList;
	}
	public void setRecruitList(List<RecruitModel> recruitList) {
		this.recruitList = recruitList;
	}


	
}
