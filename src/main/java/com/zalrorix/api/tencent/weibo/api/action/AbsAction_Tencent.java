/*
 * Base for Tencent actions: it holds the OAuthV2 used for requests and the response format. Its
 * search cursors are static, so every action instance shares them.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.action.AbsAction;
import com.zalrorix.api.tencent.weibo.src.weibo.oauthv2.OAuthV2;

public abstract class AbsAction_Tencent extends AbsAction{
	
	/**公共属性定义*/
	protected final String format = "json";
	protected OAuthV2 oAuthV2 = null;
	protected static String firstId_searchWeibo = null;
	protected static String lastId_searchWeibo = null;
	protected static String firstTimeStamp_searchWeibo = null;
	protected static String lastTimeStamp_searchWeibo = null;
	public void setOAuthV2(OAuthV2 oAuthV2){
		this.oAuthV2 = oAuthV2;
	}
	
}
