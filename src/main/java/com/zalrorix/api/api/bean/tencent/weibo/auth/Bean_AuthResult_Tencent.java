/*
 * Tencent authorization result whose state and behavior all come from AbsBean_Auth.
 */
package com.zalrorix.api.api.bean.tencent.weibo.auth;

import com.zalrorix.api.api.bean.parents.AbsBean_Auth;

public class Bean_AuthResult_Tencent extends AbsBean_Auth {

}
