/*
 * Key names for install and device reporting fields.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface InstallApiConstant {
	
	String IS_FIRST = "is_first";
	
	String MOBILE_MODEL = "mobile_model";
	
	String MOBILE_OS = "mobile_os";
	
	String MOBILE_NUM = "mobile_num";
	
	

}
