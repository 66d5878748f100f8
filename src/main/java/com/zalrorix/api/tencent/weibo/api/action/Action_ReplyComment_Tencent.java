/*
 * Posts a reply to the comment reid through TAPI.reply, parses the JSON reply into a
 * Bean_ReplyComment_Tencent and delivers it to replyCommentListener on the UI thread; weiboId is
 * accepted but never sent. Any exception goes to OnError with that listener.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.bean.tencent.weibo.replycomment.Bean_ReplyComment_Tencent;
import com.zalrorix.api.tencent.weibo.api.parse.replycomment.TencentReplyCommentParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.TAPI;

public final class Action_ReplyComment_Tencent extends AbsAction_Tencent
{
	private TAPI tAPI = null;
	
	/**
	 * 回复评论
	 * 
	 * @param content
	 *            内容
	 * @param weiboId
	 *            微博ID(未使用)
	 * @param reid
	 *            评论ID(即该评论在时间线上的唯一ID,可用于请求某条评论的评论列表
	 */
	public void replyComment(String content, String weiboId, String reid)
	{
		tAPI = new TAPI("2.a");
		try
		{
			// The connection is shut only when this call returns normally; an exception skips
			// straight to the catch.
			String result = 
					tAPI.reply(oAuthV2, "json", content, "", reid);
			// 关闭连接
			tAPI.shutdownConnection();
			// 回调
			if (weiboApi.replyCommentListener != null)
			{
				// Parsing runs only when a listener is set; otherwise the reply is dropped.
				final Bean_ReplyComment_Tencent bean = new TencentReplyCommentParse().parseTencent(result);
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						weiboApi.replyCommentListener.OnResult(bean);
					}
				});

			}
		}
		catch (Exception e)
		{
			OnError(e.getMessage(), weiboApi.replyCommentListener);
		}
	}
}
