package com.zalrorix.api.api.imp;

import com.zalrorix.api.api.bean.tencent.weibo.attention.Bean_AddAttention_Tencent;

/**
 * description: 关注某人的接口
 */
public interface ShareAttentionSomeoneListener extends AbsShareApiListener {
	
	/**
	 * 结果
	 * @param result
	 */
	public void OnAttentionResult(Bean_AddAttention_Tencent result);

}
