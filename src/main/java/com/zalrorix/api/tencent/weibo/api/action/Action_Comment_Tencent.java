/*
 * Posts a comment on a Weibo post via TAPI and, when commentListener is set, reports the parsed
 * result to it on the UI thread; failures go to OnError.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.bean.tencent.weibo.comment.Bean_Comment_Tencent;
import com.zalrorix.api.tencent.weibo.api.parse.comment.TencentCommentParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.TAPI;

public final class Action_Comment_Tencent extends AbsAction_Tencent{
	
	/**
	 * Kept as a field but rebuilt on every comment call, so each request uses a new TAPI.
	 */
	private TAPI tAPI = null;
	/**
	 * 评论一条微博
	 * @param content 要评论的内容，必须小于140字
	 * @param weiboId   要评论的微博Id
	 */
	public void comment(String content,String weiboId){
		tAPI = new TAPI("2.a");
		try{
			String resultStr = tAPI.comment(oAuthV2, format, content, "", weiboId);
			// Shutdown comes right after the request, before parsing and the listener callback.
			tAPI.shutdownConnection();
			
			if(weiboApi.commentListener!=null){
				//调用解析
				final Bean_Comment_Tencent bean = new TencentCommentParse()
				.parseTencent(resultStr);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						weiboApi.commentListener.OnCommentResult(bean);
					}
				});
			}
		}catch (Exception e) {
			OnError(e.getMessage(), weiboApi.commentListener);
		}
	}
	
}
