/*
 * Posts a text-only status through TAPI.add, parses the JSON reply into a Bean_ShareResult_Tencent
 * and delivers it to shareListener on the UI thread. Exceptions go to OnError.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.bean.tencent.weibo.share.Bean_ShareResult_Tencent;
import com.zalrorix.api.tencent.weibo.api.parse.share.TencentShareParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.TAPI;

public final class Action_ShareText_Tencent extends AbsAction_Tencent
{
	private TAPI tAPI = null;

	/**
	 * 分享文字
	 * 
	 * @param text
	 *            内容
	 */
	public void shareText(String text)
	{
		tAPI = new TAPI("2.a");
		try
		{
			String result = 
					tAPI.add(oAuthV2, "json", text, "");
			// Parsing runs only when a listener is set; otherwise the reply is dropped.
			if (weiboApi.shareListener != null)
			{
				final Bean_ShareResult_Tencent bean = new TencentShareParse()
						.parseTencentWeibo(result);
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						weiboApi.shareListener.OnShareResult(bean);
					}
				});
			}
		}
		catch (Exception e)
		{
			OnError(e.getMessage(), weiboApi.shareListener);
		}
		// Reached after success or failure, since the catch does not return.
		tAPI.shutdownConnection();

	}
}
