/*
 * Follow result that takes AbsBean_Attention's error code and constants and adds nothing.
 */
package com.zalrorix.api.api.bean.tencent.weibo.attention;

import com.zalrorix.api.api.bean.parents.AbsBean_Attention;

public class Bean_AddAttention_Tencent extends AbsBean_Attention {
}
