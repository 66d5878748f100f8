/*
 * Wraps one Apache HttpClient and sends three kinds of request: a GET with parameters in the query
 * string, a POST with a URL-encoded form body, and a multipart POST whose files are read from disk
 * paths. All three go through execute, which lazily obtains the client and reads the response into
 * a string. shutdownConnection closes the client and clears the field, so the next request builds
 * a new client. Text is encoded as UTF-8 throughout.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

/**
 * 对HttpClient的封装：GET、POST、带文件的POST（multipart/form-data）
 */
public class QHttpClient {

	/**
	 * Both timeouts are in milliseconds, which makes 20 seconds each.
	 */
	private static final int CONNECTION_TIMEOUT = 20000;// 连接超时
	private static final int SO_TIMEOUT = 20000;// 读取超时
	private static final String CHARSET = "UTF-8";

	/**
	 * Null before the first request and again after shutdownConnection.
	 */
	private CloseableHttpClient httpClient = null;

	/**
	 * 取得HttpClient，关闭后再次请求时重新创建（使用JVM的代理设置）
	 */
	private synchronized CloseableHttpClient getHttpClient() {
		// Built only when missing. useSystemProperties makes it take proxy and similar settings
		// from JVM system properties.
		if (httpClient == null) {
			RequestConfig config = RequestConfig.custom()
					.setConnectTimeout(CONNECTION_TIMEOUT)
					.setSocketTimeout(SO_TIMEOUT).build();
			httpClient = HttpClientBuilder.create().useSystemProperties()
					.setDefaultRequestConfig(config).build();
		}
		return httpClient;
	}

	/**
	 * GET请求，参数放在url的查询串中
	 * 
	 * @return 服务器返回的内容
	 */
	public String httpGet(String url, List<NameValuePair> paramsList) throws Exception {
		// "?" is always appended, so an empty list yields a URL ending in "?".
		return execute(new HttpGet(url + "?" + URLEncodedUtils.format(paramsList, CHARSET)));
	}

	/**
	 * POST请求，参数以表单方式放在请求体中
	 * 
	 * @return 服务器返回的内容
	 */
	public String httpPost(String url, List<NameValuePair> paramsList) throws Exception {
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(paramsList, CHARSET));
		return execute(httpPost);
	}

	/**
	 * 带文件的POST请求（multipart/form-data）
	 * 
	 * @param paramsList 普通参数
	 * @param files 文件参数，value为文件路径
	 * @return 服务器返回的内容
	 */
	public String httpPostFile(String url, List<NameValuePair> paramsList,
			List<NameValuePair> files) throws Exception {
		// The current time is added so the boundary changes from one request to the next.
		String boundary = "----QWeiboFormBoundary" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each text part is written as the boundary line, a Content-Disposition header, a
		// Content-Type header, a blank line, then the value and CRLF. Values are written raw,
		// without escaping.
		for (NameValuePair param : paramsList) {
			body.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + param.getName() + "\"\r\n"
					+ "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n"
					+ param.getValue() + "\r\n").getBytes(CHARSET));
		}
		// Each value is a file path. The whole file is copied into memory before anything is sent,
		// and a missing file throws from FileInputStream.
		for (NameValuePair file : files) {
			File f = new File(file.getValue());
			body.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + file.getName()
					+ "\"; filename=\"" + f.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
			FileInputStream in = new FileInputStream(f);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			} finally {
				// The stream is closed even if a read fails.
				in.close();
			}
			// The CRLF ends the file data before the next boundary line.
			body.write("\r\n".getBytes(CHARSET));
		}
		// The closing boundary carries a trailing "--", which marks the end of the multipart body.
		body.write(("--" + boundary + "--\r\n").getBytes(CHARSET));

		HttpPost httpPost = new HttpPost(url);
		ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		httpPost.setEntity(entity);
		return execute(httpPost);
	}

	/**
	 * The response is closed once its body has been read. UTF-8 is used only when the response
	 * declares no charset.
	 */
	private String execute(HttpUriRequest request) throws Exception {
		CloseableHttpResponse response = getHttpClient().execute(request);
		try {
			return EntityUtils.toString(response.getEntity(), CHARSET);
		} finally {
			response.close();
		}
	}

	/**
	 * 关闭连接
	 */
	public synchronized void shutdownConnection() {
		// An IOException on close is printed and swallowed, and the field is still cleared so a
		// later call rebuilds the client.
		if (httpClient != null) {
			try {
				httpClient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			httpClient = null;
		}
	}

}
