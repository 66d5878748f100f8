/*
 * Plain serializable holder for one page of a user's weibo feed: the user's icon and background
 * image strings, a flag telling whether another page can be requested, and the list of entries,
 * stored as set with no checks.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class UserWeiboListModel extends BaseModel {

	private static final long serialVersionUID = 6512699849529247122L;

	private String icon;
	private String backImg;

	private boolean hasMore;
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

	public List<UserWeiboModel> getWeiboList() {
		return weiboList;
	}

	public void setWeiboList(List<UserWeiboModel> weiboList) {
		this.weiboList = weiboList;
	}

	@Override
	public String toString() {
		// Built by concatenation, so null fields print as "null" and the list shows through its
		// own toString.
		return "UserWeiboListModel [icon=" + icon + ", backImg=" + backImg
				+ ", hasMore=" + hasMore + ", weiboList=" + weiboList + "]";
	}

}
