/*
 * Manages one process-wide Baidu map engine. The first getInstance call builds a BMapManager and
 * initialises it with the API key named by MAP_KEY; later calls return the same instance.
 * destoryBaiduMap destroys the engine and clears the singleton, so the next getInstance starts a
 * fresh one.
 */
package com.zalrorix.b2b.menhu3.service.util;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 百度地图引擎管理，整个应用共用一个BMapManager
 */
public class BaiduMapUtil {

	private static final String TAG = "BaiduMapUtil";

	/* 授权Key在AndroidManifest.xml中的meta-data名称 */
	private static final String MAP_KEY = "com.baidu.lbsapi.API_KEY";

	/* 单例 */
	private static BaiduMapUtil mapUtil = null;

	private Context context;

	private BMapManager mBMapManager = null;

	private BaiduMapUtil(Context context) {
		this.context = context;
		initEngineManager();
	}

	/**
	 * 获得BaiduMapUtil单例对象，第一次调用时初始化地图引擎
	 * 
	 * @param context
	 *            上下文信息
	 * @return
	 */
	public static BaiduMapUtil getInstance(Context context) {
		if (mapUtil == null) {
			// Storing the application context, not the caller's, keeps the long-lived singleton
			// from holding on to an Activity.
			mapUtil = new BaiduMapUtil(context.getApplicationContext());
		}
		return mapUtil;
	}

	private void initEngineManager() {
		mBMapManager = new BMapManager(context);
		String key = PushUtil.getMetaValue(context, MAP_KEY);
		// A false result is only logged; mBMapManager stays assigned, so getMapManger still
		// returns it.
		if (!mBMapManager.init(key, new MyGeneralListener())) {
			Log.e(TAG, "BMapManager 初始化错误");
		}
	}

	/**
	 * 获得地图引擎
	 */
	public BMapManager getMapManger() {
		return mBMapManager;
	}

	/**
	 * 退出应用时销毁地图引擎
	 */
	public void destoryBaiduMap() {
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
		// Clearing the static reference is what lets getInstance build a new engine afterwards.
		mapUtil = null;
	}

	/** 地图引擎的网络与授权错误 */
	private static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Log.e(TAG, "网络错误 " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.e(TAG, "授权Key错误 " + iError);
		}
	}
}
