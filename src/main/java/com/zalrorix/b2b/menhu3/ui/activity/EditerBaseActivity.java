/*
 * Serves as the shared base for editor screens that take up to three pictures into numbered slots
 * before submitting. clickImage opens a choice dialog that allows gallery, camera or delete only
 * in slot order. A chosen picture goes through gallery copy or camera capture, then CropImage,
 * then pathMap under its slot number. doSubmite uploads the slots one at a time from slot 1, joins
 * the returned server paths with commas and passes them to isImageUpdateSuc. Subclasses implement
 * updateView for results of their own requests run with dataServiceHelper.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataUploadAsyncTask;
import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.cropimage.activity.CropImage;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.helper.BaseCricleImageJsonHelp;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public abstract class EditerBaseActivity extends BaseFragmentActivity
		implements Menhu3Constant, BaseMenhuApiConstant {

	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	protected LoadingDialog loadingDialog;

	protected DataJsonAsyncTask asyncTask;

	protected DataUploadAsyncTask uploadAsyncTask;

	protected DataAsyncTaskPool dataPool;
	/**
	 * Slot number of the picture being chosen. It is also the key under which the cropped file
	 * path is stored in pathMap.
	 */
	protected int currentIndex = 1;

	/**
	 * File that the gallery copy, the camera capture and the crop all use, so a picture flows
	 * through the steps without a new path.
	 */
	protected String currentPath = "";

	protected ImageView currentImage;

	protected DataServiceHelper dataServiceHelper;

	protected DataServiceHelper imageServiceHelper;

	protected String uploadUrl;

	/**
	 * Maps slot numbers to local file paths. A slot holds a value only after a crop finishes, and
	 * uploads walk its keys from 1 upward.
	 */
	protected HashMap<Integer, String> pathMap;

	protected BaseCricleImageJsonHelp imageJsonHelper;

	/**
	 * Collects the server paths returned during one submit, joined with commas; doSubmite resets
	 * it before each run.
	 */
	private String serverPath = "";

	/**
	 * initData must come first because the later steps and the click handlers use the pool,
	 * helpers and pathMap it creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		initWidgetActions();
	}

	@Override
	protected void initData() {
		pathMap = new HashMap<Integer, String>();
		loadingDialog = new LoadingDialog(this, R.style.dialog2_style, false);
		dataPool = new DataAsyncTaskPool();
		imageJsonHelper = new BaseCricleImageJsonHelp(getApplicationContext());
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// Shows the loading dialog when a subclass request starts, unless it is already
				// up.
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				int mode = (Integer) params[0];
				Log.e("tag", "mode = " + mode);
				Log.e("tag", "result = " + result);
				updateView(result, mode);
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
		};
		imageServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {

			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			// Handles one finished upload; params[0] is the slot number that uploadImage passed to
			// the pool.
			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				int mode = (Integer) params[0];
				String path = (String) result;
				// An empty server path stops the chain. The collected paths are dropped, the
				// dialog closes and isImageUpdateSuc is not called.
				if (TextUtils.isEmpty(path)) {
					ToastUtil
							.warnMessageById(getApplicationContext(), "upload_fail");
					serverPath = "";
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				} else {
					ToastUtil
							.warnMessageById(getApplicationContext(), "upload_succ");
					if (serverPath.equals("")) {
						serverPath = path;
					} else {
						serverPath = serverPath + "," + path;
					}
					// upload the next image in sequence, or report the joined server paths
					if (pathMap.containsKey(mode + 1)) {
						// Slots 1 and 2 filled: slot 1 returns a, giving "a"; slot 2 returns b,
						// giving "a,b"; pathMap has no key 3, so isImageUpdateSuc receives "a,b".
						uploadImage(mode + 1);
					} else {
						isImageUpdateSuc(serverPath);
					}
				}
			}
		};
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initWidgetActions() {

	}

	/**
	 * Receives each subclass request's result together with the mode the subclass passed when it
	 * ran the task.
	 */
	protected abstract void updateView(Object result, int mode);

	/**
	 * Cancels only the JSON task held in asyncTask, closes the dialog and deletes the upload
	 * folder before the framework teardown runs.
	 */
	@Override
	protected void onDestroy() {
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
		String path = LibIOUtil.getUploadPath(getApplicationContext());
		if (path != null) {
			Log.v("tag", path);
			LibIOUtil.deleteFolder(new File(path));
		}
		super.onDestroy();
	}

	/**
	 * Does nothing without external storage, so no picture can be chosen then. A negative index
	 * picks a camera path without a slot number.
	 */
	protected void clickImage(int index, ImageView image) {
		currentIndex = index;
		currentImage = image;
		if (LibIOUtil.getExternalStorageState()) {
			if (index < 0) {
				currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext());
			} else {
				currentPath = LibIOUtil.getUploadCameraPath(
						getApplicationContext(), currentIndex);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选取图片");
			builder.setPositiveButton("本地", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Gallery and camera are both blocked for slot 2 until slot 1 is filled, and
					// for slot 3 until slots 1 and 2 are filled.
					if (currentIndex == 2 && TextUtils.isEmpty(pathMap.get(1))) {
						Toast.makeText(EditerBaseActivity.this, "请依次上传图片", 0).show();
					} else if (currentIndex == 3
							&& (TextUtils.isEmpty(pathMap.get(1)) || TextUtils
									.isEmpty(pathMap.get(2)))) {
						Toast.makeText(EditerBaseActivity.this, "请依次上传图片", 0).show();
					} else {
						openGallery();
					}
				}
			});
			builder.setNeutralButton("拍照", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (currentIndex == 2 && TextUtils.isEmpty(pathMap.get(1))) {
						Toast.makeText(EditerBaseActivity.this, "请依次上传图片", 0).show();
					} else if (currentIndex == 3
							&& (TextUtils.isEmpty(pathMap.get(1)) || TextUtils
									.isEmpty(pathMap.get(2)))) {
						Toast.makeText(EditerBaseActivity.this, "请依次上传图片", 0).show();
					} else {
						takePicture();
					}
				}
			});
			// Subclasses override notDelBut to return true and hide the delete button.
			if (!notDelBut()) {
				builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Slots are deleted from the highest down: slot 1 only when 2 and 3 are
						// empty, slot 2 only when 3 is empty. Deleting restores the add picture
						// and removes the path.
						if (currentIndex == 1
								&& (!TextUtils.isEmpty(pathMap.get(2)) || !TextUtils
										.isEmpty(pathMap.get(3)))) {
							Toast.makeText(EditerBaseActivity.this, "请依次删除图片", 0).show();
						} else if (currentIndex == 2
								&& !TextUtils.isEmpty(pathMap.get(3))) {
							Toast.makeText(EditerBaseActivity.this, "请依次删除图片", 0).show();
						} else {
							currentImage.setImageDrawable(getResources().getDrawable(
									R.drawable.publish_add));
							pathMap.remove(currentIndex);
						}
					}
				});
			}
			builder.create();
			builder.show();
		}
	};

	/**
	 * With no pictures it reports success with null at once. Otherwise it starts the upload chain
	 * at slot 1, which the ordering rules in clickImage keep filled whenever any numbered slot is.
	 */
	protected void doSubmite() {
		if (pathMap.isEmpty()) {
			isImageUpdateSuc(null);
		} else {
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			serverPath = "";
			uploadImage(1);
		}
	}

	/**
	 * Hook for subclasses: receives the comma-joined server paths, or null when nothing was
	 * picked.
	 */
	protected void isImageUpdateSuc(String imgIds) {

	};

	/**
	 * Hook for subclasses, called each time a cropped picture is stored in a slot.
	 */
	protected void getOneImageSuc() {

	};

	/**
	 * Points the shared json helper at this slot's file and runs the upload with the slot number
	 * as its mode, so only one upload runs at a time.
	 */
	private void uploadImage(int index) {
		imageJsonHelper.updateData(pathMap.get(index));
		uploadAsyncTask = new DataUploadAsyncTask(TAG, imageServiceHelper,
				imageJsonHelper);
		dataPool.execute(uploadAsyncTask, index);
	}

	protected boolean notDelBut() {
		return false;
	}

	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			// With storage mounted the camera writes straight to currentPath, which the crop step
			// then reads.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(new File(currentPath));
			} else {
				mImageCaptureUri = Uri.parse("content://com.zalrorix.android.widget.cropimage.activity/");
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			// Without a camera app the failure is only logged and no result ever arrives.
			Log.d(TAG, "cannot take picture", e);
		}
	}

	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	/**
	 * Opens CropImage on currentPath. The crop result is later read back from that same path, not
	 * from the returned extra.
	 */
	private void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", currentPath);
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 0);
		intent.putExtra("aspectY", 0);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks return here, before super.onActivityResult is called.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {
				// A gallery pick is copied into currentPath so the crop step always works on a
				// local file.
				InputStream inputStream = getContentResolver().openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(currentPath);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCropImage();
			} catch (Exception e) {
				Log.e(TAG, "Error while creating temp file", e);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:
			// A missing image-path extra ends handling here without recording the slot.
			String path = data.getStringExtra("image-path");
			if (path == null) {
				return;
			}
			// Loads the cropped file and shows it in the tapped view before storing the slot and
			// notifying the subclass.
			Bitmap photo = ImageUtil.getBitmapFromMedia(this, currentPath);
			currentImage.setImageBitmap(photo);
			pathMap.put(currentIndex, currentPath);
			getOneImageSuc();
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. It neither flushes nor closes either
	 * stream, so the caller must close them.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
}
