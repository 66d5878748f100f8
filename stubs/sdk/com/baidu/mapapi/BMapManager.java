// Stand-in for the Baidu Map SDK 2.x (not served by any registry): the map engine manager; the stand-in map needs no engine, so it takes every key and has nothing to release.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图引擎管理类，整个应用共用一个
 */
public class BMapManager {

	public BMapManager(Context context) {
	}

	/**
	 * 用授权Key初始化地图引擎
	 */
	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}

	/**
	 * 销毁地图引擎
	 */
	public void destroy() {
	}
}
