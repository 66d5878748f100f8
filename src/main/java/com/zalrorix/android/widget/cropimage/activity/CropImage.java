package com.zalrorix.android.widget.cropimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.widget.cropview.CropImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片页面
 * <p>
 * 参数：image-path 要裁剪的图片(保存时覆盖它)，或intent的data(Uri)；scale 是否缩放到outputX*outputY(默认true)；
 * aspectX/aspectY 宽高比(0为不限)；outputX/outputY 输出尺寸；return-data 为true时裁剪结果以"data"(Bitmap)返回。<br>
 * 保存后返回RESULT_OK和image-path，取消返回RESULT_CANCELED。
 * 
 * @Package com.zalrorix.android.widget.cropimage.activity
 * @ClassName: CropImage.java
 */
public class CropImage extends Activity {

	private static final String TAG = "CropImage";

	public static final String IMAGE_PATH = "image-path";
	public static final String SCALE = "scale";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";
	public static final String OUTPUT_X = "outputX";
	public static final String OUTPUT_Y = "outputY";
	public static final String RETURN_DATA = "return-data";
	public static final String RETURN_DATA_AS_BITMAP = "data";

	/** 读入图片的最大边长 */
	private static final int IMAGE_MAX_SIZE = 1024;

	private ResourceUtil resourceUtil;
	private CropImageView mImageView;
	private com.zalrorix.android.widget.cropview.CropImage mCrop;
	private Bitmap mBitmap;

	private String mImagePath;
	private boolean mScale = true;
	private boolean mReturnData;
	private int mAspectX;
	private int mAspectY;
	private int mOutputX;
	private int mOutputY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceUtil = ResourceUtil.getInstance(getApplicationContext());
		setContentView(resourceUtil.getLayoutId("cropimage"));
		mImageView = (CropImageView) findViewById(resourceUtil.getViewId("image"));

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mImagePath = extras.getString(IMAGE_PATH);
			mScale = extras.getBoolean(SCALE, true);
			mReturnData = extras.getBoolean(RETURN_DATA, false);
			mAspectX = extras.getInt(ASPECT_X, 0);
			mAspectY = extras.getInt(ASPECT_Y, 0);
			mOutputX = extras.getInt(OUTPUT_X, 0);
			mOutputY = extras.getInt(OUTPUT_Y, 0);
		}
		if (mImagePath != null) {
			mBitmap = ImageUtil.getBitmapFromMedia(this, mImagePath, IMAGE_MAX_SIZE, IMAGE_MAX_SIZE);
		} else if (intent.getData() != null) {
			mBitmap = getBitmap(intent.getData());
		}
		if (mBitmap == null) {
			// 读不到图片
			Log.e(TAG, "cannot read image " + mImagePath + " " + intent.getData());
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		mImageView.setImageBitmapResetBase(mBitmap, true);
		mCrop = new com.zalrorix.android.widget.cropview.CropImage(this, mImageView);
		mCrop.crop(mBitmap, mAspectX, mAspectY);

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
		if (rotated != mBitmap) {
			mBitmap.recycle();
			mBitmap = rotated;
		}
		mImageView.setImageBitmapResetBase(mBitmap, true);
		mCrop.crop(mBitmap, mAspectX, mAspectY);
	}

	private void onSaveClicked() {
		Bitmap croppedImage = mCrop.cropAndSave(mBitmap);
		if (mScale && mOutputX > 0 && mOutputY > 0) {
			Bitmap scaled = Bitmap.createScaledBitmap(croppedImage, mOutputX, mOutputY, true);
			if (scaled != croppedImage) {
				croppedImage.recycle();
				croppedImage = scaled;
			}
		}
		if (mReturnData) {
			// 直接返回位图
			Bundle extras = new Bundle();
			extras.putParcelable(RETURN_DATA_AS_BITMAP, croppedImage);
			setResult(RESULT_OK, new Intent().putExtras(extras));
			finish();
			return;
		}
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

	/**
	 * 从Uri读图片，边长超过IMAGE_MAX_SIZE时缩小
	 */
	private Bitmap getBitmap(Uri uri) {
		InputStream in = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			int scale = 1;
			while (o.outWidth / scale > IMAGE_MAX_SIZE || o.outHeight / scale > IMAGE_MAX_SIZE) {
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, o2);
		} catch (IOException e) {
			Log.e(TAG, "cannot read " + uri, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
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
