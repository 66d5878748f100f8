/*
 * Section list key names plus an int id for each board. The content boards use positive ids 1 to
 * 8.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface BoardConstant {
	
	String SECTION_LIST = "section_list";
	
	String SECTION = "section";
	
	String NAME = "section_name";
	
	String ID = "section_id";
	
	int EXHIBITION_ID = 4;
	
	int INDUSTRY_INFO_ID = 1;
	
	int YELLOW_PAGE_ID = 2;
	
	int SUPPLY_BUSINESS_ID = 3;
	
	int CIRCLE_ID = 5;
	
	/**
	 * The non-content entries use negative ids from -10001 to -10005, so they cannot clash with
	 * the positive board ids.
	 */
	int MESSAGE_ID = -10003;
	
	int SEARCH_ID = -10001;
	
	int PERSONAL_ID = -10002;
	
	int SETTING_ID = -10004;
	
	int MORE_ID = -10005;
	
	int PRODUCT_ID = 6;
	
	int WEBSITE_ID = 7;
	
	int RECRUIT_ID = 8;
	
	
	
	
	
	
}
