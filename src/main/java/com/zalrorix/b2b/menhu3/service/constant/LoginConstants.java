/*
 * Login reply keys as class constants, matching LoginApiConstant.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public class LoginConstants {
	

	public static final String MSG = "msg";

	public static final String RESULT = "result";
	
	
	

}
