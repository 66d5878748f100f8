package com.zalrorix.android.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SmsManager;

import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录拦截：输入校验、登录用户的保存与读取、登录判断
 */
public class LoginInterceptor {
	// 登录用户存储文件（与应用的 LoginUtil 相同）
	private static final String REMEMBERNAME = "portals_user";
	public static final String USER_NAME = "user_name";// 登录时的电话号码或用户名
	public static final String USER_ID = "userId";
	public static final String PASSWORD = "password";
	public static final String IS_CHECKED = "is_checked";

	/**
	 * 正则表达式判断电话号码是否合法
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 正则表达式判断邮箱是否合法
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		Pattern p = Pattern
				.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 密码规则：只能由字母、数字、下划线组成
	 * 
	 * @param str
	 * @return
	 */
	public static boolean validatorString1(String str) {
		Pattern p = Pattern.compile("^[A-Za-z0-9_]+$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 保存用户数据
	 * 
	 * @param context
	 * @param logintel 登录名（电话号码或邮箱）
	 * @param loginpwd 密码
	 * @param userId 用户id
	 * @param isChecked 是否自动登录
	 */
	public static void saveUser(Context context, String logintel,
			String loginpwd, String userId, boolean isChecked) {
		SharedPreferences preferences = context.getSharedPreferences(
				REMEMBERNAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(USER_NAME, logintel);
		editor.putString(USER_ID, userId);
		editor.putString(PASSWORD, loginpwd);
		editor.putBoolean(IS_CHECKED, isChecked);
		editor.commit();
	}

	/**
	 * 获取登录名，未登录时为""
	 * 
	 * @param context
	 * @return
	 */
	public static String getUser(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				REMEMBERNAME, Context.MODE_PRIVATE);
		return preferences.getString(USER_NAME, "");
	}

	/**
	 * 判断是否已登录
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		String userName = getUser(context);
		return userName != null && !userName.equals("");
	}

	/**
	 * 判断是否需要登录
	 * 
	 * @param activity
	 * @return 未登录时为true
	 */
	public static boolean loginJudge(Activity activity) {
		return !isLogin(activity);
	}

	/**
	 * 打开登录页面（应用的登录页）
	 * 
	 * @param activity
	 */
	public static void goToLogin(Activity activity) {
		LoginUtil.startLoginActivity(activity);
	}

	/**
	 * 发送短信
	 * 
	 * @param context
	 * @param number 接收号码
	 * @param body 短信内容
	 */
	public static void SendSMS(Context context, String number, String body) {
		SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> texts = smsManager.divideMessage(body);
		for (String text : texts) {
			smsManager.sendTextMessage(number, null, text, null, null);
		}
	}

}
