/*
 * Callback for a Tencent comment-list request; failures come through the inherited OnError.
 */
package com.zalrorix.api.api.imp;

import com.zalrorix.api.api.bean.tencent.weibo.commentlist.Bean_CommentList_Tencent;

/**
 * description: 评论列表
 */
public interface  ShareCommentListListener extends AbsShareApiListener {

	public void OnResult(Bean_CommentList_Tencent result);
}
