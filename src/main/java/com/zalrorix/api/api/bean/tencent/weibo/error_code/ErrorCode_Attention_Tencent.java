/*
 * Raw codes that Tencent returns for follow and unfollow requests, kept as plain int constants.
 * Several raw values share one meaning: parameter errors are 7 and 80028 to 80032, and a missing
 * user is 500000 or 2.
 */
package com.zalrorix.api.api.bean.tencent.weibo.error_code;

/**
 * These values use a different numbering from AbsBean_Attention: success is 0 here but
 * ERROR_CODE_SUCCESS is 10 there, and an already-followed user is 80103 here but 13 there, so the
 * same meaning carries a different number in each class.
 */
public final class ErrorCode_Attention_Tencent {
	/**
	 * 错误代码：成功
	 */
	public static final int TENCENT_ERRORCODE_SUCCESS = 0;
	/**
	 * 错误代码：参数错误
	 */
	public static final int TENCENT_ERRORCODE_PARAMS = 7;
	/**
	 * 错误代码：参数错误
	  */
	public static final int TENCENT_ERRORCODE_PARAMS2 = 80029;
	/**
	 * 错误代码：参数错误
	  */
	public static final int TENCENT_ERRORCODE_PARAMS3 = 80030;
	/**
	 * 错误代码：参数错误
	  */
	public static final int TENCENT_ERRORCODE_PARAMS4 = 80031;
	/**
	 * 错误代码：参数错误
	  */
	public static final int TENCENT_ERRORCODE_PARAMS5 = 80032;
	/**
	 * 错误代码：参数错误
	  */
	public static final int TENCENT_ERRORCODE_PARAMS6 = 80028;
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
	 * 错误代码：用户不存在
	 */
	public static final int TENCENT_ERRORCODE_USER_NOT_EXISTS = 500000;
	/**
	 * 错误代码：用户不存在
	 */
	public static final int TENCENT_ERRORCODE_USER_NOT_EXISTS2 = 2;
	/**
	 * 错误代码：B认证不通过
	 */
	public static final int TENCENT_ERRORCODE_AUTHFAIL = -101;
	
	/**
	 * 错误代码：超过最大关注数目
	 */
	public static final int TENCENT_ERRORCODE_CONTENTLENGTH = 8;
	
	/**
	 * 错误代码：操作过于频繁，请稍后再尝试。
	 */
	public static final int TENCENT_ERRORCODE_FREQUENTLY = 10;
	
	/**
	 * 错误代码：用户已经关注过此人。
	 */
	public static final int TENCENT_ERRORCODE_USER_ALREADY_FOLLOWED = 80103;
	
	/**
	 * 错误代码：已经取消关注,无法再次取消关注。
	 */
	public static final int TENCENT_ERRORCODE_USER_ALREADY_CANCELFOLLOWED = 80022;
}
