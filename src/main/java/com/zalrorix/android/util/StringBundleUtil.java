/*
 * Fills {i} placeholders in a string resource with the given arguments.
 */
package com.zalrorix.android.util;

import android.content.Context;

/**
 * 填充字符串资源中的占位符 {0}、{1}...
 */
public class StringBundleUtil {

	public static String resolveString(int resId, String[] args, Context context) {
		String str = context.getResources().getString(resId);
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				// Placeholders are replaced in index order: "Hi {0}, {1}" with ["A", "B"] gives
				// "Hi A, B", and a null element becomes "null".
				str = str.replace("{" + i + "}", String.valueOf(args[i]));
			}
		}
		return str;
	}

	public static String resolveString(int resId, String arg, Context context) {
		return resolveString(resId, new String[] { arg }, context);
	}
}
