/*
 * Holds the result of looking up a user's profile as a mutable code, with constants 12, 27 and 30
 * to 38, where 31 is success.
 */
package com.zalrorix.api.api.bean.parents;

public abstract class AbsBean_Search_SomeoneInfo {
	
	public static final int SEARCH_SIGNERROR = 27;
	public static final int SEARCH_ACCESSTOKEN_EXPIRED = 12;
	public static final int SEARCH_FAIL = 30;
	public static final int SEARCH_SUCESS = 31;
	public static final int SEARCH_INVALID_ACCOUT = 32;
	public static final int SEARCH_NOEXIST_ACCOUNT = 33;
	public static final int SEARCH_NO_PERMISSION = 34;
	public static final int SEARCH_FUCKING = 35;
	public static final int SEARCH_NOEXIST_NAME = 36;
	public static final int SEARCH_GETUSERINFO_FAIL = 37;
	public static final int SEARCH_GETWEIBO_FAIL = 38;
	
	/**
	 * Defaults to 0, which no constant uses, so an unset bean differs from every named result,
	 * success included.
	 */
	private int errorCode = 0;

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
	
}
