/*
 * Wraps the post endpoints of the microblog service: publishing text or a picture, commenting,
 * reposting, replying, and listing reposts or comments of a post. Each method builds name-value
 * pairs, joins apiBaseUrl with a fixed path and sends them with the OAuth object through
 * requestAPI, returning the server's raw reply string. Writes use postContent, the local picture
 * upload uses postFile, and the list query uses getResource. comment, reAdd and reply send
 * identical parameters and differ only in their path.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.api;

import org.apache.http.message.BasicNameValuePair;

import com.zalrorix.api.tencent.weibo.src.weibo.beans.OAuth;
import com.zalrorix.api.tencent.weibo.src.weibo.utils.QArrayList;

/**
 * 微博相关API
 */
public class TAPI extends BasicAPI {

	/**
	 * @param OAuthVersion 授权版本（"1.0"或"2.a"）
	 */
	public TAPI(String OAuthVersion) {
		super(OAuthVersion);
	}

	/**
	 * 发表一条微博
	 * 
	 * @param format 返回数据的格式（json或xml）
	 * @param content 微博内容
	 * @param clientip 用户ip（可为空）
	 * @return 服务器返回的字符串
	 */
	public String add(OAuth oAuth, String format, String content,
			String clientip) throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("content", content));
		paramsList.add(new BasicNameValuePair("clientip", clientip));
		return requestAPI.postContent(apiBaseUrl + "/t/add", paramsList, oAuth);
	}

	/**
	 * 发表一条带图片的微博
	 * 
	 * @param format 返回数据的格式（json或xml）
	 * @param content 微博内容
	 * @param clientip 用户ip（可为空）
	 * @param picpath 本地图片路径；以http开头时为网络图片地址
	 * @return 服务器返回的字符串
	 */
	public String addPic(OAuth oAuth, String format, String content,
			String clientip, String picpath) throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("content", content));
		paramsList.add(new BasicNameValuePair("clientip", clientip));
		// Any value starting with http, https included, is treated as a remote image and sent as
		// pic_url to add_pic_url with no upload. The check is case-sensitive, so "HTTP..." takes
		// the upload path.
		if (picpath.startsWith("http")) {
			// 网络图片
			paramsList.add(new BasicNameValuePair("pic_url", picpath));
			return requestAPI.postContent(apiBaseUrl + "/t/add_pic_url", paramsList, oAuth);
		}
		// The local path goes to postFile in its own list under the key pic, apart from the text
		// fields.
		QArrayList pic = new QArrayList();
		pic.add(new BasicNameValuePair("pic", picpath));
		return requestAPI.postFile(apiBaseUrl + "/t/add_pic", paramsList, pic, oAuth);
	}

	/**
	 * 点评一条微博
	 * 
	 * @param reid 点评的微博id
	 */
	public String comment(OAuth oAuth, String format, String content,
			String clientip, String reid) throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("content", content));
		paramsList.add(new BasicNameValuePair("clientip", clientip));
		// reid is the post being commented on.
		paramsList.add(new BasicNameValuePair("reid", reid));
		return requestAPI.postContent(apiBaseUrl + "/t/comment", paramsList, oAuth);
	}

	/**
	 * 转播一条微博
	 * 
	 * @param reid 转播的微博id
	 */
	public String reAdd(OAuth oAuth, String format, String content,
			String clientip, String reid) throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("content", content));
		paramsList.add(new BasicNameValuePair("clientip", clientip));
		paramsList.add(new BasicNameValuePair("reid", reid));
		// Same fields as comment and reply; only the re_add path makes this a repost.
		return requestAPI.postContent(apiBaseUrl + "/t/re_add", paramsList, oAuth);
	}

	/**
	 * 回复一条微博
	 * 
	 * @param reid 回复的微博或评论id
	 */
	public String reply(OAuth oAuth, String format, String content,
			String clientip, String reid) throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("content", content));
		paramsList.add(new BasicNameValuePair("clientip", clientip));
		paramsList.add(new BasicNameValuePair("reid", reid));
		// Here reid may name either a post or a comment.
		return requestAPI.postContent(apiBaseUrl + "/t/reply", paramsList, oAuth);
	}

	/**
	 * 获取单条微博的转发或点评列表
	 * 
	 * @param flag 类型标识（0：转播列表，1：点评列表，2：点评与转播列表）
	 * @param rootid 转发或回复的微博根结点id
	 * @param pageflag 分页标识（0：第一页，1：向下翻页，2：向上翻页）
	 * @param pagetime 本页起始时间
	 * @param reqnum 每次请求记录的条数（1-100条）
	 * @param twitterid 翻页用，第1-100条填0，继续向下翻页填上一次请求返回的最后一条记录id
	 */
	public String reList(OAuth oAuth, String format, String flag,
			String rootid, String pageflag, String pagetime, String reqnum,
			String twitterid) throws Exception {
		// Paging example: the first page sends pageflag 0 and twitterid 0, and the next page sends
		// pageflag 1 with the last record id and time from the previous reply.
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("flag", flag));
		paramsList.add(new BasicNameValuePair("rootid", rootid));
		paramsList.add(new BasicNameValuePair("pageflag", pageflag));
		paramsList.add(new BasicNameValuePair("pagetime", pagetime));
		paramsList.add(new BasicNameValuePair("reqnum", reqnum));
		paramsList.add(new BasicNameValuePair("twitterid", twitterid));
		// The only read query in this class, so it uses getResource while every other method
		// posts.
		return requestAPI.getResource(apiBaseUrl + "/t/re_list", paramsList, oAuth);
	}

	@Override
	public void setAPIBaseUrl(String apiBaseUrl) {
		this.apiBaseUrl = apiBaseUrl;
	}

}
