/*
 * Posts text with a picture through TAPI.addPic, taking the picture either as a file path or as a
 * web address according to IMG_REFERENCES. Both routes use the one TAPI created per call, which
 * shareImg closes after either returns. OnFinish parses the JSON reply into a
 * Bean_ShareResult_Tencent and gives it to shareListener on the UI thread, while exceptions go to
 * OnError.
 */
package com.zalrorix.api.tencent.weibo.api.action;

import com.zalrorix.api.api.bean.tencent.weibo.share.Bean_ShareResult_Tencent;
import com.zalrorix.api.api.parents.IMG_REFERENCES;
import com.zalrorix.api.tencent.weibo.api.parse.share.TencentShareParse;
import com.zalrorix.api.tencent.weibo.src.weibo.api.TAPI;

public final class Action_ShareImg_Tencent extends AbsAction_Tencent
{
	private TAPI tAPI = null;
	/**
	 * 分享图片
	 * 
	 * @param content
	 *            内容
	 * @param pic
	 *            图片文件路径或图片地址
	 * @param reference
	 *            图片引用方式
	 */
	public void shareImg(String content, String pic, IMG_REFERENCES reference)
	{
		tAPI = new TAPI("2.a");
		// 是图片文件路径引用
		if (reference.equals(IMG_REFERENCES.FILE))
		{
			// Any reference other than FILE takes the address route below.
			file(content, pic, tAPI);
		}
		// 是图片地址引用
		else
		{
			url(content, pic, tAPI);
		}
		// Runs after either route, since both catch their own exceptions.
		tAPI.shutdownConnection();
	}

	/**
	 * 以url方式分享
	 */
	private void url(String content, String url, TAPI tAPI)
	{
		boolean isHttpURL = url.startsWith("http");
		if (!isHttpURL)
		{
			url = "http://" + url;
		}
		try
		{
			String result = tAPI
					.addPic(oAuthV2, "json", content, "", url);
			OnFinish(result);
		}
		catch (Exception e)
		{
			OnError(e.getMessage(), weiboApi.shareListener);
		}
	}

	/**
	 * 以引用文件方式分享
	 * 
	 * @param path
	 *            图片文件路径
	 */
	private void file(String content, String path, TAPI tAPI)
	{
		try
		{
			String result = 
					tAPI.addPic(oAuthV2, "json", content, "", path);
			OnFinish(result);
		}
		catch (Exception e)
		{
			OnError(e.getMessage(), weiboApi.shareListener);
		}
	}

	/**
	 * Parsing runs only when a listener is set; otherwise the reply is dropped.
	 */
	private void OnFinish(String result)
	{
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
}
