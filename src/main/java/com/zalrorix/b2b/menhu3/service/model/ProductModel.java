/*
 * Models one product category as a tree node: its id, its parent's id, a display name, a leaf flag
 * and a list of child nodes of the same type, so a whole category tree can hang from one root.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/** 产品分类（树节点） */
public class ProductModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -1110094996351058367L;
	private long categoryId;
	private long parentId;
	private String categoryName;
	/**
	 * isLeaf is stored on its own; nothing here ties it to whether children is null or empty.
	 */
	private boolean isLeaf;
	private List<ProductModel> children;

	public long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
	public long getParentId() {
		return parentId;
	}
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public boolean isLeaf() {
		return isLeaf;
	}
	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}
	public List<ProductModel> getChildren() {
		return children;
	}
	public void setChildren(List<ProductModel> children) {
		this.children = children;
	}
}
