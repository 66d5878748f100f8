/*
 * Writes crash, debug and usage entries into three text files under the app's log directory, and
 * later uploads each file on a background thread. For an empty target file, each writer first adds
 * a line "1" and a '#'-joined line of OS, device id, phone type, app id, enterprise id, version
 * code and name, and network type. sendLogInfo chooses the file by type (1 crash, 2 debug, 3 use),
 * uploads it with ids read from resources, and deletes it only when the server answers "yes".
 */
package com.zalrorix.android.service.impl.helper;

import android.content.Context;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.constant.LogApiConstant;
import com.zalrorix.android.constant.LogConstant;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.FileUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.PhoneConnectionUtil;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.ResourceUtil;

/**
 * 日志操作类
 */
public class LogHelper implements LogConstant, LogApiConstant 
{
	/**
	 * 保存崩溃错误日志
	 * 
	 * @param context 上下文
	 * @param appId 应用id
	 * @param enterId 企业id
	 * @param mainInfo 主信息
	 * @param stackTraceInfo 信息
	 */
	public static void e(Context context, String appId, String enterId, String mainInfo, 
		String stackTraceInfo) 
	{
		// The crash entry has four blocks, each opened by a row of hashes: mainInfo, mainInfo
		// again, the stack trace, then the current time in milliseconds.
		long time = System.currentTimeMillis();
		String logStr = "";
		logStr += ("##########" + "\r\n");
		logStr += (mainInfo + "\r\n");
		logStr += ("##########" + "\r\n");
		logStr += (mainInfo + "\r\n");
		logStr += ("##########" + "\r\n");
		logStr += (stackTraceInfo + "\r\n");
		logStr += ("##########" + "\r\n");
		logStr += (time + "\r\n");
		
		String filePath = LibIOUtil.getLogPath(context) + "crash_log.txt";
		
		// Device and app details are gathered only for an empty file; otherwise only the new entry
		// is passed to saveFileStr.
		if(FileUtil.isEmptyFile(filePath))
		{
			int versionCode = AppUtil.getVersionCode(context);
			String versionName = AppUtil.getVersionName(context);
			String phoneType = PhoneUtil.getPhoneType();
			String serviceType = PhoneConnectionUtil.getNetworkType(context);
			String os = PhoneUtil.getSDKVersionName();
			String uuid = PhoneUtil.getIMEI(context);
			
			String baseLogStr = "1" + "\r\n";
			baseLogStr += ("#" + os 
							+ "#" + uuid
							+ "#" + phoneType
							+ "#" + appId
							+ "#" + enterId
							+ "#" + versionCode
							+ "#" + versionName
							+ "#" + serviceType
							+ "\r\n");
			FileUtil.saveFileStr(filePath, baseLogStr+logStr);
		}
		else
		{
			FileUtil.saveFileStr(filePath, logStr);
		}
	}
	
	/**
	 * 保存调试日志
	 * 
	 * @param context 上下文
	 * @param appId 应用id
	 * @param enterId 企业id
	 * @param url 请求地址
	 * @param params 请求参数
	 */
	public static void d(Context context, String appId, String enterId, 
		String url, String params) 
	{
		ResourceUtil resUtil = ResourceUtil.getInstance(context);
		// Debug logging is off unless the "debug" resource string is exactly "true"; any other
		// value, such as "TRUE", writes nothing.
		if(resUtil.getString("debug").equals("true"))
		{
			long time = System.currentTimeMillis();
			String logStr = "";
			
			logStr += ("##########" + "\r\n");
			// The entry is time#url#params, e.g. 1000#/api/x#a=1 for time 1000.
			logStr += (time 
						+ "#" + url
						+ "#" + params
						+ "\r\n");
			String filePath = LibIOUtil.getLogPath(context) + "debug_log.txt";
			if(FileUtil.isEmptyFile(filePath))
			{
				LogUtil.i("log file", "isEmptyFile");
				int versionCode = AppUtil.getVersionCode(context);
				String versionName = AppUtil.getVersionName(context);
				String phoneType = PhoneUtil.getPhoneType();
				String serviceType = PhoneConnectionUtil.getNetworkType(context);
				String os = PhoneUtil.getSDKVersionName();
				String uuid = PhoneUtil.getIMEI(context);
				
				String baseLogStr = "1" + "\r\n";
				baseLogStr += ("#" + os 
								+ "#" + uuid
								+ "#" + phoneType
								+ "#" + appId
								+ "#" + enterId
								+ "#" + versionCode
								+ "#" + versionName
								+ "#" + serviceType
								+ "\r\n");
				FileUtil.saveFileStr(filePath, baseLogStr+logStr);
			}
			else
			{
				LogUtil.i("log file", "not isEmptyFile");
				FileUtil.saveFileStr(filePath, logStr);
			}
		}
	}
	
