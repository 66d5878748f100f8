/*
 * Serializable result holder for yellow-page lookups; AroundXmlHelper fills the entry list and,
 * through the inherited error flag and message setters, the outcome, while the category list and
 * default index stay null and 0 unless a caller sets them.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class YellowPageModelList extends BaseModel {

	private static final long serialVersionUID = 2281210393632824396L;

	private List<YellowPageModel> yellowPageList;

	private List<CategoryModel> categoryList;

	private long defaultIndex;

	public List<YellowPageModel> getYellowPageList() {
		return yellowPageList;
	}

	public void setYellowPageList(List<YellowPageModel> yellowPageList) {
		this.yellowPageList = yellowPageList;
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

}
