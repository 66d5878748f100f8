/*
 * Key names for category lists.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface CategoryApiConstant {
	
	String CATEGORY_LIST = "categoryList";
	
	String CATEGORY_NAME = "category_name";
	
	String CATEGORY_ID = "category_id";
	
	String DEFAULT_INDEX = "defaultIndex";
	
	/**
	 * The value is "section_id", not a selection key, and it matches BoardConstant.ID.
	 */
	String SELECTION_ID = "section_id";
	
	String CATEGORY = "category";
	
	/**
	 * Same text as CATEGORY_ID, one named for request use.
	 */
	String REQ_CATEGORY_ID = "category_id";
	
	
	
	
	
	
	
}
