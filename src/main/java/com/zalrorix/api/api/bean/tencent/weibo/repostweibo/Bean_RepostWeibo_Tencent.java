/*
 * Tencent repost result type that adds no members to AbsBean_RepostWeibo.
 */
package com.zalrorix.api.api.bean.tencent.weibo.repostweibo;

import com.zalrorix.api.api.bean.parents.AbsBean_RepostWeibo;

@SuppressWarnings("serial")
public class Bean_RepostWeibo_Tencent  extends AbsBean_RepostWeibo  {


}
