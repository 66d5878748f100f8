/*
 * Key names for search categories and search requests.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface SearchApiConsant {

	String SECTION_CATE = "section_cate";

	String CATEGORY_LIST = "categoryList";

	String CATEGORY_NAME = "category_name";

	String CATEGORY_ID = "category_id";

	String DEFAULT_INDEX = "defaultIndex";
	
	String CATEGORY = "category";
	
	/**
	 * The value is "dns".
	 */
	String CATEGORY_DNS = "dns";

	/**
	 * Same "category_id" text as CATEGORY_ID, named for the search request.
	 */
	String SEARCH_CATEGORY_ID = "category_id";

	String SEARCH_KEYWORDS = "keywords";

	String SEARCH_ONLY_VIP = "onlyVip";
	
	String SECTION_ID = "section_id";
	
	/**
	 * Date range keys.
	 */
	String SEARCH_END_DATE = "endDate";
	
	String SEARCH_BEGIN_DATE = "beginDate";
	
	
	
	
	
	
	
	
	

	
	
	
}
