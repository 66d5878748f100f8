/*
 * Serializable holder for the fields shared by the authorization types: client IP, the user's
 * openid and its key, and an authorization status. status starts at 1, listed as not authorized,
 * until something sets it.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.beans;

import java.io.Serializable;

/**
 * 授权信息的基类
 */
public class OAuth implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户的ip */
	protected String clientIP = "127.0.0.1";
	/** 用户统一标识 */
	protected String openid = "";
	/** 与openid对应的用户key */
	protected String openkey = "";
	/** 授权状态（0：成功，1：没有授权，2：服务器返回错误，3：取消授权） */
	protected int status = 1;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
