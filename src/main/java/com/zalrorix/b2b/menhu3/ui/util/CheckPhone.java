/*
 * Normalises and checks a phone number typed by a user. It accepts a mobile number as judged by
 * LoginInterceptor.isMobileNO, or a fixed-line number with an area code.
 */
package com.zalrorix.b2b.menhu3.ui.util;

import com.zalrorix.android.interceptor.LoginInterceptor;

import java.util.regex.Pattern;

/**
 * 校验电话号码
 *
 */
public class CheckPhone {

	// 固定电话: 区号(3-4位，0开头) + 7-8位号码
	private static final Pattern FIXED = Pattern.compile("^0\\d{2,3}\\d{7,8}$");

	/**
	 * 校验手机号或带区号的固定电话
	 * 
	 * @param tel 用户输入的号码
	 * @return 去掉空格、横线和+86后的号码，不合规则时返回null
	 */
	public static String checkphoto(String tel) {
		// tel must not be null. Whitespace and hyphens are removed first, so a prefix written as
		// "+86 " is still stripped.
		String number = tel.replaceAll("[\\s-]", "");
		if (number.startsWith("+86")) {
			number = number.substring(3);
		}
		if (LoginInterceptor.isMobileNO(number) || FIXED.matcher(number).matches()) {
			return number;
		}
		return null;
	}
}
