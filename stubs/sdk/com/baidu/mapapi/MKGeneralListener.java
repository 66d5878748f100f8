// Stand-in for the Baidu Map SDK 2.x (not served by any registry): engine network / key permission callbacks.
package com.baidu.mapapi;

/**
 * 地图引擎的网络状态与授权结果回调
 */
public interface MKGeneralListener {

	/** 网络错误 */
	void onGetNetworkState(int iError);

	/** 授权Key错误 */
	void onGetPermissionState(int iError);
}
