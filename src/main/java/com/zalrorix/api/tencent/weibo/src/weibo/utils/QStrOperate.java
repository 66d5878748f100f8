/*
 * Tests whether a string has content. null, "" and "  " all return false.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.utils;

/**
 * 字符串操作
 */
public class QStrOperate {

	/**
	 * 字符串是否有值（非null且去掉空白后非空）
	 */
	public static boolean hasValue(String str) {
		return str != null && str.trim().length() > 0;
	}

}
