/*
 * Callback taking a Tencent comment result, plus the inherited OnError.
 */
package com.zalrorix.api.api.imp;

import com.zalrorix.api.api.bean.tencent.weibo.comment.Bean_Comment_Tencent;

public interface ShareCommentWeiboListener extends AbsShareApiListener {

	public void OnCommentResult(Bean_Comment_Tencent result);
}
