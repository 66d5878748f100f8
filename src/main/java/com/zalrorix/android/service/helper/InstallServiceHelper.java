/*
 * Reports an install to the server on a background thread, picking a request type from the start
 * mode, a stored first-install flag and login state; reading the flag also sets it.
 */
package com.zalrorix.android.service.helper;

import android.content.Context;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.base.db.SharePreferencesDB;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.net.InstallXmlHelper;

public class InstallServiceHelper {

	public final static String IS_INSTALL = "is_first_intall";

	private Context context;

	public InstallServiceHelper(Context context) {
		this.context = context;
	}

	/**
	 * 是否第一次安装
	 */
	public boolean noFirstInstall(Context context) {
		// Returns the value read before saving, so the call that stores true still returns false.
		boolean is = SharePreferencesDB.newInstance(context).getBooleanValue(
				IS_INSTALL);
		if (!is) {
			SharePreferencesDB.newInstance(context).saveValue(IS_INSTALL, true);
		}
		return is;
	}

	/**
	 * @param start 可选启动模式
	 * **/
	public void installService(boolean start) {
		int type = 0;
		if (!start) {
			type = 1;
		} else {
			// With start true: flag unset gives 0, set and logged in gives 1, otherwise 2.
			if (!noFirstInstall(context)) {
				type = 0;
			} else {
				if (LoginInterceptor.isLogin(context)) {
					type = 1;
				} else {
					type = 2;
				}
			}
		}
		final InstallXmlHelper xmlHelper = new InstallXmlHelper(context, type);
		new Thread() {
			public void run() {
				DataRestfulApiRequester.doPostRequest(
						xmlHelper.createReqUrl(), xmlHelper.createReqParam(),
						context);
			}
		}.start();
	}
}
