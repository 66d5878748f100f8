/*
 * Lets the user crop one image and writes the result to a file path given by the caller. The input
 * path, output path and zoom limits come from intent extras. The image is decoded within the width
 * and height limits, shown in a CropImageView, and handed to CropImage, which does the cropping.
 * Save crops the shared bitmap, writes it to the output path and returns RESULT_OK with that path.
 * Cancel just finishes, so the caller gets the default cancelled result. The bitmap is recycled
 * when the activity is destroyed.
 */
package com.zalrorix.android.widget.cropview.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.widget.cropview.CropImage;
import com.zalrorix.android.widget.cropview.CropImageView;
import com.zalrorix.android.widget.cropview.constant.CropImageConstant;

public class CropImageActivity extends Activity
{

	private CropImageView mImageView;
	private CropImage mCrop;
	private Bitmap mBitmap;

	private Button saveBtn;
	private Button cancelBtn;
	
	public ResourceUtil resource;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// resource must be set before init, because the layout and every view id are looked up by
		// name through it.
		resource = ResourceUtil.getInstance(getApplicationContext());
		setContentView(resource.getLayoutId("image_crop_activity"));
		init();
	}

	private void init()
	{
		// 获取输入参数
		Intent intent = getIntent();
		String inputPath = intent.getStringExtra(CropImageConstant.INPUT_PATH);
		// If the caller omits the limits, the decoded bitmap is bounded by 320 by 480.
		int max_width = intent.getIntExtra(CropImageConstant.ZOOM_MAX_WIDTH,320);
		int max_height = intent.getIntExtra(CropImageConstant.ZOOM_MAX_HEIGHT, 480);
		final String outFilePath = intent.getStringExtra(CropImageConstant.OUT_PATH);

		// 获取位图
		mBitmap = ImageUtil.getBitmapFromMedia(this, inputPath, max_width, max_height);

		mImageView = (CropImageView) findViewById(resource.getViewId("image"));
		saveBtn = (Button) findViewById(resource.getViewId("save_btn"));
		cancelBtn = (Button) findViewById(resource.getViewId("cancel_btn"));

		mImageView.setImageBitmap(mBitmap);
		// The bitmap is set and then re-based, so the view starts from this bitmap's own base
		// scale before the crop overlay is added.
		mImageView.setImageBitmapResetBase(mBitmap, true);

		mCrop = new CropImage(this, mImageView);

		// 开始裁剪
		mCrop.crop(mBitmap);

		// 绑定事件
		saveBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Crops from the same mBitmap shown in the view, then saves the cropped result to
				// outFilePath before the result intent is built.
				Bitmap bitmap = mCrop.cropAndSave(mBitmap);
				mCrop.saveToLocal(bitmap, outFilePath);
				// 返回结果
				Intent intent = new Intent();
				intent.putExtra(CropImageConstant.OUT_PATH, outFilePath);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// No setResult call here, so the caller sees the result as cancelled.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// 销毁Bitmap
		if (null != mBitmap && !mBitmap.isRecycled())
		{
			// Recycling frees the pixel memory, and nulling the field keeps a second onDestroy
			// from touching a recycled bitmap.
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
