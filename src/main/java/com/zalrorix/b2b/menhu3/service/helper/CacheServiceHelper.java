/*
 * In-memory store for the search list and the product category tree, shared through a static
 * instance. Callers feed it either raw XML plus a parser, or already parsed lists. The getters
 * turn a missing list into an empty one.
 */
package com.zalrorix.b2b.menhu3.service.helper;

import android.content.Context;

import com.zalrorix.b2b.menhu3.service.model.ProductModel;
import com.zalrorix.b2b.menhu3.service.model.ProductModelList;
import com.zalrorix.b2b.menhu3.service.model.SearchModel;
import com.zalrorix.b2b.menhu3.service.model.SearchModelList;
import com.zalrorix.b2b.menhu3.service.net.ProductCategoryXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.SearchXmlHelper;

import java.util.ArrayList;
import java.util.List;

public class CacheServiceHelper {

	private static CacheServiceHelper cacheServiceHelper;

	private Context context;

	public CacheServiceHelper(Context context) {
		this.context = context;
	}

	public static CacheServiceHelper getInstance(Context context) {
		if (cacheServiceHelper == null) {
			// Only the first caller's context is kept; contexts passed on later calls are ignored.
			cacheServiceHelper = new CacheServiceHelper(context);
		}
		return cacheServiceHelper;
	}

	private List<SearchModel> searchList;

	public void saveSearchModel(String xmlStr, SearchXmlHelper xmlHelper) {
		SearchModelList modelList = (SearchModelList) xmlHelper
				.parser(xmlStr);
		saveSearchModel(modelList);
	}

	public void saveSearchModel(SearchModelList modelList) {
		// Replaces the list outright, unlike saveSerachList, which keeps the old list when given
		// null or empty.
		searchList = modelList.getSearchList();
	}

	public List<SearchModel> getSearchList() {
		// A new empty list is stored and returned when nothing has been saved yet, so this getter
		// does not return null.
		if (searchList == null)
			searchList = new ArrayList<SearchModel>();
		return searchList;
	}

	public void saveSerachList(List<SearchModel> searchList){
		// Null or empty input is ignored, so an empty reply cannot wipe a list that is already
		// loaded.
		if(searchList != null && !searchList.isEmpty()){
			this.searchList =searchList;
		}
	}

	private List<ProductModel> productList;

	public void saveProductList(String xmlStr, ProductCategoryXmlHelper xmlHelper) {
		ProductModelList modelList = (ProductModelList) xmlHelper
				.parser(xmlStr);
		saveProductList(modelList);
	}

	public void saveProductList(ProductModelList modelList) {
		// The synthetic root has category id 0, so the top-level categories are the items whose
		// parentId is 0; only the root's children are kept.
		ProductModel root = new ProductModel();
		root.setCategoryId(0L);
		List<ProductModel> list = modelList.getProductList();
		ProductModel productModel = getProductModel(root, list);
		productList = productModel.getChildren();
	}

	public List<ProductModel> getProductList() {
		if (productList == null)
			productList = new ArrayList<ProductModel>();
		return productList;
	}

	public void saveProductList(List<ProductModel> productList){
	    if(productList != null && !productList.isEmpty()){
	        this.productList=productList;
	    }
	}

	/**
	 * Builds the tree by scanning the whole flat list for each node and attaching items whose
	 * parentId equals the node's categoryId, recursing into items that are not leaves. Example:
	 * A(id 1, parent 0) and B(id 2, parent 1, leaf) give root children [A], A's children [B] and
	 * B's children null.
	 */
	private ProductModel getProductModel(ProductModel model, List<ProductModel> list) {
		List<ProductModel> children = new ArrayList<ProductModel>();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ProductModel temp = list.get(i);
			if (temp.getParentId() == model.getCategoryId()) {
				children.add(temp);
				if (!temp.isLeaf()) {
					getProductModel(temp, list);
				} else {
					// Leaves get null children, not an empty list, so callers must check for null.
					temp.setChildren(null);
				}
			}
		}
		model.setChildren(children);
		return model;
	}

}
