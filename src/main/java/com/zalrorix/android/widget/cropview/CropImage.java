/*
 * Links a CropImageView with a bitmap: it places the first crop box in image coordinates, copies
 * the boxed region into a new bitmap, and writes a bitmap to a file. The view holds the box, and
 * this class only sets it and reads it back.
 */
package com.zalrorix.android.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪：在CropImageView上放裁剪框，按裁剪框截取图片并保存
 * 
 * @Package com.zalrorix.android.widget.cropview
 * @ClassName: CropImage.java
 */
public class CropImage {

	private static final String TAG = "CropImage";

	private CropImageView mImageView;

	public CropImage(Context context, CropImageView imageView) {
		mImageView = imageView;
	}

	/**
	 * 开始裁剪：在图片中间放一个占图片4/5的裁剪框，不限宽高比
	 */
	public void crop(Bitmap bm) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// For a 1000x800 image the box is 800x640 at (100, 80), leaving equal margins on each
		// side.
		float cropWidth = width * 4 / 5F;
		float cropHeight = height * 4 / 5F;
		float left = (width - cropWidth) / 2F;
		float top = (height - cropHeight) / 2F;
		mImageView.setCropRect(new RectF(left, top, left + cropWidth, top + cropHeight));
	}

	/**
	 * 按裁剪框截取图片
	 * 
	 * @return 新的位图
	 */
	public Bitmap cropAndSave(Bitmap bm) {
		Rect r = mImageView.getCropRect();
		int width = r.width();
		int height = r.height();
		Bitmap croppedImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(croppedImage);
		// The source rectangle is in bitmap pixels and the destination covers the whole new
		// bitmap, so pixels copy one to one.
		canvas.drawBitmap(bm, r, new Rect(0, 0, width, height), null);
		return croppedImage;
	}

	/**
	 * 保存到文件，.png保存为PNG，其它为JPEG
	 * 
	 * @return 是否保存成功
	 */
	public boolean saveToLocal(Bitmap bm, String path) {
		boolean saved = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			// Quality 90 applies to JPEG, and PNG, being lossless, ignores it. The result of
			// compress, not just the absence of an exception, decides the return value.
			saved = bm.compress(format, 90, fos);
			fos.flush();
		} catch (IOException e) {
			Log.e(TAG, "save " + path + " failed", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return saved;
	}
}
