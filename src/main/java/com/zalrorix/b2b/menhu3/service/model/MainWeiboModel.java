/*
 * Extends UserWeiboModel with a master id, an icon and a follow flag.
 */
package com.zalrorix.b2b.menhu3.service.model;

/**
 * 微博对象
 */
public class MainWeiboModel extends UserWeiboModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6912161924082066864L;
	private String masterId;
	private String icon;
	/**
	 * Reached through isFollow and setFollow; false until set.
	 */
	private boolean isFollow;
	public boolean isFollow() {
		return isFollow;
	}
	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getMasterId() {
		return masterId;
	}
	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}
	
}
