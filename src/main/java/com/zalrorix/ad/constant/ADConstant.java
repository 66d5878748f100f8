package com.zalrorix.ad.constant;

/**
 * 广告SDK的配置，由应用在请求广告前设置
 * @Package com.zalrorix.ad.constant
 * @ClassName: ADConstant.java
 */
public class ADConstant {

	/** 应用id */
	public static String NODE_CONTENT_APP_ID;

	/** 广告服务地址 */
	public static String NETSTYLE_URL;

}
