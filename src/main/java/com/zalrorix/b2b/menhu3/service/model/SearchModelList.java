/*
 * Wraps the list of SearchModel entries that getSearchCategoryByNet obtains from
 * SearchXmlHelper.parser.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class SearchModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -1647850838197711071L;

	/**
	 * Only stored once this model's inherited isError check in getSearchCategoryByNet reports no
	 * error.
	 */
	private List<SearchModel> searchList;

	public List<SearchModel> getSearchList() {
		return searchList;
	}

	public void setSearchList(List<SearchModel> searchList) {
		this.searchList = searchList;
	}

	
}
