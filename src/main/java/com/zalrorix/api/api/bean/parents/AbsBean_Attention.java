/*
 * Holds the result of a follow or unfollow call as one mutable error code, plus the constants it
 * may take, where success is 10 and failure 11.
 */
package com.zalrorix.api.api.bean.parents;

public abstract class AbsBean_Attention {

	/**
	 * Bound to AbsBean_Comment.ERROR_SUCCESS, which is 0, so changing that constant also changes
	 * this one and the default below.
	 */
	public static final int ERROR_CODE_NET = AbsBean_Comment.ERROR_SUCCESS;
	public static final int ERROR_CODE_SUCCESS = 10;
	public static final int ERROR_CODE_FAIL = 11;
	public static final int ERROR_CODE_ILLEGALAPPKEY = 1;
	public static final int ERROR_CODE_PERMISSION = 2;
	public static final int ERROR_CODE_AUTHFAIL = 3;
	public static final int ERROR_CODE_AUTH = 4;
	public static final int ERROR_CODE_TOKENTIMEOUT = 5;
	public static final int ERROR_CODE_ILLEGALTOKEN = 6;
	public static final int ERROR_CODE_PARAMS = 7;
	public static final int ERROR_CODE_USER_NOT_EXISTS = 12;
	public static final int ERROR_CODE_USER_ALREADY_FOLLOWED = 13;
	public static final int ERROR_CODE_USER_ALREADY_CANCELFOLLOWED = 14;
	/**
	 * A new bean holds 0 here, which is ERROR_CODE_NET, until setErrorCode is called.
	 */
	private int errorCode = ERROR_CODE_NET;
	
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
}
