/*
 * Holds the result of sharing a post as a mutable code, read through getErrCode rather than
 * getErrorCode as in the sibling beans, with constants from 10 to 29 where 10 is success.
 */
package com.zalrorix.api.api.bean.parents;

public abstract class AbsBean_Share {

	/**
	 * Each constant is one more than the last, from 10 up to 29, so no two share a value.
	 */
	public static final int ERRCODE_SUCCESS = 10;
	public static final int ERRCODE_FAIL = 11;// 失败
	public static final int ERRCODE_ACCESSTOKEN_EXPIRED = 12;// access token 过期
	public static final int ERRCODE_FUCKING = 13;// 由于您发送是的脏话，非常抱歉，我们不能处理你的请求I
	public static final int ERRCODE_NOREQUEST = 14;// 请求不存在
	public static final int ERRCODE_DELETEDRECORD = 15;// 记录已删除
	public static final int ERRCODE_CONTENTLENGTH = 16;// 内容超出最高限制
	public static final int ERRCODE_FUCKINGINFO = 17;// 包含敏感信息
	public static final int ERRCODE_FREQUENTLY = 18;//操作过于频繁
	public static final int ERRCODE_DELETEDSOURCE = 19;//RT某条已经删除的微博
	public static final int ERRCODE_CHECKSOURCE = 20;
	public static final int ERRCODE_REPEATCONTENT = 21;
	public static final int ERRCODE_REALNAME = 22;//您还没有提交实名认证信息，还不具备编辑微博的权限
	public static final int ERRCODE_UNKNOW_ACCESSTOKEN = 23;//未验证身份
	public static final int ERRCODE_PARAMS = 24;//不合法的参数
	public static final int ERRCODE_OAUTH = 25;//未授权
	public static final int ERRCODE_NET = 26;//网络错误
	public static final int ERRCODE_SIGN = 27;//签名错误
	public static final int ERRCODE_PERMISSION = 28;//没有权限
	public static final int ERRCODE_CANCEL = 29;//取消
	/**
	 * -1 is below 10, the smallest constant, so a bean whose code was never set matches none of
	 * them.
	 */
	private int errCode = -1;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

}
