/*
 * Key names for recruitment lists and their header list.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface RecruitApiConstant {

	String RECRUIT_LIST = "employ_list";
	
	String RECRUIT = "employ";
	
	String RECRUIT_TITLE = "title";
	
	String RECRUIT_COMPANY_NAME = "companyName";
	
	String RECRUIT_ID = "id";
	
	String RECRUIT_IMG_URL = "img_url";
	
	String RECRUIT_CONTENT_URL = "content_url";
	
	/**
	 * "isHead" and "VipType" are case-sensitive as written.
	 */
	String RECRUIT_IS_HEAD = "isHead";
	
	String RECRUIT_VIP_TYPE = "VipType";
	
	String RECRUIT_ENTER_ID = "enter_id";
	
	/**
	 * Header list keys. Most are prefixed "job_".
	 */
	String RECRUIT_HEADER_LIST = "employ_head_list";
	
	String RECRUIT_HEADER_EMPLOYS = "employs";
	
	String RECRUIT_HEADER_JOB_ID = "job_id";
	
	String RECRUIT_HEADER_JOB_TITLE = "job_title";
	
	String RECRUIT_HEADER_JOB_IMG_URL = "job_img_url";
	
	String RECRUIT_HEADER_JOB_COMPANY_NAME = "job_companyName";
	
	/**
	 * Has a capital C, "job_Content_url", unlike the other header keys.
	 */
	String RECRUIT_HEADER_CONTENT_URL = "job_Content_url";
	
	String RECRUIT_HEADER_JOB_ISHEAD = "job_isHead";
	
	String RECRUIT_HEADER_IS_VIP = "job_isVip";
	
	
	
	
	
	
	
	
}
