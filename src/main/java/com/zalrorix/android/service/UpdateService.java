package com.zalrorix.android.service;

/**
 * Every argument is a string, including versionCode, and the result is untyped.
 */
public interface UpdateService {
	/**
	 * 更新信息
	 * 
	 * @param infoid
	 * @param appid
	 * @param os
	 * @param versionCode
	 * @return
	 */
	public Object getUpdateModel(String infoid, String appid, String os, String versionCode);
}
