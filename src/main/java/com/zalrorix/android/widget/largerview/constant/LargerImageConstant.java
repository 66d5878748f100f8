/*
 * Shared image-viewer strings: the lowercase extension that selects GIF playback, and two keys.
 */
package com.zalrorix.android.widget.largerview.constant;

/**
 * @description 图片查看器常量
 */
public class LargerImageConstant {
	public static final String GIF = "gif";
	public static final String LARGER_IMAGE_LIST = "imageList";
	public static final String IMAGE_URL = "imageUrl";
}
