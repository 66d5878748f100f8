/*
 * Starts system activities to view a URL, dial a number, compose an SMS or email, and show the
 * home screen. Each method builds an Intent, marks it to start in a new task and hands it to the
 * Context.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统功能：浏览器、拨号、短信、邮件、桌面
 */
public class SystemIntentUtil {

	/**
	 * 用系统浏览器打开网址
	 */
	public static void openBrowser(Context context, String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// FLAG_ACTIVITY_NEW_TASK lets these methods start an activity from a non-Activity Context,
		// such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 拨打电话(打开拨号界面)
	 */
	public static void gotoTel(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 发短信
	 */
	public static void goSMS(Context context, String to, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
		intent.putExtra("sms_body", body);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 发邮件
	 */
	public static void goEmail(Context context, String subject, String body) {
		// An empty mailto: leaves the recipient for the user to fill in, while the scheme limits
		// the targets to apps that handle mailto.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 回到桌面
	 */
	public static void goHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
