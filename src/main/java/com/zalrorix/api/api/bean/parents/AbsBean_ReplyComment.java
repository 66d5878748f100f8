/*
 * Holds the result of replying to a comment, with the same constant values 0 to 13 as
 * AbsBean_Comment, declared as its own copies.
 */
package com.zalrorix.api.api.bean.parents;

public abstract class AbsBean_ReplyComment {
	
	/**
	 * These are independent literals, so editing AbsBean_Comment does not change them.
	 */
	public static final int ERROR_SUCCESS = 0;
	public static final int ERROR_FAIL = 1;
	public static final int ERROR_CONTENT_REPEAT = 2;
	public static final int ERROR_AUTHFAIL = 3;// 无效的用户身份
	public static final int ERROR_AUTH = 4;// 身份认证失败
	public static final int ERROR_TOKENTIMEOUT = 5;// accessToken过期
	public static final int ERROR_ILLEGALTOKEN = 6;// 非法的accessToken
	public static final int ERROR_PARAMS = 7;// 缺少必选的参数
	public static final int ERROR_CONTENTLENGTH = 8;// 内容超出最高限制
	public static final int ERROR_FREQUENTLY = 9;// 频繁提交评论
	public static final int ERROR_NET = 10;// 网络请求阻塞
	public static final int ERROR_UNEXIST = 11;// 请求不存在，删除已不存在微博
	public static final int ERROR_ILLEGALAPPKEY = 12;//非法的appkey
	public static final int ERROR_PERMISSION = 13;//权限不足

	/**
	 * Starts at -1, outside 0 to 13, until setErrorCode is called.
	 */
	private int code = -1;

	public int getErrorCode() {
		return code;
	}

	public void setErrorCode(int code) {
		this.code = code;
	}

}
