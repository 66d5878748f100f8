package com.zalrorix.api.api.imp;

import com.zalrorix.api.api.bean.tencent.weibo.attention.Bean_CancelAttention_Tencent;

/**
 * description: 取消关注某人
 */
public interface ShareCancelAttentionSomeoneListener extends AbsShareApiListener {

	/**
	 * 返回
	 * @param result
	 */
	public void OnResult(Bean_CancelAttention_Tencent result);
}
