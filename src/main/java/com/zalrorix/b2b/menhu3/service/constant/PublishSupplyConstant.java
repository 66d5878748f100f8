/*
 * Key names used when publishing a supply entry.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface PublishSupplyConstant {

	String IMAGE_PATH = "newImageName";
	
	String ORDER = "order";
	
	
}
