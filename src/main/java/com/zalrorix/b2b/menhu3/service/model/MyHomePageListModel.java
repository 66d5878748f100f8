/*
 * Holds the data for one page of a personal home page: icon, background image, a hasMore paging
 * flag and a list of UserWeiboModel entries.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class MyHomePageListModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -1121789857917182827L;
	private String icon;//头像
	private String backImg;//背景图
	private boolean hasMore;//加载更多标志位
	/**
	 * Holds UserWeiboModel entries, so MainWeiboModel fields such as masterId are only there if
	 * subclass objects are stored.
	 */
	private List<UserWeiboModel> weiboList;
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getBackImg() {
		return backImg;
	}
	public void setBackImg(String backImg) {
		this.backImg = backImg;
	}
	public boolean isHasMore() {
		return hasMore;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	/**
	 * Returns the stored list itself; it is null until setWeiboList is called.
	 */
	public List<UserWeiboModel> getWeiboList() {
		return weiboList;
	}
	public void setWeiboList(List<UserWeiboModel> weiboList) {
		this.weiboList = weiboList;
	}
	@Override
	public String toString() {
		// Prints every field, including the whole weibo list.
		return "MyHomePageListModel [icon=" + icon + ", backImg=" + backImg
				+ ", hasMore=" + hasMore + ", weiboList=" + weiboList + "]";
	}
	
}
