package com.zalrorix.android.service.helper;

/**
 * @Description: 版本更新调异步方法接口，提供给使用方
 */
public interface UpdateImplHelper {

	/**
	 * 异步方法之前回调
	 */
	public void onPreExecute();

	/**
	 * 异步方法之后回调
	 */
	public void onPostExecute(Object result);

}
