package com.zalrorix.api.api.bean.parents;

public abstract class AbsBean_Auth {

	private int errorCode = -1;// 1成功 2失败 3没有授权 4服务器返回错误 5取消授权

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
