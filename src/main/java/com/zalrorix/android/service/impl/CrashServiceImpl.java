/*
 * Implements the crash service; sendCrashInfo does no work and always returns null.
 */
package com.zalrorix.android.service.impl;

import com.zalrorix.android.service.CrashService;

/**
 * 发送处理错误实现类
 */
public class CrashServiceImpl implements CrashService 
{
	@Override
	public Object sendCrashInfo()
	{
		return null;
	}
}
