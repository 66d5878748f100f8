/*
 * Holds a list of BlogInfoModel entries together with a separate count, both filled and read only
 * through setters and getters.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class BlogInfoModelList extends BaseModel{
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1733323963303295842L;
	
	private List<BlogInfoModel> blogInfoList; //列表数组对象
	/**
	 * Set only through setCount and never derived from blogInfoList, so it can differ from the
	 * size of that list.
	 */
	private int count; //传回的数据总数
	
	public List<BlogInfoModel> getBlogInfoList() {
		return blogInfoList;
	}
	public void setBlogInfoList(List<BlogInfoModel> blogInfoList) {
		this.blogInfoList = blogInfoList;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	
}
