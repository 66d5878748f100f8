/*
 * One post from a search result, filled through setters; only the original content has a getter. A
 * repost points through repostObj to the post it forwards, an item of this same type, so a repost
 * chain forms a linked list that ends at null.
 */
package com.zalrorix.api.api.bean.tencent.weibo.search;

public class Bean_SearchoneWeibo_Tencent_Item {

	private String id = null;// 微博id
	private String name = null;// 发表人帐户名
	private String nick = null;// 发表人昵称
	private String openId = null;// 发表人openid
	private String weiboContent = null;// 微博原始内容
	/**
	 * Stays 0 until setType runs, and 0 is none of the listed codes.
	 */
	private int type = 0;// 微博类型(1原创 2转播 4回复 7评论)
	private String from = null;// 来源
	private String fromUrl = null;// 来源地址
	private String location = null;// 发表者所在地
	private String latitude = null;// 纬度
	private String longitude = null;// 经度
	/**
	 * Kept as the raw string; no date parsing is done here.
	 */
	private String timestamp = null;// 发表时间(yyyy-MM-dd)
	private Bean_SearchoneWeibo_Tencent_Item repostObj = null;// 被转播的原微博

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getWeiboContent() {
		return weiboContent;
	}

	public void setWeiboContent(String weiboContent) {
		this.weiboContent = weiboContent;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setFromUrl(String fromUrl) {
		this.fromUrl = fromUrl;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setRepostObj(Bean_SearchoneWeibo_Tencent_Item repostObj) {
		this.repostObj = repostObj;
	}

}
