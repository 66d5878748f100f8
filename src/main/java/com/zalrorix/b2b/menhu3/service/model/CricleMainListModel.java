/*
 * Holds the data for one page of a weibo list: an icon, a background image, a hasMore paging flag
 * and a list of MainWeiboModel entries.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class CricleMainListModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 180873120928968736L;
	private String icon;//头像
	private String backImg;//背景图
	private boolean hasMore;//加载更多标志位
	/**
	 * Each entry is a MainWeiboModel, which adds masterId, icon and follow state to
	 * UserWeiboModel.
	 */
	private List<MainWeiboModel> weiboList;// 微博列表
	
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
	 * Returns the stored list itself, not a copy; changes made by a caller show up in this model.
	 */
	public List<MainWeiboModel> getWeiboList() {
		return weiboList;
	}
	public void setWeiboList(List<MainWeiboModel> weiboList) {
		this.weiboList = weiboList;
	}
	@Override
	public String toString() {
		// Prints every field, including the whole weibo list through its own toString.
		return "CricleMainListModel [icon=" + icon + ", backImg=" + backImg
				+ ", hasMore=" + hasMore + ", weiboList=" + weiboList + "]";
	}
	
}
