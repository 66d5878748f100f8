package com.zalrorix.api.api.bean.parents;

public abstract class AbsBean_Auth {

	public static final int ERROR_CODE_SUCCESS = 1;// 授权成功
	public static final int ERROR_CODE_FAIL = 2;// 授权失败
	public static final int ERROR_CODE_UNAUTHORIZED = 3;// 没有授权
	public static final int ERROR_CODE_SERVER = 4;// 服务器返回错误
	public static final int ERROR_CODE_CANCEL = 5;// 取消授权

	private int errorCode = -1;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
