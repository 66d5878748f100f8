/*
 * Key names for the exhibition list. The list sits under "exhibition_list" and each item under
 * "exhibition", with title, date, id and two URL fields.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface ExhibitionApiConstant {
	
	String EXHIBITION_LIST = "exhibition_list";
	
	String EXHIBITION = "exhibition";
	
	String EXHIBITION_TITLE = "title";
	
	String EXHIBITION_DATE = "date";
	
	String EXHIBITION_ID = "id";
	
	String EXHIBITION_COMMENT_URL = "comment_url";
	
	String EXHIBITION_CONTENT_URL = "content_url";
	
	
	

}
