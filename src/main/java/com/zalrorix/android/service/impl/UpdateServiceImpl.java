/*
 * Fetches an app's update response and parses it with UpdateXmlHelper, falling back to
 * ErrorCodeUtil's error result when the response is null, an error code or cannot be parsed.
 */
package com.zalrorix.android.service.impl;

import android.content.Context;

import com.zalrorix.android.api.UpdateRestfulApiRequester;
import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.constant.UpdateApiConstant;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.service.UpdateService;
import com.zalrorix.android.service.impl.helper.UpdateXmlHelper;

/**
 * 升级服务实现类
 */
public class UpdateServiceImpl implements UpdateService,BaseApiConstant,UpdateApiConstant 
{
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public UpdateServiceImpl(Context context) 
	{
		this.context = context;
	}
	
	@Override
	public Object getUpdateModel(String appId, String enterId,String type,String swfUpdataCode) 
	{
		Object obj = null;
		String result = UpdateRestfulApiRequester.getUpdateStr(context, appId, enterId,type,swfUpdataCode);
		if(result != null && !ErrorCodeUtil.isError(result))
		{
			obj = UpdateXmlHelper.parser(result);
		}
		// This covers both a skipped parse and a parse that returned null, so callers get either
		// the model or getError's result.
		if(obj == null)
			return ErrorCodeUtil.getError(result);
		return obj;
	}
}
