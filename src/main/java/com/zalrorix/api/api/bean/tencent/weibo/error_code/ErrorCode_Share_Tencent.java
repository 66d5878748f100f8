/*
 * Raw Tencent codes for sharing a post, with 0 as success and small positive values for each
 * failure. TENCENT_ERRORCODE_FREQUENTLY and TENCENT_ERRORCODE_NET share the value 10, so a switch
 * cannot list both, and a raw 10 cannot separate the two meanings.
 */
package com.zalrorix.api.api.bean.tencent.weibo.error_code;

/**
 *  分享的错误代码
 *
 */
public final class ErrorCode_Share_Tencent {
	
	/**
	 * 错误代码：成功
	 */
	public static final int TENCENT_ERRORCODE_SUCCESS = 0;
	
	/**
	 * 错误代码：包含敏感信息
	 */
	public static final int TENCENT_ERRORCODE_FUCKINGINFO = 9;
	
	/**
	 * 错误代码：由于您发送是的脏话，非常抱歉，我们不能处理你的请求I
	 */
	public static final int TENCENT_ERRORCODE_FUCKING = 4;
	
	/**
	 * 错误代码：微博内容超过最高限制
	 */
	public static final int TENCENT_ERRORCODE_CONTENTLENGTH = 8;
	
	/**
	 * 错误代码：操作过于频繁
	 */
	public static final int TENCENT_ERRORCODE_FREQUENTLY = 10;
	
	/**
	 * 错误代码：请求不存在
	 */
	public static final int TENCENT_ERRORCODE_NOREQUEST = 5;
	
	/**
	 * 错误代码：您还没有提交实名认证信息，还不具备编辑微博的权限。
	 */
	public static final int TENCENT_ERRORCODE_REALNAME = 14;

	/**
	 * 重复发表相同内容的微博
	 */
	public static final int TENCENT_ERRORCODE_REPEATCONTENT = 13;
	
	
	public static final int TENCENT_ERRORCODE_CHECKSOURCE = 12;
	
	
	/**
	 * 已删除的微博
	 */
	public static final int TENCENT_ERRORCODE_DELETEDRECORD = 6;
	
	
	/**
	 * RT某条已经删除的微博
	 */
	public static final int TENCENT_ERRORCODE_DELETEDSOURCE = 11;
	
	
	/**
	 * 网络请求阻塞
	 */
	public static final int TENCENT_ERRORCODE_NET = 10;
}
