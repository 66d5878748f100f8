/*
 * Reports whether the device can sign in through the installed Tencent Weibo client.
 * validateWeiboApp returns one of three codes: install needed when the package is not found,
 * upgrade needed when its versionCode is below 44 or no activity resolves the auth URI for a
 * default VIEW intent, and OK otherwise. isSupportSSO maps only OK to true.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class Action_IsSupportSSO_Tencent extends AbsAction_Tencent
{
	private final int WEIBO_VALIDATE_OK = 0;
	private final int ERROR_WEIBO_UPGRADE_NEEDED = -1;
	private final int ERROR_WEIBO_INSTALL_NEEDED = -2;
	private final String WEIBO_PACKAGE = "com.tencent.WBlog";
	private final int SUPPORT_WEIBO_MIN_VERSION = 44;
	private final String WEIBO_AUTH_URL = "TencentAuth://weibo";

	/**
	 * 判断手机是否安装了腾讯微博客户端
	 */
	public boolean isSupportSSO()
	{
		int ret = validateWeiboApp(weiboApi.activity);
		if (ret == WEIBO_VALIDATE_OK)
		{
			return true;
		}
		return false;

	}

	private int validateWeiboApp(Context context)
	{
		// Starting value; every path below overwrites it, so it only matters if nothing else is
		// assigned.
		int validateResult = ERROR_WEIBO_INSTALL_NEEDED;

		PackageManager pm = context.getPackageManager();
		try
		{
			PackageInfo pi = pm.getPackageInfo(WEIBO_PACKAGE,
					PackageManager.GET_INSTRUMENTATION);
			// Example: an installed client with versionCode 43 fails this test and is reported as
			// needing an upgrade, not an install.
			if (pi != null && pi.versionCode >= SUPPORT_WEIBO_MIN_VERSION)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(WEIBO_AUTH_URL));
				List<ResolveInfo> resolves = pm.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
				// A client new enough by version still counts as needing an upgrade if no activity
				// answers the auth scheme.
				if (resolves.size() > 0)
				{
					validateResult = WEIBO_VALIDATE_OK;
				}
				else
				{
					// 不支持SSO
					validateResult = ERROR_WEIBO_UPGRADE_NEEDED;
				}
			}
			else
			{
				validateResult = ERROR_WEIBO_UPGRADE_NEEDED;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			validateResult = ERROR_WEIBO_INSTALL_NEEDED;
		}
		return validateResult;
	}

}
