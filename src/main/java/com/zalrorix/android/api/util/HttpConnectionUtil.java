/*
 * HttpURLConnection helpers for posting a text body, uploading a single file as
 * multipart/form-data, and downloading to a file. The post and upload methods return the response
 * body or a string code: "local_connection_fail" when offline, "connection_fail" for an unknown
 * host, "100001" for timeouts and "100002" for an empty body. Other failures give "100003" for
 * posts and "upload_images_fail" for uploads. setTimeOut applies 10-second defaults for negative
 * values, and each method disconnects its connection in finally.
 */
package com.zalrorix.android.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.PhoneConnectionUtil;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

/**
 * 基于HttpURLConnection的数据传输工具：xml提交、文件上传、文件下载
 */
public class HttpConnectionUtil {
	// 日志TAG信息
	private static final String TAG = "HttpConnectionUtil";
	// 数据传输默认链接超时10000毫秒
	private static final int REQ_CONNCETION_TIMEOUT = 10 * 1000;
	// 数据传输默认读超时10000毫秒
	private static final int REQ_READ_TIMEOUT = 10 * 1000;
	// 上传分隔符
	private static final String BOUNDARY = "----DnsFormBoundary7MA4YWxkTrZu0gW";
	/**
	 * Multipart framing: a part opens with "--" plus BOUNDARY, and the body ends with "--" plus
	 * BOUNDARY plus "--".
	 */
	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHENS = "--";

