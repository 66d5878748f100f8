/*
 * Declares pre-execute, background and post-execute hooks; postExecute receives a flag string and
 * result.
 */
package com.zalrorix.android.service.helper;

public interface DataServiceHelper {

	public void preExecute();

	public Object doInBackground(Object... values);

	public void postExecute(String isNet, Object result, Object... values);

}
