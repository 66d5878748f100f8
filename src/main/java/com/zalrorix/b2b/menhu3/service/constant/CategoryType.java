/*
 * One constant for each content kind. The names are used exactly as spelled.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public enum CategoryType {
	
	EXHIBITION_TYPE,
	
	INDUSTRY_INFO_TYPE,
	
	RECRUIT_TYPE,
	
	SUPPLY_BUSINESS_TYPE,
	
	YELLOW_PAGE_TYPE,
	
	CRICLE_TYPE,
	
	PRODUCT_TYPE
	

}
