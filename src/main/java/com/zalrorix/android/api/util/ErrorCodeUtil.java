/*
 * Maps the codes in BaseReturnCodeConstant to display text, ErrorModel objects and yes/no checks.
 * convertErrorCode turns known codes into string resources and passes any other text through
 * unchanged. getError reduces any input to one canonical code and falls back to EXCEPTION. isError
 * matches only the six failure codes, so JSON_ERROR and JSON_OTHER_ERROR return false. isUrlError
 * is true only for EXCEPTION and CONNECTION_FAIL, not LOCAL_CONNECTION_FAIL. Both checks call
 * equals on the argument, so a null code throws NullPointerException.
 */
package com.zalrorix.android.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalrorix.android.api.constant.BaseReturnCodeConstant;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.ResourceUtil;

public class ErrorCodeUtil implements BaseReturnCodeConstant {
	public static String convertErrorCode(Context context, String errorCode) {
		ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
		String errorMsg = "";
		// A null or empty code gives an empty message.
		if (TextUtils.isEmpty(errorCode)) {
			errorMsg = "";
		} else {
			// Both connection codes share the "connection_fail" message resource.
			if (errorCode.equals(BaseReturnCodeConstant.CONNECTION_FAIL)
					|| errorCode.equals(BaseReturnCodeConstant.LOCAL_CONNECTION_FAIL)) {
				errorMsg = resourceUtil.getString("connection_fail");
			} else if (errorCode.equals(BaseReturnCodeConstant.UPLOAD_IMAGE_FAIL_MSG)) {
				errorMsg = resourceUtil.getString("upload_image_fail");
			} else if (errorCode.equals(BaseReturnCodeConstant.TIME_OUT_EXCEPTION)) {
				errorMsg = resourceUtil.getString("connection_time_out");
			} else if (errorCode.equals(BaseReturnCodeConstant.OTHEREXCEPTION)) {
				errorMsg = resourceUtil.getString("other_exception");
			} else if (errorCode.equals(BaseReturnCodeConstant.EXCEPTION)) {
				errorMsg = resourceUtil.getString("exception");
			} else {
				// Unknown text such as a server message "bad input" comes back unchanged.
				errorMsg = errorCode;
			}
		}
		return errorMsg;
	}

	/**
	 * 获得错误
	 */
	public static ErrorModel getError(String errorCode) {
		ErrorModel errorModel = new ErrorModel();
		// A null or empty code is reported as EXCEPTION.
		if (TextUtils.isEmpty(errorCode)) {
			errorModel.setErrorCode(BaseReturnCodeConstant.EXCEPTION);
		} else {
			if (errorCode.equals(BaseReturnCodeConstant.CONNECTION_FAIL)
					|| errorCode.equals(BaseReturnCodeConstant.LOCAL_CONNECTION_FAIL)) {
				errorModel.setErrorCode(BaseReturnCodeConstant.CONNECTION_FAIL);
			} else if (errorCode.equals(BaseReturnCodeConstant.UPLOAD_IMAGE_FAIL_MSG)) {
				errorModel.setErrorCode(BaseReturnCodeConstant.UPLOAD_IMAGE_FAIL_MSG);
			} else if (errorCode.equals(BaseReturnCodeConstant.TIME_OUT_EXCEPTION)) {
				errorModel.setErrorCode(BaseReturnCodeConstant.TIME_OUT_EXCEPTION);
			} else if (errorCode.equals(BaseReturnCodeConstant.OTHEREXCEPTION)) {
				errorModel.setErrorCode(BaseReturnCodeConstant.OTHEREXCEPTION);
			} else if (errorCode.equals(BaseReturnCodeConstant.EXCEPTION)) {
				errorModel.setErrorCode(BaseReturnCodeConstant.EXCEPTION);
			} else {
				errorModel.setErrorCode(BaseReturnCodeConstant.EXCEPTION);
			}
		}
		return errorModel;
	}

	/**
	 * 判断是否是错误
	 * 
	 * @param errorCode
	 *            错误码
	 * @return 是否是错误
	 */
	public static boolean isError(String errorCode) {
		/* 构造一个错误码的布尔表达式 */
		boolean isError = errorCode.equals(CONNECTION_FAIL) || errorCode.equals(LOCAL_CONNECTION_FAIL)
				|| errorCode.equals(UPLOAD_IMAGE_FAIL_MSG) || errorCode.equals(TIME_OUT_EXCEPTION)
				|| errorCode.equals(OTHEREXCEPTION) || errorCode.equals(EXCEPTION);
		/* 返回判断结果 */
		return isError;
	}

	/**
	 * 判断错误是否地址错误
	 * 
	 * @param errorCode
	 *            错误码
	 * @return 错误是否地址错误
	 */
	public static boolean isUrlError(String errorCode) {
		/* 构造一个错误码的布尔表达式 */
		boolean isUrlError = errorCode.equals(BaseReturnCodeConstant.EXCEPTION)
				|| errorCode.equals(BaseReturnCodeConstant.CONNECTION_FAIL);
		/* 返回判断结果 */
		return isUrlError;
	}
}
