/*
 * Groups ProductInfoModel entries into one BaseModel result; the list is kept by reference and is
 * null until set.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/** 产品列表 */
public class ProductInfoModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -3271381216547349819L;
	private List<ProductInfoModel> productList;

	public List<ProductInfoModel> getProductList() {
		return productList;
	}
	public void setProductList(List<ProductInfoModel> productList) {
		this.productList = productList;
	}
}
