/*
 * Revokes the app's authorisation: releaseAuth starts a background thread that sends format=json
 * to the revoke_auth endpoint with the shared oAuthV2. When TencentAuthReleaseParse accepts the
 * reply, stored credentials are cleared and the auth flag dropped before callBack(1); a rejected
 * reply gives callBack(-1), and an exception goes to OnError instead. callBack passes the flag
 * with SHARETYPE.TENCENT_WEIBO to authListener on the UI thread.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.parents.SHARETYPE;
import com.zalrorix.api.tencent.weibo.api.db.TencentManager;
import com.zalrorix.api.tencent.weibo.api.parse.auth.TencentAuthReleaseParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.BasicAPI;
import com.zalrorix.api.tencent.weibo.src.weibo.utils.QArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class Action_ReleaseAuth_Tencent extends AbsAction_Tencent
{
	/**
	 * 解除对该应用授权
	 */
	public void releaseAuth()
	{
		// 实例化ReleaseAPI
		ReleaseAPI releaseAuth = new ReleaseAPI();
		// 发送请求
		releaseAuth.sendRelease();
	}

	private class ReleaseAPI extends BasicAPI
	{
		public ReleaseAPI()
		{
			super("2.a");
		}

		@Override
		public void setAPIBaseUrl(String apiurl)
		{
			apiBaseUrl = apiurl;
		}

		/**
		 * Returns at once; the outcome reaches the caller only through authListener.
		 */
		public void sendRelease()
		{
			// 开启线程
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// 请求的URL
					String url = "https://open.t.qq.com/api/auth/revoke_auth";
					QArrayList localQArrayList = new QArrayList();
					localQArrayList.add(new BasicNameValuePair(
							"format", "json"));
					try
					{
						String result = requestAPI.getResource(url,
								localQArrayList, oAuthV2);
						// 关闭连接
						requestAPI.shutdownConnection();
						// 解析数据
						if (new TencentAuthReleaseParse().parse(result))
						{
							// 清除 本地储存的认证信息
							TencentManager manager = new TencentManager(activity);
							// Storage and the flag are cleared before the callback, so the
							// listener already sees the signed-out state.
							manager.clearDB();
							weiboApi.setIsAuthPass(false);
							callBack(1);
						}
						else
						{
							callBack(-1);
						}
					}
					catch (Exception e)
					{
						OnError(e.getMessage(), weiboApi.authListener);
					}
				}
			}).start();

		}
	}

	private void callBack(final int flag)
	{
		if (weiboApi.authListener != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Checked again on the UI thread because the listener can change between
					// posting the Runnable and running it.
					if (weiboApi.authListener != null)
					{
						weiboApi.authListener.OnAuthorizeReleaseResult(flag,
								SHARETYPE.TENCENT_WEIBO);
					}
				}
			});
		}
	}

}
