/*
 * Reads a string meta-data entry declared on the application element of the app's own manifest.
 */
package com.zalrorix.b2b.menhu3.service.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

/**
 * 推送工具
 */
public class PushUtil {

	/**
	 * 读取AndroidManifest.xml中application的meta-data
	 * 
	 * @param context
	 *            上下文信息
	 * @param metaKey
	 *            meta-data名称
	 * @return meta-data的值，没有时为null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String value = null;
		// A null Context or a null key gives null without asking the PackageManager.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				// getString gives null when the key is absent or its value is not a string, such
				// as a numeric meta-data value.
				value = metaData.getString(metaKey);
			}
		} catch (NameNotFoundException e) {
			// The app looks up its own package name here, and on failure value stays null.
			e.printStackTrace();
		}
		return value;
	}

}
