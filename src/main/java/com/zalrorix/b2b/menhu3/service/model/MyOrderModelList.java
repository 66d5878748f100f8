/*
 * Wraps a list of MyOrderModel entries, filled and read only through its setter and getter.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class MyOrderModelList extends BaseModel{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8108529055855845242L;
	
	/**
	 * Null until setModelList is called.
	 */
	private List<MyOrderModel> modelList;

	public List<MyOrderModel> getModelList() {
		return modelList;
	}

	public void setModelList(List<MyOrderModel> modelList) {
		this.modelList = modelList;
	}

}
