/*
 * Tencent comment-list result made of the inherited error code plus an array of entries.
 */
package com.zalrorix.api.api.bean.tencent.weibo.commentlist;

import com.zalrorix.api.api.bean.parents.AbsBean_CommentList;

public class Bean_CommentList_Tencent extends AbsBean_CommentList{
	
	/**
	 * Stays null until setItems runs, so callers must check it before reading its length.
	 */
	private Bean_CommentList_TencentItem[] items = null;

	public Bean_CommentList_TencentItem[] getItems() {
		return items;
	}

	public void setItems(Bean_CommentList_TencentItem[] items) {
		this.items = items;
	}
	
}
