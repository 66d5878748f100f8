/*
 * Turns a server timestamp into a relative label for times within the last day. For anything
 * older, in the future or unparsable, it returns the original text.
 */
package com.zalrorix.b2b.menhu3.ui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 微博发布时间的显示: 刚刚、N分钟前、N小时前，更早的显示原日期
 *
 */
public class MyTimeUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * @param date 服务器返回的时间，格式 yyyy-MM-dd HH:mm 或 yyyy-MM-dd HH:mm:ss
	 * @return 显示用的时间，无法解析时原样返回
	 */
	public static String getString(String date) {
		Date time = parse(date);
		if (time == null) {
			return date;
		}
		long diff = System.currentTimeMillis() - time.getTime();
		// For example, 90 minutes ago gives a diff of 5,400,000 ms, which passes both checks and
		// becomes 1小时前. 150 seconds ago gives 2分钟前.
		if (diff < 0 || diff >= DAY) {
			return date;
		}
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			return (diff / MINUTE) + "分钟前";
		}
		return (diff / HOUR) + "小时前";
	}

	private static Date parse(String date) {
		if (date == null) {
			return null;
		}
		String str = date.trim();
		String pattern;
		// The format is chosen by length alone, 19 or 16 characters. Strict parsing then rejects
		// values such as month 13.
		if (str.length() == "yyyy-MM-dd HH:mm:ss".length()) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		} else if (str.length() == "yyyy-MM-dd HH:mm".length()) {
			pattern = "yyyy-MM-dd HH:mm";
		} else {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		format.setLenient(false);
		try {
			return format.parse(str);
		} catch (ParseException e) {
			return null;
		}
	}
}
