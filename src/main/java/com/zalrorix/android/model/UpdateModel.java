/*
 * Holds a version-check result: a flag for whether a newer version exists, plus its download
 * address and description, each with a getter and setter.
 */
package com.zalrorix.android.model;

/**
 * 版本更新信息
 */
public class UpdateModel {
	// 是否有新版本
	private boolean update;
	// 新版本下载地址
	private String url;
	// 新版本说明
	private String describe;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

}