	/**
	 * 保存使用日志
	 * 
	 * @param context 上下文
	 * @param appId 应用id
	 * @param enterId 企业id
	 * @param typeId 类型id
	 * @param pageId 页面id
	 */
	public static void u(Context context, String appId, String enterId, 
		int typeId, String pageId) 
	{
		long time = System.currentTimeMillis();
		String logStr = "";
		
		logStr += ("##########" + "\r\n");
		// The usage entry is time#typeId#pageId on one line after the hash row, e.g. 1000#3#home.
		logStr += (time 
					+ "#" + typeId
					+ "#" + pageId
					+ "\r\n");
		
		String filePath = LibIOUtil.getLogPath(context) + "use_log.txt";
		
		if(FileUtil.isEmptyFile(filePath))
		{
			int versionCode = AppUtil.getVersionCode(context);
			String versionName = AppUtil.getVersionName(context);
			String phoneType = PhoneUtil.getPhoneType();
			String serviceType = PhoneConnectionUtil.getNetworkType(context);
			String os = PhoneUtil.getSDKVersionName();
			String uuid = PhoneUtil.getIMEI(context);
			
			String baseLogStr = "1" + "\r\n";
			baseLogStr += ("#" + os 
							+ "#" + uuid
							+ "#" + phoneType
							+ "#" + appId
							+ "#" + enterId
							+ "#" + versionCode
							+ "#" + versionName
							+ "#" + serviceType
							+ "\r\n");
			FileUtil.saveFileStr(filePath, baseLogStr+logStr);
		}
		else
		{
			FileUtil.saveFileStr(filePath, logStr);
		}
	}
	
	/**
	 * Type 1 selects crash_log.txt in sendLogInfo.
	 */
	public static void sendErrorInfo(Context context)
	{
		sendLogInfo(context, 1);
	}
	
	/**
	 * Type 3 selects use_log.txt.
	 */
	public static void sendUseInfo(Context context)
	{
		sendLogInfo(context, 3);
	}
	
	/**
	 * Type 2 selects debug_log.txt.
	 */
	public static void sendDebugInfo(Context context)
	{
		sendLogInfo(context, 2);
	}
	
	
	/**
	 * 发送日志信息
	 * @param context 上下文
	 * @param logType 日志类型（1 崩溃，2 调试，3 使用）
	 */
	public static void sendLogInfo(final Context context, final int logType) 
	{
		// The work runs on a new thread so the file read and network upload do not block the
		// caller; the method returns before the upload finishes.
		new Thread()
		{
			@Override
			public void run()
			{
				String filePath = null;
				// Only types 1, 2 and 3 set a path; any other value leaves filePath null.
				switch(logType)
				{
				case 1:
					filePath = LibIOUtil.getLogPath(context) + "crash_log.txt";
					break;
				case 2:
					filePath = LibIOUtil.getLogPath(context) + "debug_log.txt";
					break;
				case 3:
					filePath = LibIOUtil.getLogPath(context) + "use_log.txt";
					break;
				}
				
				// A file that isEmptyFile reports as empty is not sent; only a message is logged.
				if(FileUtil.isEmptyFile(filePath))
				{
					LogUtil.i("LogHelper", "it not exsits "+filePath);
				}
				else
				{
					ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
					// For logType 2 the URL becomes <upload_log_url>?logType=2&uuid=<device
					// id>_<millis>&from=android&appId=<appid>&enterId=<companyid>, with the values
					// read from string resources.
					String urlString = resourceUtil.getString("upload_log_url") + "?";
					urlString += "logType="+logType+"&";
					
					String uuid = PhoneUtil.getIMEI(context);
					long time = System.currentTimeMillis();
					// Appending the current milliseconds to the device id makes the uuid differ
					// between uploads from the same device.
					urlString += ("uuid="+uuid+"_"+time+"&");
					urlString += ("from=android&");
					urlString += ("appId="+resourceUtil.getString("appid")+"&");
					urlString += ("enterId="+resourceUtil.getString("companyid"));
					
					String result = DataRestfulApiRequester.uploadLog(urlString, 
							filePath, context, ResultType.NONE);
					
					// The file is deleted only on a "yes" reply; after any other reply it stays,
					// and later writes skip the header because the file is not empty.
					if(result.equals("yes"))
					{
						FileUtil.deleteFile(filePath);
					}
				}
			}
		}.start();
	}
}
