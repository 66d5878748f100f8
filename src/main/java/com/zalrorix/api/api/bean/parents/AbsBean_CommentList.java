/*
 * Base for comment-list results: only an error code, starting at -1, with no named values.
 */
package com.zalrorix.api.api.bean.parents;

public abstract class AbsBean_CommentList {
	
	private int code = -1;

	public int getErrorCode() {
		return code;
	}

	public void setErrorCode(int code) {
		this.code = code;
	}

}
