/*
 * Holds one member's profile for display: name, icon, telephone, email, location and a remark, all
 * plain strings with no validation or formatting, stored and returned unchanged.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 商圈用户资料 */
public class UserInfoModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -1634800479380542290L;
	private String name;
	private String icon;
	private String tel;
	private String email;
	/**
	 * location is free text; it is not split into coordinates, unlike the lat and lng fields of
	 * YellowPageModel.
	 */
	private String location;
	private String remark;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
