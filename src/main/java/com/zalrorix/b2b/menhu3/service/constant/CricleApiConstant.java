/*
 * Key names for the circle feature, grouped by call: comment list, circle list and its results,
 * personal list, search, vip, and weibo posting. Many of the groups share the key "content_id".
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface CricleApiConstant {


	/**
	 * Comment list keys. Note that the nickname key here is "nick_name", while the circle results
	 * use "nickname".
	 */
	String COMMENT_LIST_CONTENT_ID = "content_id";

	String COMMENT_LIST_PAGE_NUM = "pageNum";
	
	String COMMENT_LIST_COMMENTS = "comments";
	
	String COMMENT_LIST_USER_NAME = "user_name";
	
	String COMMENT_LIST_USER_HEAD = "user_head";
	
	String COMMENT_LIST_NICK_NAME = "nick_name";
	
	String COMMENT_LIST_COMMENT = "comment";
	
	String COMMENT_LIST_POST_TIME = "post_time";
	
	String COMMENT_LIST_EMAIL = "email";
	
	String COMMENT_LIST_CONTENT_BODY = "content_body";


	/**
	 * Circle list request and result keys. Counters such as replytimes and zftimes have matching
	 * "old" keys further down.
	 */
	String CRICLE_LIST_PASSWORD = "password";

	String CRICLE_LIST_RESULT_BLOGS = "blogs";

	String CRICLE_LIST_RESULT_CONTENT_ID = "content_id";

	String CRICLE_LIST_RESULT_NICK_NAME = "nickname";

	String CRICLE_LIST_RESULT_USER_NAME = "user_name";

	String CRICLE_LIST_RESULT_USER_HEAD = "user_head";

	String CRICLE_LIST_RESULT_BLOG = "blog";

	String CRICLE_LIST_RESULT_CONTENT_BODY = "content_body";

	String CRICLE_LIST_RESULT_MEDIA_BODY = "media_body";
	
	String CRICLE_LIST_RESULT_COUNT = "count";
	
	String CRICLE_LIST_RESULT_POST_TIME = "post_time";
	
	String CRICLE_LIST_RESULT_REPLYTIMES = "replytimes";
	
	String CRICLE_LIST_RESULT_ZFTIMES = "zftimes";
	
	String CRICLE_LIST_RESULT_PUBLISH_TYPE = "publish_type";
	
	String CRICLE_LIST_RESULT_VIP_LEVEL = "vip_level";
	
	/**
	 * Keys prefixed "old" are all lowercase except OLDCONTENT, which is "oldContent". JSON key
	 * lookups are case-sensitive.
	 */
	String CRICLE_LIST_RESULT_OLDCONTENTID = "oldcontentid";
	
	String CRICLE_LIST_RESULT_OLDUSERNAME = "oldusername";
	
	String CRICLE_LIST_RESULT_OLDNICKNAME = "oldnickname";
	
	String CRICLE_LIST_RESULT_OLDREPLYTIMES = "oldreplytimes";
	
	String CRICLE_LIST_RESULT_OLDZFTIMES = "oldzftimes";
	
	String CRICLE_LIST_RESULT_OLDMEDIABODY = "oldmediabody";
	
	String CRICLE_LIST_RESULT_OLDCONTENT = "oldContent";
	
	
	/**
	 * Personal list keys.
	 */
	String PERSONAL_LIST_LOGIN_NAME = "loginname";
	
	String PERSONAL_LIST_CONTENT_ID = "content_id";
	
	String CRICLE_LIST_CONTENT_ID = "content_id";
	
	/**
	 * Camel-case "userName", unlike the "user_name" result keys above.
	 */
	String CRICLE_LIST_USER_NAME = "userName";
	

	/**
	 * Search keys. This one is singular "keyword", whereas SearchApiConsant uses "keywords".
	 */
	String SEARCH_KEYWORDS = "keyword";

	String SEARCH_CONTENT_ID = "content_id";


	/**
	 * Vip request keys.
	 */
	String CRICLE_VIP_ENTER = "enter";

	String CRICLE_VIP_PERSON = "person";
	
	/**
	 * Weibo posting keys.
	 */
	String WEIBO_CONTENT_ID = "content_id";
	
	String WEIBO_CONTENT_BODY = "content_body";
	
	String WEIBO_RCK = "rck";
	

}
