/*
 * Wraps a list of SubscriptionModel entries together with two paging values kept as Strings.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class SubscriptionModelList extends BaseModel{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	private List<SubscriptionModel> dataList;
	/**
	 * Both paging values are Strings and are neither parsed nor checked here.
	 */
	private String page_flag;
	private String page_num;
	public List<SubscriptionModel> getDataList() {
		return dataList;
	}
	public void setDataList(List<SubscriptionModel> dataList) {
		this.dataList = dataList;
	}
	public String getPage_flag() {
		return page_flag;
	}
	public void setPage_flag(String page_flag) {
		this.page_flag = page_flag;
	}
	public String getPage_num() {
		return page_num;
	}
	public void setPage_num(String page_num) {
		this.page_num = page_num;
	}
	
	
	
}
