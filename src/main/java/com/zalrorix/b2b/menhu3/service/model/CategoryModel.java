/*
 * Holds one category's long id and name, plus two flags that start out false.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 分类 */
public class CategoryModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6328764741234686300L;
	private long categoryId;
	private String categoryName;
	/**
	 * Marks the category as the default one.
	 */
	private boolean isDefault;
	/**
	 * Selection state held with the data. Changing it alters this shared object.
	 */
	private boolean isSelected;

	public long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
