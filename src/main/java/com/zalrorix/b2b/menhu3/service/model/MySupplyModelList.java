/*
 * Wraps a list of MySupplyModel entries, filled and read only through its setter and getter.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class MySupplyModelList extends BaseModel{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8108529055855845242L;
	
	/**
	 * Null until setModelList is called.
	 */
	private List<MySupplyModel> modelList;

	public List<MySupplyModel> getModelList() {
		return modelList;
	}

	public void setModelList(List<MySupplyModel> modelList) {
		this.modelList = modelList;
	}

}
