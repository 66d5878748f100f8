/*
 * One comment from a comment list, filled one field at a time through setters while a reply is
 * read. Only the text, the commenter's account name and the nickname can be read back. Every field
 * stays null until its setter runs.
 */
package com.zalrorix.api.api.bean.tencent.weibo.commentlist;

public class Bean_CommentList_TencentItem {

	private String id = null;// 评论id
	private String text = null;// 评论原始内容
	private String commentPersonName = null;// 评论人帐户名
	private String commentPersonNick = null;// 评论人昵称
	private String headImg = null;// 评论人头像
	private String from = null;// 来源
	private String fromUrl = null;// 来源地址
	private String location = null;// 评论人所在地
	/**
	 * Latitude and longitude are kept as received strings, with no numeric parsing.
	 */
	private String latitude = null;// 纬度
	private String longitude = null;// 经度
	private String geo = null;// 地理位置

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCommentPersonName() {
		return commentPersonName;
	}

	public void setCommentPersonName(String commentPersonName) {
		this.commentPersonName = commentPersonName;
	}

	public String getCommentPersonNick() {
		return commentPersonNick;
	}

	public void setCommentPersonNick(String commentPersonNick) {
		this.commentPersonNick = commentPersonNick;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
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

	public void setGeo(String geo) {
		this.geo = geo;
	}

}
