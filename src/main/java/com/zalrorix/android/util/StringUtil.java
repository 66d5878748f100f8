/*
 * Extracts the text after a file name's last dot.
 */
package com.zalrorix.android.util;

/**
 * 字符串处理
 */
public class StringUtil {

	/**
	 * 文件扩展名(不含"."),没有扩展名时返回原字符串
	 */
	public static String getExtensionName(String filename) {
		if (filename != null && filename.length() > 0) {
			int dot = filename.lastIndexOf('.');
			// "a.tar.gz" gives "gz", while "file." and "name" come back whole.
			if (dot > -1 && dot < filename.length() - 1) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}
}
