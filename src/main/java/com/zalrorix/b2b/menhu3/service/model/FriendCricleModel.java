/*
 * Holds a list of FriendModel entries together with a hasMore flag for paging.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/**
 * 好友圈
 */
public class FriendCricleModel extends BaseModel{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 8701503433430855918L;
	/**
	 * Stays false until setHasMore is called, so a model that is never filled in reports no
	 * further pages.
	 */
	private boolean hasMore;
	private List<FriendModel> friendList;
	public boolean isHasMore() {
		return hasMore;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public List<FriendModel> getFriendList() {
		return friendList;
	}
	public void setFriendList(List<FriendModel> friendList) {
		this.friendList = friendList;
	}
	@Override
	public String toString() {
		return "FriendCricleModel [hasMore=" + hasMore + ", friendList="
				+ friendList + "]";
	}
	
}
