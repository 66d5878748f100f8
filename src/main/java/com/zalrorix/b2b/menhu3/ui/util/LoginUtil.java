/*
 * Keeps the signed-in account in one private preferences file and announces changes by broadcast.
 * saveUser stores the phone number, id, password and a checked flag, then broadcasts a login
 * event. delUser blanks those values, then broadcasts a logout event. isLogin, getLoginUser and
 * autoLogin all decide login state the same way: whether the stored user name is non-empty. Login
 * and logout use the same broadcast action, and only the login intent carries the loginType extra.
 */
package com.zalrorix.b2b.menhu3.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.b2b.menhu3.service.model.UserModel;
import com.zalrorix.b2b.menhu3.ui.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("WorldWriteableFiles")
public class LoginUtil {
	/**
	 * Name of the preference file that every method here reads or writes; renaming it makes logins
	 * saved earlier invisible.
	 */
	private static final String REMEMBERNAME = "portals_user";
	public static final String USER_NAME = "user_name";// 用来标识纪录的name,实际是登录传来的电话号码
	public static final String USER_ID = "userId";
	public static final String PASSWORD = "password";
	public static final String IS_CHECKED = "is_checked";

	/**
	 * 判断是否登录成功
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				REMEMBERNAME, Context.MODE_PRIVATE);
		String userName = preferences.getString(USER_NAME, "");

		// An absent key reads as the "" default, and delUser writes "", so both a fresh install
		// and a logged-out state return false here.
		return userName != null && !userName.equals("");

	}

	/**
	 * 保存用户数据
	 * 
	 * @param context
	 */

	public static void saveUser(final Context context, final String logintel,
			final String loginpwd, String userId, boolean isChecked) {
		SharedPreferences forgetfriends = context.getSharedPreferences(
				REMEMBERNAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = forgetfriends.edit();
		editor.putString(USER_NAME, logintel);
		editor.putString(USER_ID, userId);
		editor.putString(PASSWORD, loginpwd);
		editor.putBoolean(IS_CHECKED, isChecked);
		// commit writes synchronously, so by the time the login broadcast goes out, receivers
		// calling isLogin or getLoginUser already see the new values.
		editor.commit();
		loginSuccess(context);
	}

	/**
	 * 删除用户数据
	 * 
	 * @param context
	 */
	public static void delUser(final Context context) {
		SharedPreferences forgetfriends = context.getSharedPreferences(
				REMEMBERNAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = forgetfriends.edit();
		// Keys are blanked rather than removed; this works because every reader here treats "" the
		// same as a missing value.
		editor.putString(USER_NAME, "");
		editor.putString(PASSWORD, "");
		editor.putString(USER_ID, "");
		editor.putBoolean(IS_CHECKED, false);
		editor.commit();
		// The logout broadcast follows the commit, so receivers already read the cleared state.
		logoutSuccess(context);
	}

	/**
	 * 获取用户名
	 * 
	 * @param context
	 * @return
	 */
	public static String getUser(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				REMEMBERNAME, Context.MODE_PRIVATE);
		// Returns "" when the key is absent or was cleared by delUser.
		return preferences.getString(USER_NAME, "");
	}

	/**
	 * 正则表达式判断电话信息是否合法
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits: a prefix of 13, 14, 15, 17 or 18 followed by eight more
		// digits. For example, "13812345678" matches, while "16812345678" or any 12-digit string
		// does not. The pattern is compiled anew on each call.
		Pattern p = Pattern
				.compile("^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static void startLoginActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 获取登录用户数据
	 * 
	 * @param context
	 * @return
	 */
	public static UserModel getLoginUser(final Context context) {
		// Stays null when no user name is stored, so callers must check for null before using the
		// result.
		UserModel userModel = null;
		SharedPreferences preferences = context.getSharedPreferences(
				REMEMBERNAME, Context.MODE_PRIVATE);
		String userName = preferences.getString(USER_NAME, "");
		if (userName != null && !userName.equals("")) {
			userModel = new UserModel();
			userModel.setUserName(userName);
			userModel.setUserId(preferences.getString(USER_ID, ""));
			userModel.setPassword(preferences.getString(PASSWORD, ""));
		}
		return userModel;
	}

	/**
	 * 登录成功广播
	 * 
	 * @param context
	 */
	private static void loginSuccess(Context context) {
		Log.e("tag", "!!!!!!!loginSuccess!!! ");
		Intent intent = new Intent("com.mehu3.Login.Filter");
		// loginType 0 marks a login; the logout intent has the same action but no extra, so
		// receivers tell the two apart by this extra.
		intent.putExtra("loginType", 0);
		context.sendBroadcast(intent);
	}

	/**
	 * 注销广播
	 * 
	 * @param context
	 */
	private static void logoutSuccess(Context context) {
		Log.e("tag", "!!!!!!!out!!! ");
		Intent intent = new Intent("com.mehu3.Login.Filter");
		context.sendBroadcast(intent);
	}

	public static void autoLogin(final Context context) {
		Map<String, String> dataMap = new HashMap<String, String>();
		SharedPreferences preferences = context.getSharedPreferences(
				REMEMBERNAME, Context.MODE_PRIVATE);
		String userName = preferences.getString(USER_NAME, "");
		// With a stored user name, only the login broadcast is re-sent and nothing else is
		// contacted; with none stored, nothing happens.
		if (userName != null && !userName.equals("")) {

			dataMap.put("tel", userName);
			dataMap.put("password", preferences.getString(PASSWORD, ""));
			loginSuccess(context);
		}
	}
}
