/*
 * Asks FriendsAPI.check whether the current user follows the user with the given id, leaving the
 * name argument empty, then parses the JSON reply into a Bean_IsAttention_Tencent and delivers it
 * to isAttListener on the UI thread. Any exception goes to OnError with that listener.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.bean.tencent.weibo.attention.Bean_IsAttention_Tencent;
import com.zalrorix.api.tencent.weibo.api.parse.attention.TencentIsAttentionParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.FriendsAPI;

public final class Action_IsAttentionSomeoneById_Tencent extends
		AbsAction_Tencent
{
	/**
	 * 检查是否关注/收听某人
	 * 
	 * @param id
	 *            用户ID
	 */
	public void isAttentionSomeoneById(String id)
	{
		// 实例化腾讯的FriendAPI
		FriendsAPI friendAPI = new FriendsAPI("2.a");
		try
		{
			// The connection is shut only when this call returns normally; an exception jumps to
			// the catch and skips it.
			String result = friendAPI.check(oAuthV2, "json", "", id,
					"1");
			// 关闭连接
			friendAPI.shutdownConnection();
			// 回调
			if (weiboApi.isAttListener != null)
			{
				// Parsing runs only when a listener is set; otherwise the reply is dropped.
				TencentIsAttentionParse parse = new TencentIsAttentionParse();
				final Bean_IsAttention_Tencent bean = parse
						.parseTencent(result);
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						weiboApi.isAttListener.OnResult(bean);
					}
				});
			}
		}
		catch (Exception e)
		{
			OnError(e.getMessage(), weiboApi.isAttListener);
		}

	}
}
