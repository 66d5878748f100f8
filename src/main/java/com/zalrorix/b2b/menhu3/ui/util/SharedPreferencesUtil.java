/*
 * Stores and reads one user id string in its own private preferences file. This file is separate
 * from the one LoginUtil uses, so delUser there leaves this id untouched. getUserId returns ""
 * until saveUserId has run.
 */
package com.zalrorix.b2b.menhu3.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	public static final String USER_ID="user_id";
	private static final String SHARED_PREFERENCES="shared_preferences";
	
	public static void saveUserId(final Context context, String id){
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES,
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(USER_ID, id);
		editor.commit();
	}
	
	public static String getUserId(final Context context){
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES,
				Context.MODE_PRIVATE);
		return preferences.getString(USER_ID, "");
	}
	
	
}
