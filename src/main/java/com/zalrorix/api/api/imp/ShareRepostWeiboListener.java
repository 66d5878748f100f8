/*
 * Callback receiving the Tencent repost result; errors come through the inherited OnError.
 */
package com.zalrorix.api.api.imp;

import com.zalrorix.api.api.bean.tencent.weibo.repostweibo.Bean_RepostWeibo_Tencent;

public interface ShareRepostWeiboListener extends AbsShareApiListener {

	/**
	 * 转播 某条微博的接口
	 * @param result
	 */
	public void OnResult(Bean_RepostWeibo_Tencent result);
}
