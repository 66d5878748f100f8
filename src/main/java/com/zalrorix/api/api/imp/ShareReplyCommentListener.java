/*
 * Callback receiving the Tencent reply-comment result; errors come through the inherited OnError
 * method.
 */
package com.zalrorix.api.api.imp;

import com.zalrorix.api.api.bean.tencent.weibo.replycomment.Bean_ReplyComment_Tencent;

public interface ShareReplyCommentListener  extends AbsShareApiListener  {

	/**
	 * 回复评论 的接口
	 * @param result
	 */
	public void OnResult(Bean_ReplyComment_Tencent result);
}
