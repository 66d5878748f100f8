/*
 * Looks up resource ids in this application's package by type and name, and reads string values by
 * name, through one shared instance. getInstance builds that instance from the application context
 * and rebuilds it when that context changes. Every typed getter funnels into getResourcesId.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 按名称获取资源id及字符串的值
 * 
 * @Package com.zalrorix.android.util
 * @ClassName: ResourceUtil.java
 */
public class ResourceUtil {

	private static ResourceUtil resourceUtil;
	private Context context;
	private Resources resources;
	private String pkg;

	private ResourceUtil(Context context) {
		this.context = context;
		this.pkg = context.getPackageName();
		resources = context.getResources();
	}

	public static synchronized ResourceUtil getInstance(Context context) {
		// The static instance therefore holds the application context rather than the caller's
		// Activity, and the identity check below compares application contexts with each other.
		Context appContext = context.getApplicationContext();
		// 应用重新创建时，重新获取资源
		if (resourceUtil == null || resourceUtil.context != appContext) {
			resourceUtil = new ResourceUtil(appContext);
		}
		return resourceUtil;
	}

	protected int getResourcesId(String type, String resId) {
		int id = 0;
		try {
			// getIdentifier returns 0 when no resource of that type and name exists, so a 0 from
			// any typed getter means not found.
			id = resources.getIdentifier(resId, type, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public int getLayoutId(String resId) {
		return getResourcesId("layout", resId);
	}

	public int getViewId(String resId) {
		return getResourcesId("id", resId);
	}

	public int getStringId(String resId) {
		return getResourcesId("string", resId);
	}

	public int getDrawableId(String resId) {
		return getResourcesId("drawable", resId);
	}

	public int getStyleId(String resId) {
		return getResourcesId("style", resId);
	}

	public int getAnimId(String resId) {
		return getResourcesId("anim", resId);
	}

	public int getDimenId(String resId) {
		return getResourcesId("dimen", resId);
	}

	public int getArrayId(String resId) {
		return getResourcesId("array", resId);
	}

	public int getRawId(String resId) {
		return getResourcesId("raw", resId);
	}

	/**
	 * 取字符串资源的值
	 * @param resId 资源名称
	 * @return
	 */
	public String getString(String resId) {
		String str = null;
		try {
			// For an unknown name the id is 0, so the lookup throws, and the catch makes this
			// method return null.
			str = resources.getString(getStringId(resId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
}
