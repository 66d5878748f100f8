/*
 * Reads device and network details from Android system services and Build constants, and opens a
 * URL through a VIEW intent. The class holds no state. Methods that need a system service take a
 * Context on each call.
 */
package com.zalrorix.ad.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 本类功能是手机常用方法
 * @Package com.zalrorix.ad.util
 * @ClassName: PhoneUtil.java
 */
public class PhoneUtil {
	
	/**
	 * @Description:调用系统自带浏览器
	 * @param url
	 * @param constext
	 */
	public void openBrowser(String url, Context constext) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		constext.startActivity(intent);
	}
	/**
	 * @Description:获得SIM卡序列号
	 * @param context
	 * @return
	 */
	public String getIMEI(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the SIM serial number from TelephonyManager, not a device identifier.
		return mTelephonyManager.getSimSerialNumber();
	}	
	/**
	 * @Description:获得手机SDK版本
	 * @return
	 */
	public int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
	/**
	 * @Description:获取手机型号
	 * 
	 * @return
	 */
	public String getPhoneModel() {
		return Build.MODEL;
	}
	/**
	 * @Description:获得手机当前可用的网络类型
	 * 
	 * @param context
	 * @return
	 */
	public String getNetType(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// With no active network, an empty string is returned rather than null; otherwise the type
		// name, such as "WIFI" or "MOBILE".
		if (mNetworkInfo == null) {
			return "";
		} else {
			return mNetworkInfo.getTypeName();
		}
	}
	/**
	 * @Description:获取手机的mac地址
	 * @param context
	 * @return
	 */
	public String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	/**
	 * @Description:获取手机的Ip地址
	 * @return
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first address, in enumeration order, that is neither loopback
					// nor link-local. It may be IPv4 or IPv6. Null is returned when there is none
					// or on a SocketException.
					if (!inetAddress.isLoopbackAddress()&&!inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

}
