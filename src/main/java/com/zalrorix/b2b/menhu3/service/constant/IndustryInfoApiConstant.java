/*
 * Key names for industry news items.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface IndustryInfoApiConstant {
	
	String INFO_LIST = "info_list";
	
	/**
	 * The item key is capitalized, "Information".
	 */
	String INFO = "Information";
	
	String INFO_TITLE = "title";
	
	String INFO_CONTENT = "content";
	
	String INFO_ID = "id";
	
	String INFO_CONTENT_URL = "content_url";
	
	String INFO_COMMENT_URL = "comment_url";
	
	String TYPE = "type";
	
	/**
	 * The three image keys are "img_url", "img_url2" and "img_url3".
	 */
	String INFO_IMAGE_URL = "img_url";
	
	String IMG_URL2 = "img_url2";
	
	String IMG_URL3 = "img_url3";
	
	String INFO_IS_SUBJECT = "isSubject";
	
	String NEWS_ID = "news_id";
	
	String INFO_HAS_VIDEO = "hasVideo";
	
	
	
	
	

}
