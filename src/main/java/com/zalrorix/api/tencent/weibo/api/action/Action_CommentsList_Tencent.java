/*
 * Fetches one page of comments on a post through TAPI.reList, parses the JSON reply and hands the
 * bean to commentListListener on the UI thread. Paging state lives in two static fields shared by
 * every instance: a running offset that FIRST resets, NEXT grows and LAST shrinks, and the last id
 * parsed from the previous reply. The offset decides whether "0" or that saved id is sent as the
 * anchor, so pages should be requested in order, starting from FIRST.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.bean.tencent.weibo.commentlist.Bean_CommentList_Tencent;
import com.zalrorix.api.api.parents.PAGE;
import com.zalrorix.api.tencent.weibo.api.parse.commentlist.TencentCommentListParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.TAPI;

public final class Action_CommentsList_Tencent extends AbsAction_Tencent
{
	/**
	 * Stays null until a reply has been parsed with a listener set, because it is only written
	 * inside that branch.
	 */
	private static String lastId_commentList = null;// 翻页要用
	protected static int reqCount_CommentList = 0;
	private TAPI tAPI = null;

	/**
	 * 评论列表
	 * 
	 * @param weiboId
	 *            微博ID
	 * @param page
	 *            翻页标识
	 * @param reqCount
	 *            请求条数
	 */
	public void commentList(String weiboId, PAGE page, int reqCount)
	{
		tAPI = new TAPI("2.a");
		String pageflag = null;

		if (page.equals(PAGE.FIRST))
		{
			pageflag = "0";
			reqCount_CommentList = 0;
		}
		else if (page.equals(PAGE.NEXT))
		{
			pageflag = "1";
			reqCount_CommentList += reqCount;
		}
		else if (page.equals(PAGE.LAST))
		{
			pageflag = "2";
			// Example: offset 20 with reqCount 30 gives -10, clamped to 0 below, so the next
			// request anchors on "0" again.
			reqCount_CommentList -= reqCount;
			if (reqCount_CommentList < 0)
			{
				reqCount_CommentList = 0;
			}
		}

		// Any other page value leaves pageflag null, so no request is sent, but the connection is
		// still shut below.
		if (pageflag != null)
		{
			try
			{
				String twitterid;
				// Up to an offset of 100 the anchor is "0"; beyond it the saved id is used, e.g.
				// five NEXT calls of 25 reach 125.
				if (reqCount_CommentList <= 100)
				{
					twitterid = "0";
				}
				else
				{
					twitterid = lastId_commentList;
				}
				String result = tAPI.reList(oAuthV2, "json", "1",
						weiboId, pageflag, "" + System.currentTimeMillis(), reqCount + "",
						twitterid);
				if (weiboApi.commentListListener != null)
				{
					TencentCommentListParse parse = new TencentCommentListParse();
					final Bean_CommentList_Tencent bean = parse
							.parseTencent(result);
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							weiboApi.commentListListener.OnResult(bean);
						}
					});
					lastId_commentList = parse.getLastId(result);
				}
			}
			catch (Exception e)
			{
				OnError(e.getMessage(), weiboApi.commentListListener);
			}
		}
		tAPI.shutdownConnection();
	}
}
