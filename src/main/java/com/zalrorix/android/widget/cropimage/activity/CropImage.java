/*
 * Screen that loads the image at the path given in the intent, lets the user rotate it and adjust
 * a crop box, and writes the cropped result back to that same path. onCreate loads the bitmap and
 * wires four buttons, rotate replaces the bitmap and resets the box, and onSaveClicked crops,
 * saves and finishes with a result. The activity owns mBitmap and recycles it when it is replaced
 * or the activity is destroyed; the cropping helper and the view only receive it.
 */
package com.zalrorix.android.widget.cropimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.widget.cropview.CropImageView;

/**
 * 裁剪图片页面
 * <p>
 * 参数：image-path 要裁剪的图片(保存时覆盖它)，裁剪框不限宽高比。<br>
 * 保存后返回RESULT_OK和image-path，取消返回RESULT_CANCELED。
 * 
 * @Package com.zalrorix.android.widget.cropimage.activity
 * @ClassName: CropImage.java
 */
public class CropImage extends Activity {

	private static final String TAG = "CropImage";

	public static final String IMAGE_PATH = "image-path";

	/** 读入图片的最大边长 */
	private static final int IMAGE_MAX_SIZE = 1024;

	private ResourceUtil resourceUtil;
	private CropImageView mImageView;
	private com.zalrorix.android.widget.cropview.CropImage mCrop;
	private Bitmap mBitmap;

	private String mImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceUtil = ResourceUtil.getInstance(getApplicationContext());
		// Layout and view ids are resolved by name through ResourceUtil, so the layout must define
		// views named image, discard, save, rotateLeft and rotateRight.
		setContentView(resourceUtil.getLayoutId("cropimage"));
		mImageView = (CropImageView) findViewById(resourceUtil.getViewId("image"));

		mImagePath = getIntent().getStringExtra(IMAGE_PATH);
		mBitmap = ImageUtil.getBitmapFromMedia(this, mImagePath, IMAGE_MAX_SIZE, IMAGE_MAX_SIZE);
		if (mBitmap == null) {
			// 读不到图片
			Log.e(TAG, "cannot read image " + mImagePath);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		// The view gets the bitmap before the helper places the crop box, and passing true clears
		// any earlier box.
		mImageView.setImageBitmapResetBase(mBitmap, true);
		mCrop = new com.zalrorix.android.widget.cropview.CropImage(this, mImageView);
		mCrop.crop(mBitmap);

		findViewById(resourceUtil.getViewId("discard")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(resourceUtil.getViewId("save")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSaveClicked();
			}
		});
		findViewById(resourceUtil.getViewId("rotateLeft")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rotate(-90);
			}
		});
		findViewById(resourceUtil.getViewId("rotateRight")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rotate(90);
			}
		});
	}

	/**
	 * 旋转图片，重新放裁剪框
	 */
	private void rotate(float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		// createBitmap may hand back the source itself, so the original is recycled only when a
		// distinct bitmap replaced it; otherwise the bitmap still in use would be recycled.
		if (rotated != mBitmap) {
			mBitmap.recycle();
			mBitmap = rotated;
		}
		mImageView.setImageBitmapResetBase(mBitmap, true);
		// A quarter turn swaps width and height, so the old box is replaced with a fresh centred
		// one.
		mCrop.crop(mBitmap);
	}

	private void onSaveClicked() {
		Bitmap croppedImage = mCrop.cropAndSave(mBitmap);
		// Saving overwrites the original file; if it fails, the caller gets RESULT_CANCELED and no
		// path.
		if (mCrop.saveToLocal(croppedImage, mImagePath)) {
			Intent intent = new Intent();
			intent.putExtra(IMAGE_PATH, mImagePath);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		croppedImage.recycle();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
