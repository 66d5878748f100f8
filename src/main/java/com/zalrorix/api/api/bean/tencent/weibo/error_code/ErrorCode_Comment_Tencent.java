package com.zalrorix.api.api.bean.tencent.weibo.error_code;

/**
 *  评论的错误代码
 *
 */
public final class ErrorCode_Comment_Tencent {
	
	/**
	 * 错误代码：成功
	 */
	public static final int TENCENT_ERRORCODE_SUCCESS = 0;
	
	/**
	 * 错误代码：参数错误
	 */
	public static final int TENCENT_ERRORCODE_PARAMS = 7;

	/**
	 * 错误代码：参数长度错误
	 */
	public static final int TENCENT_ERRORCODE_PARAMSLENGTH = 11;
	
	/**
	 * 错误代码：旧oauth错误，1.0授权不通过。
	 */
	public static final int TENCENT_ERRORCODE_OAUTH1 = 5;
	
	/**
	 * 错误代码：旧oauth错误，2.0授权不通过。
	 */
	public static final int TENCENT_ERRORCODE_OAUTH2 = 6;
	
	/**
	 * 错误代码：accesstoken过期。
	 */
	public static final int TENCENT_ERRORCODE_TOKENTIMEOUT = 4;
	
	/**
	 * 错误代码：未验证的accesstoken。
	 */
	public static final int TENCENT_ERRORCODE_UNKNOWTOKEN = 3;
	
	/**
	 * 错误代码：B认证不通过
	 */
	public static final int TENCENT_ERRORCODE_AUTHFAIL = -101;

	/**
	 * 错误代码：内容超出最高限制
	 */
	public static final int TENCENT_ERRORCODE_CONTENTLENGTH = 8;
	
	/**
	 * 错误代码：操作过于频繁
	 */
	public static final int TENCENT_ERRORCODE_FREQUENTLY = 10;
}
