/*
 * Login reply keys, with the same texts as LoginConstants.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface LoginApiConstant {
	
	String MSG = "msg";
	
	String RESULT = "result";
}
