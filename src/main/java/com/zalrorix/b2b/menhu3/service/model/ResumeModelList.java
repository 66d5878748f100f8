/*
 * Wraps a list of ResumeModel entries, filled and read only through its setter and getter.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class ResumeModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8038181194477232063L;
	/**
	 * getRemuseList and setRemuseList use this exact field name.
	 */
	private List<ResumeModel> remuseList;

	public List<ResumeModel> getRemuseList() {
		return remuseList;
	}

	public void setRemuseList(List<ResumeModel> remuseList) {
		this.remuseList = remuseList;
	}
	
}
