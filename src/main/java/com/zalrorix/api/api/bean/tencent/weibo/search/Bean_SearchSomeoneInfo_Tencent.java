/*
 * A searched user's profile, adding the service's own fields to the shared search bean. Every
 * value is kept as a string, and nick, account and homepage can be read back.
 */
package com.zalrorix.api.api.bean.tencent.weibo.search;

import com.zalrorix.api.api.bean.parents.AbsBean_Search_SomeoneInfo;

public class Bean_SearchSomeoneInfo_Tencent extends AbsBean_Search_SomeoneInfo {

	private String nick = null;// 昵称
	private String account = null;// 帐户名
	private String email = null;// 邮箱
	/**
	 * The follower count is a string, so a caller must parse it before comparing numbers.
	 */
	private String fansNum = null;// 听众数
	private String headImgUrl = null;// 头像地址
	private String homepage = null;// 个人主页

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

}
