package com.zalrorix.api.api.imp;

import com.zalrorix.api.api.bean.tencent.weibo.attention.Bean_IsAttention_Tencent;

/**
 * description: 是否关注了某人的接口
 */
public interface ShareIsAttentionSomeoneListener extends AbsShareApiListener {

	/**
	 * 结果
	 * @param result
	 */
	public void OnResult(Bean_IsAttention_Tencent result);
}
