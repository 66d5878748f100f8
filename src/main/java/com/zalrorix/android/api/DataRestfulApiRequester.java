/*
 * Static wrappers that send HTTP POST requests and log each exchange through LogHelper, tagged
 * with the "appid" and "companyid" strings from ResourceUtil. Overloads that take a parameter map
 * go through HttpClientUtil, while those taking a raw string body, and the file uploads, go
 * through HttpConnectionUtil. Each logging method writes the URL and the outgoing parameters
 * before the call, then the URL and the returned text after it, and returns that text unchanged.
 * uploadLog is the one path that skips both log calls. Subclasses such as
 * UpdateRestfulApiRequester call these statics directly to send their built request bodies.
 */
package com.zalrorix.android.api;

import android.content.Context;

import com.zalrorix.android.api.util.HttpClientUtil;
import com.zalrorix.android.api.util.HttpConnectionUtil;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.service.impl.helper.LogHelper;
import com.zalrorix.android.util.ResourceUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.apache.http.client.HttpClient;

public abstract class DataRestfulApiRequester {

	/**
	 * The caller picks the ResultType, which is passed through to HttpClientUtil unchanged.
	 */
	public static String doPostRequest(String url, HashMap<String, String> parametersMap, Context context,
			ResultType type) {
		// parametersMap.toString() runs before the request, so a null map throws
		// NullPointerException and nothing is sent or logged.
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, parametersMap.toString());
		String result = HttpClientUtil.doPostRequest(url, parametersMap, context, type);
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, result);
		return result;
	}

	/**
	 * Same as the overload above, but the caller supplies the HttpClient that carries the request.
	 */
	public static String doPostRequest(String url, HashMap<String, String> parametersMap, Context context,
			ResultType type, HttpClient client) {
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, parametersMap.toString());
		String result = HttpClientUtil.doPostRequest(url, parametersMap, context, type, client);
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, result);
		return result;
	}

	/**
	 * Map overload that fixes the result type to ResultType.JSON.
	 */
	public static String doPostRequest(String url, HashMap<String, String> parametersMap, Context context) {
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, parametersMap.toString());
		String result = HttpClientUtil.doPostRequest(url, parametersMap, context, ResultType.JSON);
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, result);
		return result;
	}

	/**
	 * Sends a prebuilt string body, such as the XML from UpdateRestfulApiRequester, with
	 * HttpConnectionUtil's own timeout choice.
	 */
	public static String doPostRequest(String url, String parametersString, Context context) {
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, parametersString.toString());
		String result = HttpConnectionUtil.doPostRequest(url, parametersString, context);
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, result);
		return result;
	}

	/**
	 * Connection and read timeouts are handed to HttpConnectionUtil as given; their units are
	 * whatever that helper uses.
	 */
	public static String doPostRequest(String url, String parametersString, int connectionTimeOut, int readTimeOut,
			Context context) {
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, parametersString.toString());
		String result = HttpConnectionUtil
				.doPostRequest(url, parametersString, connectionTimeOut, readTimeOut, context);
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, result);
		return result;
	}

	/**
	 * Variant that also passes in an existing HttpURLConnection for HttpConnectionUtil to use.
	 */
	public static String doPostRequest(String url, String parametersString, int connectionTimeOut, int readTimeOut,
			Context context, HttpURLConnection con) {
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, parametersString.toString());
		String result = HttpConnectionUtil.doPostRequest(url, parametersString, connectionTimeOut, readTimeOut, context,
				con);
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, result);
		return result;
	}

	/**
	 * The value logged beforehand is the uploadFile string itself, not any file content.
	 */
	public static String uploadImage(String url, String uploadFile, Context context, ResultType type) {
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, uploadFile.toString());
		String result = HttpConnectionUtil.uploadFile(url, uploadFile, context, type);
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context)
				.getString("companyid"), url, result);
		return result;
	}

	/**
	 * Same upload call as uploadImage, but with no LogHelper entries before or after it.
	 */
	public static String uploadLog(String url, String uploadFile, Context context, ResultType type) {
		String result = HttpConnectionUtil.uploadFile(url, uploadFile, context, type);
		return result;
	}

}
