/*
 * Names a platform; the auth listener callbacks take it to say which platform answered.
 */
package com.zalrorix.api.api.parents;

public enum SHARETYPE {

	SINA_WEIBO,
	
	TENCENT_WEIBO,
	
	TENCENT_WEIXIN,
	
	RENREN
	;
}
