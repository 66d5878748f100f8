/*
 * Tencent share result type that adds no members to AbsBean_Share.
 */
package com.zalrorix.api.api.bean.tencent.weibo.share;

import com.zalrorix.api.api.bean.parents.AbsBean_Share;

@SuppressWarnings("serial")
public class Bean_ShareResult_Tencent extends AbsBean_Share {
	
}
