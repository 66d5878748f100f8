/*
 * BaseModel subclass carrying an operation result string, with a getter and setter, and a phone
 * number set through setTel.
 */
package com.zalrorix.android.model;

/**
 * 登录、注册等操作的返回结果
 */
public class LoginResult extends BaseModel {
	private static final long serialVersionUID = 1L;
	// 操作结果，如 true/false、y/n、yes/no
	private String result;
	// 手机号
	private String tel;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
