/*
 * Holds a list of ProductModel category nodes; although its field shares the name productList with
 * ProductInfoModelList, its elements are categories, not product listings.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/** 产品分类列表 */
public class ProductModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -5941813362902012594L;
	private List<ProductModel> productList;

	public List<ProductModel> getProductList() {
		return productList;
	}
	public void setProductList(List<ProductModel> productList) {
		this.productList = productList;
	}
}
