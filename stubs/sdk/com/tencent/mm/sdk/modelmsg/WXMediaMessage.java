// Stand-in for the WeChat Open SDK (not served by any registry): the message shared to WeChat (title, description, thumb, media object).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享到微信的消息
 */
public final class WXMediaMessage {

	public String title;

	public String description;

	/** 缩略图 */
	public byte[] thumbData;

	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * 设置缩略图 (JPEG压缩)
	 */
	public void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}

	/**
	 * 消息中的媒体对象
	 */
	public interface IMediaObject {
	}
}
