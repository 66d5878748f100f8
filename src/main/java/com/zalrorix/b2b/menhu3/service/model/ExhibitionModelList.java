/*
 * Groups the data for an exhibition list: header entries, a category list, a default index and the
 * exhibition entries, each set and read independently.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class ExhibitionModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2281210393632824396L;

	/**
	 * Kept as a long; it must be narrowed to int before it can serve as an index into
	 * categoryList, since List.get takes an int.
	 */
	private long defaultIndex;
	
	/**
	 * Each HeaderModel can be turned into a DetailModel through its convertModel method.
	 */
	private List<HeaderModel> headerList;
	private List<CategoryModel> categoryList;
	private List<ExhibitionModel> exhibitionList; // 找展会信息
	
	
	public long getDefaultIndex() {
		return defaultIndex;
	}
	public void setDefaultIndex(long defaultIndex) {
		this.defaultIndex = defaultIndex;
	}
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
	public List<ExhibitionModel> getExhibitionList() {
		return exhibitionList;
	}
	public void setExhibitionList(List<ExhibitionModel> exhibitionList) {
		this.exhibitionList = exhibitionList;
	}

	
	
}
