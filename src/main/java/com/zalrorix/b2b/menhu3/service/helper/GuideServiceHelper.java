/*
 * Records which app version has shown the guide, in shared preferences under the isInstall key.
 */
package com.zalrorix.b2b.menhu3.service.helper;

import android.content.Context;

import com.zalrorix.android.base.db.SharePreferencesDB;
import com.zalrorix.android.util.AppUtil;

public class GuideServiceHelper {

	public static final String IS_INSTALL="isInstall";
	
	//记录当前版本号
	public static void noInstall(Context context){
		// Stores the current version code, so isInstall stays true until a higher version code is
		// installed.
		SharePreferencesDB.newInstance(context).saveValue(IS_INSTALL, AppUtil.getVersionCode(context));
	}
	
	
	//当前版本是否已安装过
	public static boolean isInstall(Context context){
		int frist= SharePreferencesDB.newInstance(context).getIntValue(IS_INSTALL);
		// True when the stored code is at least the current one; after an upgrade from code 3 to 4
		// with 3 stored, this is false until noInstall runs again.
		return frist>=AppUtil.getVersionCode(context);
	}
}
