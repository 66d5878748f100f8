/*
 * Tracks first launch per app version under its own preferences key, separate from
 * GuideServiceHelper's key, so the two flags change independently.
 */
package com.zalrorix.b2b.menhu3.service.helper;

import android.content.Context;

import com.zalrorix.android.base.db.SharePreferencesDB;
import com.zalrorix.android.util.AppUtil;

public class InstallServiceHelper {

	private static final String IS_FIRST_INSTALL="isFristInstall";
	
	//标记非首次安装
	public static void setNoFirst(Context context){
		// Saves the current version code as the mark that this version has already run.
		SharePreferencesDB.newInstance(context).saveValue(IS_FIRST_INSTALL, AppUtil.getVersionCode(context));
	}
	
	
	//是否是第一次安装
	public static boolean isFirst(Context context){
		int frist= SharePreferencesDB.newInstance(context).getIntValue(IS_FIRST_INSTALL);
		// True while the stored code is below the current one, so each version-code increase
		// counts as a first install again.
		return frist<AppUtil.getVersionCode(context);
	}
}
