/*
 * Transport that BasicAPI calls. It does a GET with query pairs, a POST with body pairs, and a
 * file POST with two pair lists, each taking an OAuth bean and returning the reply as a string.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.api;

import com.zalrorix.api.tencent.weibo.src.weibo.beans.OAuth;

import java.util.List;

import org.apache.http.NameValuePair;

public interface RequestAPI {

	public abstract String getResource(String url, List<NameValuePair> query, OAuth oauth) throws Exception;

	public abstract String postContent(String url, List<NameValuePair> bodys,
			OAuth oauth) throws Exception;

	public abstract String postFile(String url, List<NameValuePair> bodys,
			List<NameValuePair> bodys2, OAuth oauth) throws Exception;

	public abstract void shutdownConnection();

}
