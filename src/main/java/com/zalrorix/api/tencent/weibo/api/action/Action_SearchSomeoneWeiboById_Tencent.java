/*
 * Loads a page of another user's posts by id through StatusesAPI.userTimeline and delivers the
 * parsed bean to searchWeiboListener on the UI thread. FIRST sends flag "0" with zero anchors;
 * NEXT sends "1" anchored on the last timestamp and id of the previous page; LAST sends "2"
 * anchored on its first timestamp and id. The four anchors are fields not declared here, rewritten
 * after each parsed reply, so paging depends on the order of earlier calls.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.bean.tencent.weibo.search.Bean_SearchoneWeibo_Tencent;
import com.zalrorix.api.api.parents.PAGE;
import com.zalrorix.api.tencent.weibo.api.parse.search.weibo.TencentSomeoneWeiboParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.StatusesAPI;

/**
 * 功能：根据用户ID获取其他用户微博
 */
public final class Action_SearchSomeoneWeiboById_Tencent extends
		AbsAction_Tencent
{
	/**
	 * 根据用户ID获取其他用户微博
	 * 
	 * @param id
	 *            根据用户ID获取其他用户微博
	 * @param page
	 *            翻页标识
	 * @param reqCount
	 *            请求数目
	 */
	public void searchSomeoneWeiboById(String id, PAGE page, int reqCount)
	{
		try
		{
			StatusesAPI statusesAPI = new StatusesAPI("2.a");
			String result = null;
			// The name argument stays empty in every branch; only the id identifies the user.
			if (page.equals(PAGE.FIRST))
			{
				result = statusesAPI.userTimeline(oAuthV2, "json", "0",
						"0", reqCount + "", "0", "", id, "0x1", "0");
			}
			else if (page.equals(PAGE.NEXT) && lastTimeStamp_searchWeibo != null
					&& lastId_searchWeibo != null)
			{
				result = statusesAPI.userTimeline(oAuthV2, "json", "1",
						lastTimeStamp_searchWeibo, reqCount + "",
						lastId_searchWeibo, "", id, "0x1", "0");
			}
			else if (page.equals(PAGE.LAST) && firstTimeStamp_searchWeibo != null
					&& firstId_searchWeibo != null)
			{
				result = statusesAPI.userTimeline(oAuthV2, "json", "2",
						firstTimeStamp_searchWeibo, reqCount + "",
						firstId_searchWeibo, "", id, "0x1", "0");
			}
			// 关闭连接
			statusesAPI.shutdownConnection();
			// 解析数据
			if (result != null && weiboApi.searchWeiboListener != null)
			{
				// The parser also yields the four anchors, which are stored after the callback is
				// posted and only when a listener is set; with no listener later NEXT or LAST
				// calls reuse the old anchors.
				TencentSomeoneWeiboParse parse = new TencentSomeoneWeiboParse();
				final Bean_SearchoneWeibo_Tencent t = parse.parseTencent(result);
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						weiboApi.searchWeiboListener.OnSearchResult(t);
					}
				});

				// 保存翻页需要的参数
				firstTimeStamp_searchWeibo = parse.getFirstTimeStamp(result);
				lastTimeStamp_searchWeibo = parse.getLastTimeStamp(result);
				firstId_searchWeibo = parse.getFirstId(result);
				lastId_searchWeibo = parse.getLastId(result);
			}
		}
		catch (Exception e)
		{
			// A failure leaves the previous anchors in place.
			OnError(e.getMessage(), weiboApi.searchWeiboListener);
		}
	}

}
