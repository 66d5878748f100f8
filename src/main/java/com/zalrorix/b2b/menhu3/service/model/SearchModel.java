/*
 * Describes one search section: a selection id, a default index and the categories that index
 * points into.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class SearchModel extends BaseModel {
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 238434236618923834L;
	
	/**
	 * An int, unlike the long defaultIndex beside it; SearchTypeModel holds a selectionId field of
	 * the same type.
	 */
	private int selectionId; 
	/**
	 * Kept as a long; it must be narrowed to int before use with List.get on categoryList.
	 */
	private long defaultIndex;
	private List<CategoryModel> categoryList;
	public long getDefaultIndex() {
		return defaultIndex;
	}
	public void setDefaultIndex(long defaultIndex) {
		this.defaultIndex = defaultIndex;
	}
	public int getSelectionId() {
		return selectionId;
	}
	public void setSelectionId(int selectionId) {
		this.selectionId = selectionId;
	}
	public List<CategoryModel> getCategoryList() {
		return categoryList;
	}
	public void setCategoryList(List<CategoryModel> categoryList) {
		this.categoryList = categoryList;
	}
	/**
	 * Prints all three fields, with the category list shown through its own toString.
	 */
	@Override
	public String toString() {
		return "SearchModel [selectionId=" + selectionId + ", defaultIndex="
				+ defaultIndex + ", categoryList=" + categoryList + "]";
	}
	
	
}
