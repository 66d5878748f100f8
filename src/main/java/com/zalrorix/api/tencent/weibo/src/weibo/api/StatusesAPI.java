package com.zalrorix.api.tencent.weibo.src.weibo.api;

import org.apache.http.message.BasicNameValuePair;

import com.zalrorix.api.tencent.weibo.src.weibo.beans.OAuth;
import com.zalrorix.api.tencent.weibo.src.weibo.utils.QArrayList;

/**
 * 时间线相关API
 */
public class StatusesAPI extends BasicAPI {

	/**
	 * @param OAuthVersion 授权版本（"1.0"或"2.a"）
	 */
	public StatusesAPI(String OAuthVersion) {
		super(OAuthVersion);
	}

	/**
	 * 其他用户发表时间线
	 * 
	 * @param format 返回数据的格式（json或xml）
	 * @param pageflag 分页标识（0：第一页，1：向下翻页，2：向上翻页）
	 * @param pagetime 本页起始时间（第一页填0，翻页时填上一次请求返回的最后/第一条记录的时间）
	 * @param reqnum 每次请求记录的条数（1-70条）
	 * @param lastid 和pagetime配合使用（第一页填0，翻页时填上一次请求返回的最后/第一条记录id）
	 * @param name 要拉取的用户的帐户名（可选）
	 * @param fopenid 要拉取的用户的openid（可选，name和fopenid至少选一个）
	 * @param type 拉取类型，0x1原创发表 0x2转载，0x80为全部类型
	 * @param contenttype 内容过滤，0表示所有类型
	 * @return 服务器返回的字符串
	 */
	public String userTimeline(OAuth oAuth, String format, String pageflag,
			String pagetime, String reqnum, String lastid, String name,
			String fopenid, String type, String contenttype) throws Exception {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("format", format));
		paramsList.add(new BasicNameValuePair("pageflag", pageflag));
		paramsList.add(new BasicNameValuePair("pagetime", pagetime));
		paramsList.add(new BasicNameValuePair("reqnum", reqnum));
		paramsList.add(new BasicNameValuePair("lastid", lastid));
		paramsList.add(new BasicNameValuePair("name", name));
		paramsList.add(new BasicNameValuePair("fopenid", fopenid));
		paramsList.add(new BasicNameValuePair("type", type));
		paramsList.add(new BasicNameValuePair("contenttype", contenttype));
		return requestAPI.getResource(apiBaseUrl + "/statuses/user_timeline", paramsList, oAuth);
	}

	@Override
	public void setAPIBaseUrl(String apiBaseUrl) {
		this.apiBaseUrl = apiBaseUrl;
	}

}
