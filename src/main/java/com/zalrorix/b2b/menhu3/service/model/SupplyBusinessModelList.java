/*
 * Groups a list of SupplyBusinessModel entries with a category list and the default index into
 * that category list.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class SupplyBusinessModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2281210393632824396L;
	
	/**
	 * Kept as a long; it must be narrowed to int before use with List.get on categoryList.
	 */
	private long defaultIndex;
	/**
	 * Each entry can be turned into a DetailModel through SupplyBusinessModel.convertModel.
	 */
	private List<SupplyBusinessModel> supplyBusinessInfo;
	private List<CategoryModel> categoryList;
	public List<SupplyBusinessModel> getSupplyBusinessInfo() {
		return supplyBusinessInfo;
	}

	public void setSupplyBusinessInfo(List<SupplyBusinessModel> supplyBusinessInfo) {
		this.supplyBusinessInfo = supplyBusinessInfo;
	}
	
	/**
	 * The list that defaultIndex points into; nothing here keeps the index within its size.
	 */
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
	

	
}
