/*
 * Callback for Tencent user-info search results; the platform bases hold it as
 * someoneInfoListener.
 */
package com.zalrorix.api.api.imp;

import com.zalrorix.api.api.bean.tencent.weibo.search.Bean_SearchSomeoneInfo_Tencent;

public interface  ShareSearchSomeoneInfoListener extends AbsShareApiListener {

	/**
	 * 某个人的信息 接口 
	 * @param result
	 */
	public void OnSearchResult(Bean_SearchSomeoneInfo_Tencent result);
}
