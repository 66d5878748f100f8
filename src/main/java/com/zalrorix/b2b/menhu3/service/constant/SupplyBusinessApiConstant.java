/*
 * Key names for supply and demand list items.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface SupplyBusinessApiConstant {
	
	/**
	 * Both the list key and the item key use the text "gongqiu".
	 */
	String SUPPLY_LIST = "gongqiu_list";

	String SUPPLY = "gongqiu";
	
	String SUPPLY_ID = "id";
	
	String SUPPLY_BELONG_ID = "belong_id";
	
	String SUPPLY_CONTENT = "content";
	
	String SUPPLY_CONTENT_URL = "content_url";
	
	String SUPPLY_COMMENT_URL = "comment_url";
	
	String SUPPLY_IMG_URL = "img_url";
	
	String SUPPLY_ENTER_ID = "enter_id";
	
	String SUPPLY_COMPANY = "company";
	
	String SUPPLY_VIP_TYPE = "VipType";
	
	/**
	 * Two int constants, 1 for supply and 2 for business.
	 */
	int SUPPLY_BELONG_SUPPLY = 1;
	
	int SUPPLY_BELONG_BUSINESS = 2;
	
	
	
	
	
	
}
