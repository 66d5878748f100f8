/*
 * Keeps the app's current server addresses and a network-error counter in the private
 * "Url_Preferences" file. When no address is stored, it falls back to string resources. One shared
 * instance comes from getInstance, and every getter reads the preferences again, so values written
 * by setUrl show up on the next call. doNetErrorCount raises the stored counter and reports once
 * it reaches three. setUrl stores all three addresses and resets the counter. The loadingUrl flag
 * lives only in memory on that instance.
 */
package com.zalrorix.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.zalrorix.android.util.ResourceUtil;

public class BaseUrlControlUtil {

	/********* preferences *********/

	/* preferences文件名 */
	protected static final String URL_PREFERENCES = "Url_Preferences";

	/* 主站地址键名 */
	protected static final String MAIN_URL = "main_url";

	/* 会员站地址键名 */
	protected static final String LOGIN_URL = "login_url";

	/* 消息地址键名 */
	protected static final String MESSAGE_URL = "message_url";

	/* 网络异常侦测次数键名 */
	protected static final String URL_CHECK_COUNT = "url_check_count";

	/********* preferences *********/

	/* 上下文信息 */
	protected Context context;

	/* 控制器单例 */
	protected static BaseUrlControlUtil urlUtil = null;

	/* 标识地址刷新线程是否在运行 */
	private boolean loadingUrl = false;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文信息
	 */
	protected BaseUrlControlUtil(Context context) {
		super();
		// Every preference and resource lookup in this class goes through this context.
		this.context = context;
	}

	/**
	 * 获得BaseUrlControlUtil单例对象
	 * 
	 * @param context
	 *            上下文信息
	 * @return
	 */
	public static BaseUrlControlUtil getInstance(Context context) {
		// Only the context from the first call is kept; later calls get the same instance whatever
		// context they pass.
		if (urlUtil == null) {
			urlUtil = new BaseUrlControlUtil(context);
		}
		return urlUtil;
	}

	public String getMainUrl() {
		SharedPreferences urlPreferences = context.getSharedPreferences(BaseUrlControlUtil.URL_PREFERENCES,
				Context.MODE_PRIVATE);
		String mainUrl = urlPreferences.getString(BaseUrlControlUtil.MAIN_URL, "");
		// An empty stored value counts as unset, so storing "" through setUrl also brings back the
		// "mainurl_replace" resource.
		if (mainUrl == null || mainUrl.equals("")) {
			mainUrl = ResourceUtil.getInstance(context).getString("mainurl_replace");
		}
		// The "mainurl_child" suffix is appended to both stored and fallback addresses;
		// getMainUrlDomainName returns the same base without it.
		return mainUrl + ResourceUtil.getInstance(context).getString("mainurl_child");
	}

	/**
	 * 获得主站当前线路域名
	 * 
	 * @return 主站当前线路域名
	 */
	public String getMainUrlDomainName() {
		SharedPreferences urlPreferences = context.getSharedPreferences(BaseUrlControlUtil.URL_PREFERENCES,
				Context.MODE_PRIVATE);
		String mainUrl = urlPreferences.getString(BaseUrlControlUtil.MAIN_URL, "");
		if (mainUrl == null || mainUrl.equals("")) {
			mainUrl = ResourceUtil.getInstance(context).getString("mainurl_replace");
		}
		return mainUrl;
	}

	public String getUpDateUrl() {
		// The update address comes only from resources and is never read from the preferences.
		return ResourceUtil.getInstance(context).getString("update_address");
	}

	public String getMemberUploadFileUrl() {
		SharedPreferences urlPreferences = context.getSharedPreferences(BaseUrlControlUtil.URL_PREFERENCES,
				Context.MODE_PRIVATE);
		// Shares the LOGIN_URL base with getMemberUrl and differs only in the appended resource
		// suffix.
		String memberUrl = urlPreferences.getString(BaseUrlControlUtil.LOGIN_URL, "");
		if (memberUrl == null || memberUrl.equals("")) {
			memberUrl = ResourceUtil.getInstance(context).getString("memberurl_replace");
		}
		return memberUrl + ResourceUtil.getInstance(context).getString("memberurl_upload_file_child");
	}

	/**
	 * 获得会员域名
	 * 
	 * @return
	 */
	public String getMemberUrl() {
		SharedPreferences urlPreferences = context.getSharedPreferences(BaseUrlControlUtil.URL_PREFERENCES,
				Context.MODE_PRIVATE);
		String memberUrl = urlPreferences.getString(BaseUrlControlUtil.LOGIN_URL, "");
		if (memberUrl == null || memberUrl.equals("")) {
			memberUrl = ResourceUtil.getInstance(context).getString("memberurl_replace");
		}
		// The resource name "loginurl_chiled" is used exactly as written here.
		return memberUrl + ResourceUtil.getInstance(context).getString("loginurl_chiled");
	}

