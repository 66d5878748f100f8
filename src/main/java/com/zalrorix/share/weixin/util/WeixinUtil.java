/*
 * Shares a web page to WeChat: the constructor creates an API handle for the app id in the string
 * resource weixin_key and registers it, and sendWeb wraps the URL, title, description and a
 * 100x100 thumbnail into a request sent either to a chat or to the timeline.
 */
package com.zalrorix.share.weixin.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalrorix.android.util.ResourceUtil;

/**
 * 微信分享：把应用注册到微信，分享网页到微信好友或朋友圈
 */
public class WeixinUtil {

	/** 缩略图边长（微信要求缩略图不超过32K） */
	private static final int THUMB_SIZE = 100;

	private IWXAPI api;

	public WeixinUtil(Context context) {
		String appId = ResourceUtil.getInstance(context).getString("weixin_key");
		api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
	}

	/**
	 * 分享网页
	 * 
	 * @param activity 当前界面
	 * @param title 标题
	 * @param description 描述
	 * @param thumbResId 缩略图资源id
	 * @param webUrl 网页地址
	 * @param toTimeline true：分享到朋友圈，false：发送给好友
	 */
	public void sendWeb(Activity activity, String title, String description,
			int thumbResId, String webUrl, boolean toTimeline) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(thumbBitmap(activity, thumbResId));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction string tags this request; appending the current time in milliseconds
		// gives each share a different one, unless two start in the same millisecond.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * 把图片资源画成缩略图
	 */
	private Bitmap thumbBitmap(Activity activity, int thumbResId) {
		// setBounds scales the drawable into a fixed 100x100 ARGB square whatever its own aspect
		// ratio, so a non-square image is stretched.
		Drawable drawable = activity.getResources().getDrawable(thumbResId);
		Bitmap thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(thumb);
		drawable.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE);
		drawable.draw(canvas);
		return thumb;
	}

}
