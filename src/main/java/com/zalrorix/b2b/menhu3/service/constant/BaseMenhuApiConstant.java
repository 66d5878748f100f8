/*
 * Shared request and response key names for the portal service, plus one int default.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface BaseMenhuApiConstant {
	
	String PAGE_FLAG = "page_flag";
	
	String COMPANY_ID = "company_id";
	
	String USERID = "userId";
	
	/**
	 * "portalId" here and "portal_id" in PORTAL_ID are different keys, so use the one the call
	 * expects.
	 */
	String PORTALID = "portalId";
	
	String INFOID = "infoId";
	
	String REQ_PAGE_NUM = "page_num";
	
	/**
	 * The request and response page keys have the same text, "page_num".
	 */
	String RES_PAGE_NUM = "page_num";
	
	String HAS_NEXT = "hasNext";
	
	String COUNT = "count";
	
	String NOWPAGE = "nowPage";
	
	int DEFAULT_SEARCH_CATEGORY_ID = -1000000000;
	
	String PORTAL_ID = "portal_id";
	
	
	String APP_ID = "app_id";
	
	String APP_INFO_ID = "info_id";
	
	String TERM_TYPE = "term_type";
	
	
	
	
}
