/*
 * Reposts the post reid with added text through TAPI.reAdd, parses the JSON reply into a
 * Bean_RepostWeibo_Tencent and delivers it to repostListener on the UI thread. Any exception goes
 * to OnError with that listener.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.bean.tencent.weibo.repostweibo.Bean_RepostWeibo_Tencent;
import com.zalrorix.api.tencent.weibo.api.parse.repostweibo.TencentRepostWeiboParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.TAPI;

public final class Action_RepostWeibo_Tencent extends AbsAction_Tencent
{
	private TAPI tAPI = null;
	/**
	 * 功能：转播一条微博
	 * 
	 * @param reid
	 *            被转播的微博ID
	 * @param content
	 *            内容
	 */
	public void repostWeibo(String reid, String content)
	{
		tAPI = new TAPI("2.a");
		try
		{
			// The connection is shut only when this call returns normally; an exception skips
			// straight to the catch.
			String result = tAPI.reAdd(oAuthV2, "json", content, "",
					reid);
			// 关闭连接
			tAPI.shutdownConnection();
			// 回调
			if (weiboApi.repostListener != null)
			{
				// Parsing runs only when a listener is set; otherwise the reply is dropped.
				final Bean_RepostWeibo_Tencent bean = new TencentRepostWeiboParse()
						.parseTencent(result);
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						weiboApi.repostListener.OnResult(bean);
					}
				});
			}
		}
		catch (Exception e)
		{
			OnError(e.getMessage(), weiboApi.repostListener);
		}
	}
}
