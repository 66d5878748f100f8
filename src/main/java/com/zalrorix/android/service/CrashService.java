/*
 * Declares one operation that sends crash information and returns an untyped result.
 */
package com.zalrorix.android.service;

public interface CrashService {
	/**
	 * 发送崩溃信息
	 * 
	 * @return
	 */
	public Object sendCrashInfo();
}
