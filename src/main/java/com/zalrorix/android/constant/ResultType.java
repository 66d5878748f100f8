package com.zalrorix.android.constant;

/**
 * 服务器返回数据的类型
 */
public enum ResultType {
	// json数据
	JSON,
	// xml数据
	XML,
	// 普通字符串
	NONE
}
