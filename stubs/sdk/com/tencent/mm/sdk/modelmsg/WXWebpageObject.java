// Stand-in for the WeChat Open SDK (not served by any registry): a web page link to share.
package com.tencent.mm.sdk.modelmsg;

/**
 * 网页类型的媒体对象
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	private static final int URL_LENGTH_LIMIT = 10240;

	public String webpageUrl;

	public WXWebpageObject() {
	}

	public WXWebpageObject(String url) {
		webpageUrl = url;
	}

	@Override
	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0
				&& webpageUrl.length() <= URL_LENGTH_LIMIT;
	}
}
