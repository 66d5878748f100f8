/*
 * Follows a user by nickname through FriendsAPI. When attListener is set, the result is parsed and
 * delivered to it on the UI thread; failures go to OnError.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.bean.tencent.weibo.attention.Bean_AddAttention_Tencent;
import com.zalrorix.api.tencent.weibo.api.parse.attention.TencentAttentionParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.FriendsAPI;

public final class Action_AttentionSomeoneByName_Tencent extends AbsAction_Tencent{
	
	/**
	 * 收听某人ByName
	 * @param name 用户昵称
	 */
	public void attentionSomeoneByName(String name){
		FriendsAPI fAPI = new FriendsAPI("2.a");
		try{
			// The name is given and the id is empty, the mirror of the by-id action's arguments.
			String resultStr = fAPI.add(oAuthV2, format, name, "");
			fAPI.shutdownConnection();
			if(weiboApi.attListener!=null){
				//调用解析
				final  Bean_AddAttention_Tencent t = new TencentAttentionParse()
				.parseTencent(resultStr);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						weiboApi.attListener.OnAttentionResult(t);
					}
				});
			}
		}catch (Exception e) {
			OnError(e.getMessage(), weiboApi.attListener);
		}
		// This sits outside the try, so the connection is shut down on the exception path as well.
		fAPI.shutdownConnection();
	}
}
