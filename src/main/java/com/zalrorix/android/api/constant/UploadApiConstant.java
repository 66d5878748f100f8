/*
 * Holds a single key name for an upload path parameter.
 */
package com.zalrorix.android.api.constant;

public interface UploadApiConstant {
	String PATH = "path";
}
