/*
 * Fetches another user's profile by name through UserAPI.otherInfo, leaving the id argument empty,
 * parses the JSON reply into a Bean_SearchSomeoneInfo_Tencent and delivers it to
 * someoneInfoListener on the UI thread. Any exception goes to OnError with that listener.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.bean.tencent.weibo.search.Bean_SearchSomeoneInfo_Tencent;
import com.zalrorix.api.tencent.weibo.api.parse.search.someone.TencentSomeoneParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.UserAPI;

/**
 * 根据用户name获取用户资料
 */
public final class Action_SearchSomeOneInfoByName_Tencent extends
		AbsAction_Tencent
{
	/**
	 * 根据用户name获取用户资料
	 * 
	 * @param name
	 *            根据用户name获取用户资料
	 */
	public void searchSomeOneInfoByName(String name)
	{
		// An exception from the request skips the shutdown below and goes straight to the catch.
		try
		{
			// 实例化腾讯的UserAPI
			UserAPI userAPI = new UserAPI("2.a");
			// 开启对应的连接
			String result = userAPI.otherInfo(oAuthV2, "json", name,
					"");
			// 关闭连接
			userAPI.shutdownConnection();
			// 解析数据
			if (weiboApi.someoneInfoListener != null)
			{
				// Parsing runs only when a listener is set; otherwise the reply is dropped.
				final Bean_SearchSomeoneInfo_Tencent t = new TencentSomeoneParse()
						.parseTencentWeibo(result);
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						weiboApi.someoneInfoListener.OnSearchResult(t);
					}
				});
			}
		}
		catch (Exception e)
		{
			OnError(e.getMessage(), weiboApi.someoneInfoListener);
		}
	}
}
