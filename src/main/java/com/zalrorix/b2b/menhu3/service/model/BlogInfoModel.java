/*
 * Plain carrier of one post's details and of a second, referenced post, all kept as strings with
 * no parsing or checks. Counts, dates and levels stay text, so any number must be parsed by the
 * reader. The refer-prefixed fields parallel the fields above them for that second post.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 商圈微博信息 */
public class BlogInfoModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2221813962789858602L;
	/**
	 * Identifier kept as text, so it is compared as a string.
	 */
	private String contentID;
	private String userName;
	private String nickName;
	private String userPic;
	/**
	 * A level held as a string, not a number.
	 */
	private String vipLevel;
	private String content;
	private String url;
	/**
	 * Date text kept exactly as supplied, with no format enforced.
	 */
	private String publishDate;
	private String publishType;
	/**
	 * Counts held as strings, for example "12", so they must be converted before any arithmetic.
	 */
	private String replyTimes;
	private String referTimes;
	/**
	 * The refer-prefixed fields describe the second post and may all be null when it is absent.
	 */
	private String referContentID;
	private String referUserName;
	private String referNickName;
	private String referContent;
	private String referUrl;
	private String referReplyTimes;
	/**
	 * Count for the second post, also held as text.
	 */
	private String referReferTimes;

	public String getContentID() {
		return contentID;
	}
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getUserPic() {
		return userPic;
	}
	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
	public String getVipLevel() {
		return vipLevel;
	}
	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPublishDate() {
		return publishDate;
	}
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
	public String getPublishType() {
		return publishType;
	}
	public void setPublishType(String publishType) {
		this.publishType = publishType;
	}
	public String getReplyTimes() {
		return replyTimes;
	}
	public void setReplyTimes(String replyTimes) {
		this.replyTimes = replyTimes;
	}
	public String getReferTimes() {
		return referTimes;
	}
	public void setReferTimes(String referTimes) {
		this.referTimes = referTimes;
	}
	public String getReferContentID() {
		return referContentID;
	}
	public void setReferContentID(String referContentID) {
		this.referContentID = referContentID;
	}
	public void setReferUserName(String referUserName) {
		this.referUserName = referUserName;
	}
	public String getReferNickName() {
		return referNickName;
	}
	public void setReferNickName(String referNickName) {
		this.referNickName = referNickName;
	}
	public String getReferContent() {
		return referContent;
	}
	public void setReferContent(String referContent) {
		this.referContent = referContent;
	}
	public String getReferUrl() {
		return referUrl;
	}
	public void setReferUrl(String referUrl) {
		this.referUrl = referUrl;
	}
	public void setReferReplyTimes(String referReplyTimes) {
		this.referReplyTimes = referReplyTimes;
	}
	public void setReferReferTimes(String referReferTimes) {
		this.referReferTimes = referReferTimes;
	}
}
