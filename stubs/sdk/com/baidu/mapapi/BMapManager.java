// Stand-in for the Baidu Map SDK 2.x (not served by any registry): the map engine manager that checks the key.
package com.baidu.mapapi;

import android.content.Context;
import android.text.TextUtils;

/**
 * 地图引擎管理类，整个应用共用一个
 */
public class BMapManager {

	/** 授权Key校验失败 */
	public static final int E_PERMISSIONCHECK_ERROR = 300;

	private MKGeneralListener mListener;

	public BMapManager(Context context) {
	}

	/**
	 * 用授权Key初始化地图引擎；Key为空时通过listener报告授权错误并返回false
	 */
	public boolean init(String strKey, MKGeneralListener listener) {
		mListener = listener;
		if (TextUtils.isEmpty(strKey)) {
			if (mListener != null) {
				mListener.onGetPermissionState(E_PERMISSIONCHECK_ERROR);
			}
			return false;
		}
		return true;
	}

	/**
	 * 销毁地图引擎，不再回调listener
	 */
	public void destroy() {
		mListener = null;
	}
}
