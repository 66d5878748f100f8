/*
 * Holds whether the queried user is already followed, false until setFollowing is called.
 */
package com.zalrorix.api.api.bean.tencent.weibo.attention;

import com.zalrorix.api.api.bean.parents.AbsBean_Attention;

public class Bean_IsAttention_Tencent extends AbsBean_Attention {

	/** 是否已收听 */
	private boolean following = false;

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}
}
