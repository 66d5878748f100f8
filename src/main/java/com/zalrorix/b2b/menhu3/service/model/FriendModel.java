/*
 * Holds a contact's string id, name, icon address and two flags that start out false.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 商圈好友 */
public class FriendModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 8335920897603308271L;
	private String id;
	private String name;
	private String icon;
	/**
	 * Whether the contact has VIP status.
	 */
	private boolean isVip;
	/**
	 * Whether the contact is followed. It starts false until set.
	 */
	private boolean isFollow;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
	public boolean isVip() {
		return isVip;
	}
	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}
	public boolean isFollow() {
		return isFollow;
	}
	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}
}
