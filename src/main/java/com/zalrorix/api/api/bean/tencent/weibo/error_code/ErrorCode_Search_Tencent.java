/*
 * Raw Tencent codes for user-profile and post lookups, kept as int constants. Some meanings have
 * several values, such as profile failure at 400002 and 400018 to 400020, and post failure at
 * 400030 to 400033.
 */
package com.zalrorix.api.api.bean.tencent.weibo.error_code;

/**
 * TENCENT_SEARCH_TOKENTIMEOUT and TENCENT_SEARCH_NO_PERMISSION are both 4, so a switch cannot list
 * both as cases, and a raw 4 cannot be told apart by its value alone.
 */
public final class ErrorCode_Search_Tencent {

	public static final int TENCENT_SEARCH_SIGNERROR = -101;// 签名错误
	public static final int TENCENT_SEARCH_TOKENTIMEOUT = 4;// accessToken过期
	public static final int TENCENT_SEARCH_SUCESS = 0;// 返回成功
	public static final int TENCENT_SEARCH_INVALID_ACCOUT = 2;// 非法用户
	public static final int TENCENT_SEARCH_NOEXIST_ACCOUNT = 3;// 请求数据不存在或已被删除
	public static final int TENCENT_SEARCH_NO_PERMISSION = 4;// 无权限读取用户数据
	public static final int TENCENT_SEARCH_FUCKING = 5;// 由于您发送是的脏话，非常抱歉，我们不能处理你的请求
	public static final int TENCENT_SEARCH_NOEXIST_NAME1 = 31;// 帐户不存在
	public static final int TENCENT_SEARCH_NOEXIST_NAME2 = 34;// 请求的用户名不存在
	public static final int TENCENT_SEARCH_GETUSERINFO_FAIL1 = 400002;// 获取用户信息失败
	public static final int TENCENT_SEARCH_GETUSERINFO_FAIL2 = 400018;// 获取用户信息失败
	public static final int TENCENT_SEARCH_GETUSERINFO_FAIL3 = 400019;// 获取用户信息失败
	public static final int TENCENT_SEARCH_GETUSERINFO_FAIL4 = 400020;// 获取用户信息失败
	public static final int TENCENT_SEARCH_GETWEIBO_FAIL1 = 400030;// 获取微博信息失败
	public static final int TENCENT_SEARCH_GETWEIBO_FAIL2 = 400031;// 获取微博信息失败
	public static final int TENCENT_SEARCH_GETWEIBO_FAIL3 = 400032;// 获取微博信息失败
	public static final int TENCENT_SEARCH_GETWEIBO_FAIL4 = 400033;// 获取微博信息失败
}
