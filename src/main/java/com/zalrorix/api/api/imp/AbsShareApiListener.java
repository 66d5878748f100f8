/*
 * Error callback that each Share…Listener interface extends.
 */
package com.zalrorix.api.api.imp;

public interface AbsShareApiListener {

	public void OnError(String msg);
}
