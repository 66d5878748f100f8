/*
 * Posts form-encoded parameters with Apache HttpClient and returns either the response body or a
 * string code. The codes are "local_connection_fail" with no network, "100001" for timeouts,
 * "100002" for a null body, and "connection_fail" for other failures or a non-200 status. The
 * four-argument overload builds a client and shuts it down afterwards; the five-argument one uses
 * a caller's client and leaves it open. JSON results are read with gzip support; others go through
 * LibIOUtil.
 */
package com.zalrorix.android.api.util;

import android.content.Context;

import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.PhoneConnectionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 基于HttpClient的表单提交工具
 */
public class HttpClientUtil {
	// 日志TAG信息
	private static final String TAG = "HttpClientUtil";
	// 数据传输默认链接超时10000毫秒
	private static final int REQ_CONNCETION_TIMEOUT = 10 * 1000;
	// 数据传输默认读超时10000毫秒
	private static final int REQ_SOCKET_TIMEOUT = 10 * 1000;

	/**
	 * 创建HttpClient（使用系统代理设置）
	 * 
	 * @param context 上下文
	 * @param connectionTimeout 连接超时，小于0时使用默认值
	 * @param socketTimeout 读超时，小于0时使用默认值
	 * @return HttpClient
	 */
	public static HttpClient getNewHttpClient(Context context,
			int connectionTimeout, int socketTimeout) {
		// Negative values mean default; 0 is passed through, which HttpClient treats as no
		// timeout.
		if (connectionTimeout < 0) {
			connectionTimeout = REQ_CONNCETION_TIMEOUT;
		}
		if (socketTimeout < 0) {
			socketTimeout = REQ_SOCKET_TIMEOUT;
		}
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(connectionTimeout)
				.setSocketTimeout(socketTimeout).build();
		// useSystemProperties makes the client honour the JVM's proxy and networking system
		// properties.
		return HttpClientBuilder.create().useSystemProperties()
				.setDefaultRequestConfig(config).build();
	}

	/**
	 * 以表单方式提交数据，使用新建的HttpClient，完成后关闭
	 * 
	 * @param url 地址
	 * @param params 参数
	 * @param context 上下文
	 * @param type 返回数据类型
	 * @return 返回数据或错误码
	 */
	public static String doPostRequest(String url,
			HashMap<String, String> params, Context context, ResultType type) {
		HttpClient client = getNewHttpClient(context, -1, -1);
		try {
			return doPostRequest(url, params, context, type, client);
		} finally {
			// Runs even if the inner call throws, so the temporary client is always released.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 以表单方式提交数据
	 * 
	 * @param url 地址
	 * @param params 参数
	 * @param context 上下文
	 * @param type 返回数据类型
	 * @param client HttpClient
	 * @return 返回数据或错误码
	 */
	public static String doPostRequest(String url,
			HashMap<String, String> params, Context context, ResultType type,
			HttpClient client) {
		// Used only for the log line; the parameters travel in the form body, not the URL, and are
		// logged unencoded.
		String tempURL = url + "?";
		String str = "";

		// Checked before anything is sent, so no request goes out when offline.
		if (!PhoneConnectionUtil.isNetworkAvailable(context)) {
			str = "local_connection_fail";
			LogUtil.i(TAG, "connnect fail");
			return str;
		}

		HttpPost post = new HttpPost(url);
		try {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Null or empty params produce an empty form body.
			if (params != null && !params.isEmpty()) {
				Set<String> keys = params.keySet();
				for (Iterator<String> iter = keys.iterator(); iter.hasNext();) {
					String name = iter.next();
					nvps.add(new BasicNameValuePair(name, params.get(name)));
					tempURL += name + "=" + params.get(name) + "&";
				}
			}
			LogUtil.i(TAG, "request url = " + tempURL);

			// Names and values are form-encoded as UTF-8.
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
			post.setEntity(ent);
			HttpResponse response = client.execute(post);
			StatusLine status = response.getStatusLine();
			if (status.getStatusCode() == HttpStatus.SC_OK) {
				if (type == ResultType.JSON) {
					str = read(response);
				} else {
					str = readStr(response);
				}
				LogUtil.i(TAG, "the client result str = " + str);
				// A null body is reported as code 100002.
				if (str == null) {
					str = "100002";
				}
			} else {
				str = "connection_fail";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			str = "connection_fail";
		} catch (UnknownHostException e) {
			e.printStackTrace();
			str = "connection_fail";
		} catch (ConnectTimeoutException e) {
			// Both timeout types are caught before the generic Exception, so they map to 100001.
			e.printStackTrace();
			str = "100001";
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			str = "100001";
		} catch (Exception e) {
			e.printStackTrace();
			str = "connection_fail";
		}

		return str;
	}

	/**
	 * 读取返回数据，支持gzip压缩
	 */
	private static String read(HttpResponse response) throws Exception {
		HttpEntity entity = response.getEntity();
		InputStream is = null;
		ByteArrayOutputStream arrayOutputStream = null;
		try {
			is = entity.getContent();
			arrayOutputStream = new ByteArrayOutputStream();

			Header contentEncode = response.getFirstHeader("Content-Encoding");
			// Matches gzip case-insensitively anywhere in the header value, e.g. "GZIP" or
			// "x-gzip".
			if ((contentEncode != null)
					&& (contentEncode.getValue().toLowerCase().indexOf("gzip") > -1)) {
				is = new GZIPInputStream(is);
			}

			byte[] sBuffer = new byte[512];
			int byteRead = 0;
			while ((byteRead = is.read(sBuffer)) != -1) {
				arrayOutputStream.write(sBuffer, 0, byteRead);
			}
			// The whole body is buffered and decoded as UTF-8.
			return new String(arrayOutputStream.toByteArray(), "UTF-8");
		} catch (IllegalStateException e) {
			// The wrap hides the original type, so a read timeout here reaches doPostRequest as a
			// plain Exception and yields connection_fail rather than 100001.
			throw new Exception(e);
		} catch (IOException e) {
			throw new Exception(e);
		} finally {
			if (arrayOutputStream != null) {
				arrayOutputStream.close();
			}
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * 读取返回字符串
	 */
	private static String readStr(HttpResponse response) throws Exception {
		HttpEntity entity = response.getEntity();
		InputStream is = null;
		try {
			is = entity.getContent();
			return LibIOUtil.convertStreamToStr(is);
		} catch (IllegalStateException e) {
			throw new Exception(e);
		} catch (IOException e) {
			throw new Exception(e);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

}
