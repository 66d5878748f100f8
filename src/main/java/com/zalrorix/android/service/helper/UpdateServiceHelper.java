/*
 * Stores and reads one update-in-progress boolean in SharePreferencesDB under the IS_UPDATE_ING
 * key.
 */
package com.zalrorix.android.service.helper;

import android.content.Context;

import com.zalrorix.android.base.db.SharePreferencesDB;

public class UpdateServiceHelper {

	/**
	 * Not final, so reassigning it changes the key both methods use.
	 */
	public static String IS_UPDATE_ING = "isUpdateIng";

	/**
	 * 保存更新状态
	 */
	public static void updateIng(Context context, boolean updateIng) {
		SharePreferencesDB.newInstance(context).saveValue(IS_UPDATE_ING,
				updateIng);
	}

	/**
	 * 获取更新是否更新状态
	 */
	public static boolean getUpdateIng(Context context) {

		return SharePreferencesDB.newInstance(context).getBooleanValue(
				IS_UPDATE_ING);

	}

}
