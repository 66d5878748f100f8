/*
 * Key names for evaluation (comment) lists and their items.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface NoteApiConstant {
	
	String EVALUATION_LIST = "evaluation_list";
	
	String EVALUATION = "evaluation";
	
	String COMMENT_ID = "comment_id";
	
	String USER_ID = "user_id";
	
	String USER_NAME = "user_name";
	
	String PUB_CONTENT = "pub_content";
	
	String PUB_DATE = "pub_date";
	
	String PARAM_ID = "param_id";
	
	
	
	

}
