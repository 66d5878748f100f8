/*
 * Extends BaseModel with one string error code, read and written through a plain getter and
 * setter.
 */
package com.zalrorix.android.model;

/**
 * 错误信息模型，errorCode 取值见 BaseReturnCodeConstant
 */
public class ErrorModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
