/*
 * Key names for order lists, each prefixed "advance", plus the user key for the request.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface MyOrderApiConstant {

	String ADVANCE_LIST = "advance_list";

	String ADVANCE = "advance";

	String ADVANCE_ID = "advance_id";

	String ADVANCE_REMARK = "advance_remark";

	String ADVANCE_PRODUCT = "advance_product";

	String ADVANCE_ENTERNAME = "advance_enterName";

	String ADVANCE_STATUS = "advance_status";

	String ADVANCE_CREATETIME = "advance_createTime";
	
	String ADVANCE_PRODUCTSUM = "advance_productSum";

	String USER_NAME = "user_name";

	
	
	
	
	
	
	

}
