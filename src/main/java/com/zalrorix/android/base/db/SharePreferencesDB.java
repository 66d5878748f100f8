/*
 * Wraps one SharedPreferences file, the default or a named one, opened in private mode at
 * construction. Each save method fills an editor and commits it, and the getters return false or 0
 * for absent keys.
 */
package com.zalrorix.android.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

/**
 * SharedPreferences 存取工具
 */
public class SharePreferencesDB {
	// 默认存储文件名
	public static final String DEFAULT_NAME = "dns_preferences";

	private SharedPreferences preferences;

	private SharePreferencesDB(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharePreferencesDB newInstance(Context context) {
		return new SharePreferencesDB(context, DEFAULT_NAME);
	}

	public static SharePreferencesDB newInstance(Context context, String name) {
		return new SharePreferencesDB(context, name);
	}

	public void saveValue(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public void saveValue(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 批量保存，值为 Boolean 的按布尔值保存，其余按字符串保存
	 * 
	 * @param map
	 */
	public void saveValue(Map<String, Object> map) {
		// One editor and one commit serve the whole map. Non-Boolean values are stored through
		// toString, so an Integer 5 is saved as the string "5" and getIntValue cannot read it back
		// as an int; a null value is passed as a null string.
		SharedPreferences.Editor editor = preferences.edit();
		Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			Object value = entry.getValue();
			if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else {
				editor.putString(entry.getKey(), value == null ? null : value.toString());
			}
		}
		editor.commit();
	}

	public boolean getBooleanValue(String key) {
		return preferences.getBoolean(key, false);
	}

	public int getIntValue(String key) {
		return preferences.getInt(key, 0);
	}

}
