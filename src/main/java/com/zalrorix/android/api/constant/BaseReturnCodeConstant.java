/*
 * Result flags and error codes; ErrorCodeUtil turns them into messages, ErrorModel codes and
 * yes/no checks.
 */
package com.zalrorix.android.api.constant;

public interface BaseReturnCodeConstant {
	String RS_YES = "yes";

	String RS_NO = "no";

	String TIME_OUT_EXCEPTION = "100001";

	String OTHEREXCEPTION = "100002";

	String EXCEPTION = "100003";

	String JSON_ERROR = "19";

	String JSON_OTHER_ERROR = "20";

	/**
	 * ErrorCodeUtil treats this and LOCAL_CONNECTION_FAIL as the same failure.
	 */
	String CONNECTION_FAIL = "connection_fail";

	String UPLOAD_IMAGE_FAIL_MSG = "upload_images_fail";

	String LOCAL_CONNECTION_FAIL = "local_connection_fail";

}
