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

	/**
	 * 正则表达式判断电话号码是否合法
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		return LoginUtil.isMobileNO(mobiles);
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
		editor.putString(LoginUtil.USER_NAME, logintel);
		editor.putString(LoginUtil.USER_ID, userId);
		editor.putString(LoginUtil.PASSWORD, loginpwd);
		editor.putBoolean(LoginUtil.IS_CHECKED, isChecked);
		editor.commit();
	}

	/**
	 * 获取登录名，未登录时为""
	 * 
	 * @param context
	 * @return
	 */
	public static String getUser(Context context) {
		return LoginUtil.getUser(context);
	}

	/**
	 * 判断是否已登录
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		return LoginUtil.isLogin(context);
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
