/*
 * Holds the signed-in user's id, user name and password as strings, each stored and returned
 * exactly as set.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 登录用户 */
public class UserModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 8806385363007558537L;
	private String userId;
	private String userName;
	/**
	 * No transformation happens on password here; whatever value is set is what getPassword
	 * returns.
	 */
	private String password;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