	/**
	 * 创建连接
	 * 
	 * @param url 地址
	 * @param context 上下文
	 * @return 连接，出错时为null
	 */
	public static HttpURLConnection getNewHttpURLConnection(URL url, Context context) {
		// Opening does not contact the server; the connection happens when streams are first
		// requested.
		try {
			return (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 以xml请求体提交数据，使用默认超时
	 * 
	 * @param url 地址
	 * @param queryString xml请求体
	 * @param context 上下文
	 * @return 返回数据或错误码
	 */
	public static String doPostRequest(String url, String queryString, Context context) {
		return doPostRequest(url, queryString, -1, -1, context);
	}

	/**
	 * 以xml请求体提交数据
	 * 
	 * @param url 地址
	 * @param queryString xml请求体
	 * @param connectionTimeOut 连接超时，小于0时使用默认值
	 * @param readTimeOut 读超时，小于0时使用默认值
	 * @param context 上下文
	 * @return 返回数据或错误码
	 */
	public static String doPostRequest(String url, String queryString,
			int connectionTimeOut, int readTimeOut, Context context) {
		HttpURLConnection con = null;
		try {
			// A malformed URL is an IOException and returns 100003 without trying to connect.
			con = getNewHttpURLConnection(new URL(url), context);
		} catch (IOException e) {
			e.printStackTrace();
			return "100003";
		}
		return doPostRequest(url, queryString, connectionTimeOut, readTimeOut, context, con);
	}

	/**
	 * 以xml请求体提交数据，使用给定的连接
	 * 
	 * @param url 地址
	 * @param queryString xml请求体
	 * @param connectionTimeOut 连接超时，小于0时使用默认值
	 * @param readTimeOut 读超时，小于0时使用默认值
	 * @param context 上下文
	 * @param con 连接
	 * @return 返回数据或错误码
	 */
	public static String doPostRequest(String url, String queryString,
			int connectionTimeOut, int readTimeOut, Context context,
			HttpURLConnection con) {
		LogUtil.i(TAG, "url=" + url + "?" + queryString + ":connectionTimeOut" + connectionTimeOut
				+ ",setReadTimeout=" + readTimeOut);
		String xmlStr = "";
		// Assigned only in the catch blocks. Every normal path returns inside try, so the code
		// after finally is reached only after an exception.
		int status;
		if (!PhoneConnectionUtil.isNetworkAvailable(context)) {
			LogUtil.i(TAG, "connnect fail");
			xmlStr = "local_connection_fail";
			return xmlStr;
		}
		InputStream is = null;
		BufferedWriter output = null;
		try {
			// An empty body is forced through the generic catch and returns 100003.
			if (TextUtils.isEmpty(queryString)) {
				throw new ProtocolException();
			}

			con.setDoInput(true);
			con.setUseCaches(false);
			setTimeOut(con, connectionTimeOut, readTimeOut);
			con.setRequestMethod("POST");
			con.setRequestProperty("content-type", "text/html");
			con.setDoOutput(true);
			output = new BufferedWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
			output.write(queryString);
			output.flush();
			output.close();
			// Closed before the response is read; nulling it stops finally from closing it again.
			output = null;

			is = con.getInputStream();
			// getInputStream throws for HTTP statuses of 400 and above, so those responses end in
			// the generic catch and return 100003.
			xmlStr = LibIOUtil.convertStreamToStr(is);
			LogUtil.i(TAG, "result xmlStr=" + xmlStr);
			if (TextUtils.isEmpty(xmlStr)) {
				return "100002";
			}
			return xmlStr;
		} catch (UnknownHostException e) {
			status = 1;
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			status = 2;
		} catch (Exception e) {
			status = 3;
			e.printStackTrace();
		} finally {
			// Streams are closed before disconnect; a close failure is only logged.
			try {
				if (is != null) {
					is.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (con != null) {
				con.disconnect();
			}
		}
		// Maps the exception kind to its code: 1 is unknown host, 2 is timeout, anything else is
		// 100003.
		if (status == 1) {
			return "connection_fail";
		} else if (status == 2) {
			return "100001";
		}
		return "100003";
	}

	/**
	 * 上传文件：multipart/form-data，一个名为file的文件段，其余参数已在url中
	 * 
	 * @param url 地址（含参数）
	 * @param filePath 本地文件路径
	 * @param context 上下文
	 * @param type 返回数据类型
	 * @return 返回数据或错误码
	 */
	public static String uploadFile(String url, String filePath, Context context, ResultType type) {
		LogUtil.i(TAG, "upload url=" + url + ", file=" + filePath);
		if (!PhoneConnectionUtil.isNetworkAvailable(context)) {
			LogUtil.i(TAG, "connnect fail");
			return "local_connection_fail";
		}
		HttpURLConnection con = null;
		DataOutputStream output = null;
		FileInputStream fis = null;
		InputStream is = null;
		try {
			File file = new File(filePath);
			con = getNewHttpURLConnection(new URL(url), context);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			setTimeOut(con, -1, -1);
			con.setRequestMethod("POST");
			// The boundary here must match the one written into the body below.
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			output = new DataOutputStream(con.getOutputStream());
			StringBuilder head = new StringBuilder();
			// Produces "--BOUNDARY", then the Content-Disposition line with the file name, then
			// the Content-Type line and a blank line. The raw file bytes follow, then CRLF, then
			// the closing "--BOUNDARY--".
			head.append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			head.append("Content-Type: application/octet-stream").append(LINE_END);
			head.append(LINE_END);
			output.write(head.toString().getBytes("UTF-8"));

			fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = fis.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			output.write(LINE_END.getBytes("UTF-8"));
			output.write((TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END).getBytes("UTF-8"));
			output.flush();

			is = con.getInputStream();
			// Gzip decoding is applied only for JSON results and only when the response declares
			// gzip.
			if (type == ResultType.JSON && con.getContentEncoding() != null
					&& con.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
				is = new GZIPInputStream(is);
			}
			String result = LibIOUtil.convertStreamToStr(is);
			LogUtil.i(TAG, "upload result=" + result);
			if (TextUtils.isEmpty(result)) {
				return "100002";
			}
			return result;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return "connection_fail";
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return "100001";
		} catch (Exception e) {
			e.printStackTrace();
			return "upload_images_fail";
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (output != null) {
					output.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * 下载文件（GET），出错时删除不完整的文件
	 * 
	 * @param urlStr 地址
	 * @param file 保存的文件
	 * @param context 上下文
	 */
	public static void downloadFile(String urlStr, File file, Context context) {
		// Failures are only logged; the caller learns of one only because the file is absent
		// afterwards.
		LogUtil.i(TAG, "download url=" + urlStr + ", file=" + file.getAbsolutePath());
		HttpURLConnection con = null;
		InputStream is = null;
		FileOutputStream fos = null;
		boolean succ = false;
		try {
			con = getNewHttpURLConnection(new URL(urlStr), context);
			con.setDoInput(true);
			setTimeOut(con, -1, -1);
			con.setRequestMethod("GET");
			is = con.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = is.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
			}
			fos.flush();
			// Reached only after the whole body is written, so any exception leaves succ false.
			succ = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (con != null) {
				con.disconnect();
			}
			// Runs after the streams are closed, so a partial or empty file is removed.
			if (!succ && file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 设置超时，小于0时使用默认值
	 */
	private static void setTimeOut(HttpURLConnection con, int connectionTimeOut, int readTimeOut) {
		// Negative values use the 10-second defaults; 0 is passed through, which HttpURLConnection
		// treats as no timeout.
		if (connectionTimeOut < 0) {
			con.setConnectTimeout(REQ_CONNCETION_TIMEOUT);
		} else {
			con.setConnectTimeout(connectionTimeOut);
		}
		if (readTimeOut < 0) {
			con.setReadTimeout(REQ_READ_TIMEOUT);
		} else {
			con.setReadTimeout(readTimeOut);
		}
	}

}
