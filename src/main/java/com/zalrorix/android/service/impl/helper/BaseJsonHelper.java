package com.zalrorix.android.service.impl.helper;

import android.content.Context;

import java.util.HashMap;

/**
 * 基本json帮助类
 */
public abstract class BaseJsonHelper 
{
	/**
	 * 上下文
	 */
	protected Context context;
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public BaseJsonHelper(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * 获得上下文
	 * 
	 * @return 上下文
	 */
	public Context getContext() 
	{
		return context;
	}
	
	/**
	 * 设置上下文
	 * 
	 * @param context 上下文
	 */
	public void setContext(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * 解析json
	 * 
	 * @param result json
	 * 
	 * @return 返回结果
	 */
	public abstract Object parseJson(String result);
	
	/**
	 * 建立url请求
	 * 
	 * @return 请求路径
	 */
	public abstract String createReqUrl();
	
	/**
	 * 建立参数请求
	 * 
	 * @return 请求参数
	 */
	public abstract HashMap<String,String> createReqParams();
	
	/**
	 * 创建json请求参数
	 * 
	 * @return json请求参数
	 */
	protected HashMap<String,String> createJsonReq(HashMap<String,String> map)
	{
		// Every request built here carries from=android; the same map instance is changed and
		// returned, not a copy.
		map.put("from", "android");
		return map;
	}
}
