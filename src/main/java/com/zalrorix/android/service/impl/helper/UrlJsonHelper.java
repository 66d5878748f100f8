/*
 * parser builds a JSONObject only to check the reply, prints a stack trace on JSONException, and
 * returns null in both cases.
 */
package com.zalrorix.android.service.impl.helper;

import com.zalrorix.android.api.constant.BaseApiConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用url json帮助类
 */
public class UrlJsonHelper implements BaseApiConstant
{	
	private static final String MESSAGE_URL = "message_url";
	private static final String APP_URL = "app_url";
	private static final String MEMBER_URL = "member_url";
	
	/**
	 * 解析json
	 * 
	 * @param result json
	 * 
	 * @return 结果
	 */
	public static Object parser(String result )
	{
		try 
		{
			new JSONObject(result);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
}
