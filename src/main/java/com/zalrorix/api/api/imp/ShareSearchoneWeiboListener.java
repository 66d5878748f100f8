/*
 * Callback for the list of posts by one user, typed on the Tencent result bean.
 */
package com.zalrorix.api.api.imp;

import com.zalrorix.api.api.bean.tencent.weibo.search.Bean_SearchoneWeibo_Tencent;

public interface ShareSearchoneWeiboListener extends  AbsShareApiListener {

	/**
	 * 搜索某个人发表过的微博的结果
	 * @param result
	 */
	public void OnSearchResult(Bean_SearchoneWeibo_Tencent result);
}
