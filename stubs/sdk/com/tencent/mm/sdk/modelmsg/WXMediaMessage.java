// Stand-in for the WeChat Open SDK (not served by any registry): the message shared to WeChat (title, description, thumb, media object).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享到微信的消息
 */
public final class WXMediaMessage {

	private static final int THUMB_LENGTH_LIMIT = 32768;
	private static final int TITLE_LENGTH_LIMIT = 512;
	private static final int DESCRIPTION_LENGTH_LIMIT = 1024;

	public String title;

	public String description;

	/** 缩略图，不超过32K */
	public byte[] thumbData;

	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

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

	boolean checkArgs() {
		if (thumbData != null && thumbData.length > THUMB_LENGTH_LIMIT) {
			return false;
		}
		if (title != null && title.length() > TITLE_LENGTH_LIMIT) {
			return false;
		}
		if (description != null && description.length() > DESCRIPTION_LENGTH_LIMIT) {
			return false;
		}
		return mediaObject != null && mediaObject.checkArgs();
	}

	/**
	 * 消息中的媒体对象
	 */
	public interface IMediaObject {

		boolean checkArgs();
	}
}
