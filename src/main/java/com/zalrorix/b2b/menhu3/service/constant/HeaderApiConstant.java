/*
 * Key names for the advertisement list.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface HeaderApiConstant {
	
	String AD_LIST = "advisementList";
	
	String AD_TITLE = "adviseTitle";
	
	String AD_URL = "adviseUrl";
	
	/**
	 * Starts with a capital letter, "IsVip", and must be matched exactly.
	 */
	String AD_IS_VIP = "IsVip";
	
	String AD_NAME = "name";
	
	String AD_ENTER_ID = "enter_id";
	
	String AD_ENTERPRISE = "enterprise";
	
	String AD_WEB_URL = "webUrl";
	
	
	

}
