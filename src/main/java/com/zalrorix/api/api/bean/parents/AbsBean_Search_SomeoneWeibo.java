/*
 * Holds the result of fetching a user's posts, with constants whose values equal those in
 * AbsBean_Search_SomeoneInfo, so a code means the same in both classes.
 */
package com.zalrorix.api.api.bean.parents;

public abstract class AbsBean_Search_SomeoneWeibo {

	/**
	 * 27 and 12 also equal AbsBean_Share.ERRCODE_SIGN and ERRCODE_ACCESSTOKEN_EXPIRED.
	 */
	public static final int SEARCH_SIGNERROR = 27;// 签名错误
	public static final int SEARCH_ACCESSTOKEN_EXPIRED = 12;// accessToken过期
	public static final int SEARCH_FAIL = 30;// 获取信息失败
	public static final int SEARCH_SUCESS = 31;// 返回成功
	public static final int SEARCH_INVALID_ACCOUT = 32;// 非法用户
	public static final int SEARCH_NOEXIST_ACCOUNT = 33;// 请求数据不存在或已被删除
	public static final int SEARCH_NO_PERMISSION = 34;// 无权限读取用户数据
	public static final int SEARCH_FUCKING = 35;// 由于您发送是的脏话，非常抱歉，我们不能处理你的请求
	public static final int SEARCH_NOEXIST_NAME = 36;// 请求的用户名不存在
	public static final int SEARCH_GETUSERINFO_FAIL = 37;// 获取用户信息失败
	public static final int SEARCH_GETWEIBO_FAIL = 38;// 获取微博信息失败

	/**
	 * 0 is not among the constants, so it reads as no result yet.
	 */
	private int errorCode = 0;

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

}
