/*
 * Bitmap helpers: decode an image file downscaled by a power of two to fit a bound, write a bitmap
 * compressed at quality 80, report a bitmap's byte size, and take the last path segment of a URL.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class ImageUtil {

	// 压缩质量
	private static final int COMPRESS_QUALITY = 80;

	/**
	 * 读取图片文件，尺寸不超过屏幕
	 */
	public static Bitmap getBitmapFromMedia(Context context, String path) {
		return getBitmapFromMedia(context, path, PhoneUtil.getDisplayWidth(context), PhoneUtil.getDisplayHeight(context));
	}

	/**
	 * 读取图片文件，按2的倍数缩小到不超过maxWidth*maxHeight(值不大于0的一边不限)
	 */
	public static Bitmap getBitmapFromMedia(Context context, String path, int maxWidth, int maxHeight) {
		// First pass decodes bounds only, giving outWidth/outHeight without allocating pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Non-positive dimensions mean the file could not be read as an image, so null is returned
		// before a full decode.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// Example: a 4000x3000 image with limits 1080x1920 tries 1 (4000>1080), then 2
		// (2000>1080), then 4 (1000 and 750 fit), so it decodes at about 1000x750.
		while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
				|| (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 压缩图片并保存到outPath
	 */
	public static boolean compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String outPath) {
		// A null bitmap returns false without creating the output file.
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outPath);
			// The returned value is compress's own result; an IOException from opening, writing or
			// flushing yields false instead.
			boolean result = bitmap.compress(format, COMPRESS_QUALITY, out);
			out.flush();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed in every path, and a failure to close is ignored.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 图片占用的字节数
	 */
	public static int getBitmapByteCount(Bitmap bitmap) {
		// Row stride times height, e.g. an ARGB_8888 bitmap 100 pixels wide has 400 row bytes, so
		// at 50 rows it gives 20000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * 取url中的文件名(最后一个"/"之后的部分)
	 */
	public static String getPathName(String url) {
		// With no '/' the index is -1 and the whole string is returned; a trailing '/' gives "".
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
