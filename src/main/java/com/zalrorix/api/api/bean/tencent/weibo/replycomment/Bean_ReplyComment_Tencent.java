/*
 * Tencent reply-comment result type that adds nothing to AbsBean_ReplyComment.
 */
package com.zalrorix.api.api.bean.tencent.weibo.replycomment;

import com.zalrorix.api.api.bean.parents.AbsBean_ReplyComment;

@SuppressWarnings("serial")
public class Bean_ReplyComment_Tencent  extends AbsBean_ReplyComment {


	
}
