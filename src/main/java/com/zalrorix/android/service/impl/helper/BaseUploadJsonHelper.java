/*
 * Base for upload helpers: subclasses supply the request URL and upload path, and the shared
 * parseJson maps the server's JSON reply to an error model or the stored path.
 */
package com.zalrorix.android.service.impl.helper;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.constant.UploadApiConstant;
import com.zalrorix.android.model.ErrorModel;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 基本上传json帮助类
 */
public abstract class BaseUploadJsonHelper extends BaseJsonHelper implements 
	BaseApiConstant,UploadApiConstant
{
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public BaseUploadJsonHelper(Context context) 
	{
		super(context);
	}
	
	@Override
	public HashMap<String, String> createReqParams() 
	{
		return null;
	}
	
	/**
	 * 获得上传路径
	 * 
	 * @return 上传路径
	 */
	public abstract String getUploadPath();
	
	@Override
	public Object parseJson(String result) 
	{
		try
		{
			JSONObject jsonObj = new JSONObject(result);
			Object obj = null;
			// optInt yields 0 when "rs" is missing or not a number, so such replies also count as
			// errors; e.g. {"rs":1,"path":"p.png"} gives "p.png", and {"rs":0} gives an
			// ErrorModel.
			int resultFlag = jsonObj.optInt("rs");
			
			if(resultFlag == 0)     //出错
			{
				ErrorModel errorModel = new ErrorModel();
				obj = errorModel;
				errorModel.setIsError(true);
			}
			else
			{
				
				String path = jsonObj.optString("path");
				obj = path;
			}
			return obj;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
}
