/*
 * Static entry points that clear two caches: cached images through AsyncTaskLoaderImage and
 * locally stored data through DataDBUtil, each returning that utility's boolean result.
 */
package com.zalrorix.android.service.helper;

import android.content.Context;

import com.zalrorix.android.db.DataDBUtil;
import com.zalrorix.android.util.AsyncTaskLoaderImage;

public class CacheHelper {

	/**
	 * 清除缓存
	 * 
	 * @param context
	 * @return
	 */
	public static boolean clearCache(Context context) {
		return AsyncTaskLoaderImage.clearCache(context);
	}

	/**
	 * 清除本地数据库数据缓存
	 * 
	 * @param context
	 * @return
	 */
	public static boolean clearDBCache(Context context) {
		return DataDBUtil.getInstance(context).cleanList();
	}
}