	public String getMessageUrl() {
		SharedPreferences urlPreferences = context.getSharedPreferences(BaseUrlControlUtil.URL_PREFERENCES,
				Context.MODE_PRIVATE);
		// The message address is returned without any suffix.
		String messageUrl = urlPreferences.getString(BaseUrlControlUtil.MESSAGE_URL, "");
		if (messageUrl == null || messageUrl.equals("")) {
			messageUrl = ResourceUtil.getInstance(context).getString("messageurl_replace");
		}
		return messageUrl;
	}

	public String getStaticUrl() {
		return ResourceUtil.getInstance(context).getString("static_url");
	}

	/**
	 * 获得网络异常侦测次数
	 * 
	 * @return
	 */
	public int getNetErrorCount() {
		SharedPreferences urlPreferences = context.getSharedPreferences(BaseUrlControlUtil.URL_PREFERENCES,
				Context.MODE_PRIVATE);
		// Returns 0 when no counter has been written yet.
		return urlPreferences.getInt(BaseUrlControlUtil.URL_CHECK_COUNT, 0);
	}

	/**
	 * 累加网络异常侦测次数 并返回是否达到3次
	 * 
	 * @return 是否达到3次
	 */
	public boolean doNetErrorCount() {
		SharedPreferences urlPreferences = context.getSharedPreferences(BaseUrlControlUtil.URL_PREFERENCES,
				Context.MODE_PRIVATE);
		// Starting from a stored 0, successive calls store 1, 2 and 3 and return false, false and
		// true; later calls keep counting up and keep returning true until the counter is cleared
		// or set.
		int checkCount = urlPreferences.getInt(BaseUrlControlUtil.URL_CHECK_COUNT, 0) + 1;
		Editor editor = urlPreferences.edit();
		editor.putInt(BaseUrlControlUtil.URL_CHECK_COUNT, checkCount);
		// commit writes synchronously, so the new count is on disk before the result is returned.
		editor.commit();
		return checkCount > 2;
	}

	/**
	 * 清除网络异常侦测次数
	 */
	public void clearNetErrorCount() {
		// Clears by writing 0 through setNetErrorCount, which also logs the write.
		setNetErrorCount(0);
	}

	/**
	 * 设置网络异常侦测次数
	 */
	public void setNetErrorCount(int count) {
		// Every counter write is logged at error level under the tag "tag".
		Log.e("tag", "写入URL_CHECK_COUNT count = " + count);
		SharedPreferences urlPreferences = context.getSharedPreferences(BaseUrlControlUtil.URL_PREFERENCES,
				Context.MODE_PRIVATE);
		Editor editor = urlPreferences.edit();
		editor.putInt(BaseUrlControlUtil.URL_CHECK_COUNT, count);
		editor.commit();
	}

	/**
	 * The three addresses and a zero counter go out in one commit; clearNetErrorCount then writes
	 * zero again in a second commit and logs it.
	 */
	public void setUrl(String mainUrl, String memberUrl, String messageUrl) {
		/* 打开控制信息文件 */
		SharedPreferences urlPreferences = context.getSharedPreferences(BaseUrlControlUtil.URL_PREFERENCES,
				Context.MODE_PRIVATE);

		/* 获得编辑器 */
		Editor editor = urlPreferences.edit();

		/* 记录主站地址 */
		editor.putString(BaseUrlControlUtil.MAIN_URL, mainUrl);

		/* 记录会员站地址 */
		editor.putString(BaseUrlControlUtil.LOGIN_URL, memberUrl);
		/* 记录消息地址 */
		editor.putString(BaseUrlControlUtil.MESSAGE_URL, messageUrl);

		/* 清除网络异常侦测次数 */
		editor.putInt(BaseUrlControlUtil.URL_CHECK_COUNT, 0);

		/* 更新控制信息文件 */
		editor.commit();

		/* 清除网络异常侦测次数 */
		clearNetErrorCount();
	}

	/**
	 * 检查url地址是否正在线程中
	 * 
	 * @return 标识地址刷新线程是否在运行
	 */
	public boolean isLoadingUrl() {
		// The flag lives only in memory and starts false on each new instance; nothing in this
		// class changes it except setLoadingUrl.
		return loadingUrl;
	}

	/**
	 * 设置标识地址刷新线程是否在运行
	 * 
	 * @param loadingUrl
	 *            标识地址刷新线程是否在运行
	 */
	public void setLoadingUrl(boolean loadingUrl) {
		this.loadingUrl = loadingUrl;
	}

}
