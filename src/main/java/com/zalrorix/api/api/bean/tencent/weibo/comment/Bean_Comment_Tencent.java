/*
 * Tencent comment result that uses AbsBean_Comment's code and constants with no additions.
 */
package com.zalrorix.api.api.bean.tencent.weibo.comment;

import com.zalrorix.api.api.bean.parents.AbsBean_Comment;

public class Bean_Comment_Tencent extends AbsBean_Comment {
}
