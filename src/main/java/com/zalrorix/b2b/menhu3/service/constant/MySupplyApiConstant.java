/*
 * Key names for a user's supply and business entries.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface MySupplyApiConstant {
	
	
	String BUSINESS_LIST = "business_list";
	
	String BUSINESS = "business";
	
	/**
	 * Item fields are prefixed "business_". The exceptions are category, user, new image name,
	 * company vip and "VipType", which do not share that prefix.
	 */
	String BUSINESS_CONTENTURL = "business_contentUrl";
	
	String BUSINESS_ID = "business_id";
	
	String BUSINESS_IMAG1URL = "business_imag1Url";
	
	String BUSINESS_IMAG2URL = "business_imag2Url";
	
	String BUSINESS_TITLE = "business_title";
	
	String BUSINESS_CONTENT = "business_content";
	
	String CATEGORY_ID = "category_id";
	
	String USER_NAME = "user_name";
	
	/**
	 * Keys for new image names, separate from the existing image URL keys above.
	 */
	String NEW_IMAG1NAME = "new_imag1Name";
	
	String NEW_IMAG2NAME = "new_imag2Name";
	
	String BUSINESS_STATE = "business_state";
	
	String COMPANY_ISVIP = "company_isvip";
	
	String BUSINESS_COMPANY = "business_company";
	
	String BUSINESS_TYPE = "business_type";
	
	/**
	 * Capitalized "VipType", matching the key in RecruitApiConstant and SupplyBusinessApiConstant.
	 */
	String VIP_TYPE = "VipType";
	
	
	
	
	
	
	
	
	

}
