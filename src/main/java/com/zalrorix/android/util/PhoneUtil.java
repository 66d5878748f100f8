/*
 * Reads display metrics, memory class, telephony values and build fields for the current device,
 * through the given Context or the static Build fields. Each method is a single independent lookup
 * with no shared state.
 */
package com.zalrorix.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 手机信息
 */
public class PhoneUtil {

	/**
	 * 屏幕宽度(px)
	 */
	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度(px)
	 */
	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 屏幕密度
	 */
	public static float getDisplayDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 分辨率，如 480*800
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * dip转px
	 */
	public static int dip2px(Context context, int dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 11 dip gives
		// 16.5 + 0.5 = 17 px.
		return (int) (dip * getDisplayDensity(context) + 0.5f);
	}

	/**
	 * 图片内存缓存大小(字节)，取应用可用内存的1/8
	 */
	public static int getCacheSize(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is in megabytes, so a 64 MB class yields 64 * 1024 * 1024 / 8 = 8388608
		// bytes.
		return am.getMemoryClass() * 1024 * 1024 / 8;
	}

	/**
	 * 手机IMEI
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 本机号码
	 */
	public static String getNativePhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The platform returns null when the device does not know its own number.
		return tm.getLine1Number();
	}

	/**
	 * 手机型号
	 */
	public static String getPhoneType() {
		return Build.MODEL;
	}

	/**
	 * 系统版本，如 4.0.4
	 */
	public static String getSDKVersionName() {
		return Build.VERSION.RELEASE;
	}
}
