/*
 * Unfollows a user by id through FriendsAPI.del. When cancelAttListener is set, the reply is
 * parsed and the bean is posted to it on the UI thread; exceptions go to OnError.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.bean.tencent.weibo.attention.Bean_CancelAttention_Tencent;
import com.zalrorix.api.tencent.weibo.api.parse.attention.TencentCancelAttentionParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.FriendsAPI;

public final class Action_CancelAttentionSomeoneById_Tencent extends AbsAction_Tencent{
	
	/**
	 * 解除收听某人ById
	 * @param id 用户id
	 */
	public void cancelAttentionSomeoneById(String id){
		FriendsAPI fAPI = new FriendsAPI("2.a");
		try{
			// An empty name with the id selects unfollow-by-id; the by-name action swaps these two
			// arguments.
			String resultStr = fAPI.del(oAuthV2, format, "", id);
			fAPI.shutdownConnection();
			if(weiboApi.cancelAttListener!=null){
				//调用解析
				final Bean_CancelAttention_Tencent bean = new TencentCancelAttentionParse()
				.parseTencent(resultStr);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						weiboApi.cancelAttListener.OnResult(bean);
					}
				});
			}
		}catch (Exception e) {
			// Request and parsing errors both end here with the listener passed as-is, even when
			// it is null.
			OnError(e.getMessage(), weiboApi.cancelAttListener);
		}
	}
	
}
