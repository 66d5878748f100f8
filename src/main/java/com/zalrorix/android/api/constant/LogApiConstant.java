/*
 * Adds a log-type key on top of the shared keys inherited from BaseApiConstant.
 */
package com.zalrorix.android.api.constant;

public interface LogApiConstant extends BaseApiConstant {
	String LOG_TYPE = "logType";
}
