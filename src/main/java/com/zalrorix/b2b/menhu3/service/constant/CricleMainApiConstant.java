/*
 * Key names for the main circle screens.
 */
package com.zalrorix.b2b.menhu3.service.constant;

import com.zalrorix.android.api.constant.BaseApiConstant;

/**
 * Inheriting both interfaces lets an implementing class use the keys of all three by simple name.
 * A field name declared in more than one of them would have to be qualified to be referenced.
 */
public interface CricleMainApiConstant extends BaseMenhuApiConstant,BaseApiConstant{
	
	String COMMENTS = "comments";
	
	String TIME = "time";
	
	String ENTER_ID = "enterId";
	
	String ICON = "icon";
	
	String COMMENT = "comment";
	
	String CONTENT = "content";
	
	String IMAGES = "images";
	
	String IMG = "img";
	
	String TYPE = "type";
	
	String ISVIP = "isVip";
	
	String EMAIL = "email";
	
	String POST = "post";
	
	String ID = "id";
	
	String DETAIL = "detail";
	
	String LOCATION = "location";
	
	String BACKIMG = "backImg";
	
	String NAME = "name";
	
	String DATE = "date";
	
	String TEL = "tel";
	
	String REMARK = "remark";
	
	String IMGURL = "imgUrl";
	
	String LIST = "list";
	
	/**
	 * "masterId" and "salverId" are used as spelled.
	 */
	String MASTERID = "masterId";
	
	String SALVERID = "salverId";
	
	String SEARCH = "search";
	
	String ISFOLLOW = "isFollow";
	
	String SHARE_URL = "share_url";
	
	
	
	
	
	

}
