/*
 * Holds a user's profile fields as strings, plus the list of CategoryModel entries. Nothing is
 * validated or parsed.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/** 我的资料 */
public class InformationModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5143413114293095374L;
	private String userName;
	private String nickName;
	/**
	 * Free text, with no fixed set of values enforced.
	 */
	private String sex;
	private String email;
	private String homeTel;
	private String headUrl;
	/**
	 * A string, not a boolean, so any meaning is left to the code that reads it.
	 */
	private String selected;
	/**
	 * Index kept as text and not parsed.
	 */
	private String defaultIndex;
	/**
	 * Stored and returned by reference, not copied.
	 */
	private List<CategoryModel> blogCateList;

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
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getHomeTel() {
		return homeTel;
	}
	public void setHomeTel(String homeTel) {
		this.homeTel = homeTel;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getSelected() {
		return selected;
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}
	public void setDefaultIndex(String defaultIndex) {
		this.defaultIndex = defaultIndex;
	}
	public List<CategoryModel> getBlogCateList() {
		return blogCateList;
	}
	public void setBlogCateList(List<CategoryModel> blogCateList) {
		this.blogCateList = blogCateList;
	}
}
