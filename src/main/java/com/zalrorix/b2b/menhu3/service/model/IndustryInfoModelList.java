/*
 * Groups the data for an industry news list: header entries, news entries, a category list and the
 * default selected index into that category list.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class IndustryInfoModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2281210393632824396L;
	/**
	 * 默认的任务索引,对应categoryList取值，表示用户在该列表中的选中值。
	 */
	private long defaultIndex; 
	
	private List<HeaderModel> headerList;//行业资讯顶部头信息
	private List<IndustryInfoModel> indusInfoList;//资讯对象数组
	/**
	 * The list that defaultIndex points into; nothing here checks that the index is within its
	 * size.
	 */
	private List<CategoryModel> categoryList;
	
	
	public List<HeaderModel> getHeaderList() {
		return headerList;
	}
	public void setHeaderList(List<HeaderModel> headerList) {
		this.headerList = headerList;
	}
	public List<IndustryInfoModel> getIndusInfoList() {
		return indusInfoList;
	}
	public void setIndusInfoList(List<IndustryInfoModel> indusInfoList) {
		this.indusInfoList = indusInfoList;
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
	
	@Override
	public String toString() {
		// Prints all four fields, with the lists shown through their own toString.
		return "IndustryInfoModelList [defaultIndex=" + defaultIndex
				+ ", headerList=" + headerList + ", indusInfoList="
				+ indusInfoList + ", categoryList=" + categoryList + "]";
	}
	
	
	
}
