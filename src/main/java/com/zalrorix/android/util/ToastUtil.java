/*
 * Shows short or custom-length toasts from either a literal string or a string resource looked up
 * by name through ResourceUtil.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void warnMessageById(Context context, String warnMessId,
			int time) {
		ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
		// getStringId returns an int, so this picks the makeText overload that loads the text from
		// that resource id; time is a Toast duration such as LENGTH_SHORT.
		Toast.makeText(context, resourceUtil.getStringId(warnMessId), time)
				.show();
	}

	public static void warnMessageById(Context context, String warnMessId) {
		ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
		Toast.makeText(context, resourceUtil.getStringId(warnMessId),
				Toast.LENGTH_SHORT).show();
	}

	public static void warnMessageByStr(Context context, String str, int time) {
		Toast.makeText(context, str, time).show();
	}

	public static void warnMessageByStr(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

}
