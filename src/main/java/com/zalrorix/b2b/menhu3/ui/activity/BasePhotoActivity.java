/*
 * Lets a subclass get a photo from the camera or a local picker, optionally crop it with the
 * system crop activity, compress it to a JPEG file and then read back a bitmap and a file path.
 * initData builds fixed camera and compress file paths under the upload directory.
 * cameraPhotoListener or localPhotoListener clears those files, picks a fresh crop path and
 * launches the picker. onActivityResult routes the result by request code and finishes by calling
 * the onActivityForResult hook. Subclasses override isZoomPhoto, getOutput and
 * onActivityForResult, and read getBitmap and getUploadPath. onDestroy deletes the upload folder
 * and recycles the bitmap.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BasePhotoActivity extends BaseMenhuLeftRightActivity {
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell which step just
	 * returned.
	 */
	public static final int PHOTO_BY_CAMERA = 1;
	public static final int PHOTO_BY_LOCAL = 2;
	public static final int PHOTO_BY_ZOOM = 3;

	/**
	 * A prefix only: a timestamp and ".png" are appended per pick, so a time of 12345 gives
	 * "dns_zoom_file12345.png".
	 */
	public static final String UPLOAD_ZOOM_FILE = "dns_zoom_file";
	public static final String UPLOAD_CAMERA_FILE = "dns_camera_file.png";
	public static final String UPLOAD_COMPRESS_FILE = "dns_compress_file.png";
	
	protected File cameraFile;
	protected File compressFile;
	protected String cameraPath;
	protected String compressPath;
	protected String zoomPath;
	protected Bitmap bitmap;
	protected String currentPath;

	@Override
	protected void initData() {
		LibIOUtil.getUploadPath(getApplicationContext());
		// The file name is appended directly to whatever LibIOUtil.getUploadPath returns.
		cameraPath = LibIOUtil.getUploadPath(getApplicationContext())+ UPLOAD_CAMERA_FILE;
		compressPath = LibIOUtil.getUploadPath(getApplicationContext())+ UPLOAD_COMPRESS_FILE;

		// initData must run before either picker, since cleanTempFile and the camera intent use
		// these files.
		cameraFile = new File(cameraPath);
		compressFile = new File(compressPath);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initWidgetActions() {
	}

	/**
	 * 相机
	 */
	protected void cameraPhotoListener() {
		cleanTempFile();
		zoomPath = LibIOUtil.getUploadPath(getApplicationContext()) + UPLOAD_ZOOM_FILE + System.currentTimeMillis()+ ".png";
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes the full image into cameraFile, so the PHOTO_BY_CAMERA branch checks
		// that file rather than the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		this.startActivityForResult(intent, PHOTO_BY_CAMERA);
	}

	/**
	 * 本地相册
	 */
	protected void localPhotoListener() {
		cleanTempFile();
		zoomPath = LibIOUtil.getUploadPath(getApplicationContext()) + UPLOAD_ZOOM_FILE + System.currentTimeMillis()+ ".png";
		
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PHOTO_BY_LOCAL);

	}

	protected void zoomPhoto(Intent data,Uri cameraUri) {
		Intent intent = null;
		//调用系统裁剪
		try{
			// If both arguments are given, setDataAndType replaces the picker URI, so the camera
			// URI wins.
			intent= new Intent("com.android.camera.action.CROP");
			if (data != null) {
				intent.setData(data.getData());
			}
			if (cameraUri != null) {
				intent.setDataAndType(cameraUri, "image/*");
			}
			intent.putExtra("crop", "true");
			// A 1:1 aspect with outputX and outputY from getOutput gives a square crop, 200×200 by
			// default. "return-data" sends the cropped bitmap back in the "data" extra that the
			// PHOTO_BY_ZOOM branch reads.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", getOutput());
			intent.putExtra("outputY", getOutput());
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTO_BY_ZOOM);
		}catch(Exception e){
			intent.setClassName("com.android.camera", "com.android.camera.CropImage");
			startActivityForResult(intent, PHOTO_BY_ZOOM);
		}
	}

	
	private void cleanTempFile() {
		// The paths are null until initData runs, and then nothing is deleted.
		if (cameraPath != null && compressPath != null) {
			if (cameraFile != null && cameraFile.exists())
				cameraFile.delete();
			if (compressFile != null && compressFile.exists())
				compressFile.delete();
		}
	}

	private Uri cameraUri() {
		// Asks the media scanner to index the camera file, then sleeps one second on this thread
		// so the following query can find it.
		Intent intent = new Intent(	Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile));
		sendBroadcast(intent);
		try {
			Thread.sleep(1 * 1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		Uri systemImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(systemImageUri, null, MediaStore.Images.Media.DISPLAY_NAME+"='" + cameraFile.getName() + "'", null,	null);
		Uri photoUriInMedia = null;
		if (cursor != null && cursor.getCount() > 0) {
			// If several rows share the file name, the last one is taken, and column 0 is read as
			// its id. The method returns null when no row matches.
			cursor.moveToLast();
			long id = cursor.getLong(0);
			photoUriInMedia = ContentUris.withAppendedId(systemImageUri, id);
		}
		cursor.close();
		return photoUriInMedia;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 取消时不处理
		 */
		if (resultCode == RESULT_CANCELED)	return;
		
		try {
			switch (requestCode) {
			case PHOTO_BY_CAMERA:
				// Each thrown Exception lands in the catch below, which shows the "photo_fail"
				// message.
				if(!LibIOUtil.isFileExist(cameraPath))	throw new Exception();
				currentPath = cameraPath;
				// With cropping on, this returns early; processing resumes when the PHOTO_BY_ZOOM
				// result arrives.
				if(isZoomPhoto()){
					zoomPhoto(null, cameraUri());
					return;
				}
				break;
			case PHOTO_BY_LOCAL:
				String localPath = getSelectPath(resultCode, data);
				if (localPath == null)	throw new Exception();
				currentPath = localPath;
				if(isZoomPhoto()){
					zoomPhoto(data, null);
					return;
				}
				break;
			case PHOTO_BY_ZOOM:
				Bundle extras = data.getExtras();
				// Without extras, currentPath keeps the value from the previous step.
				if(extras != null ) {
			        Bitmap photo = extras.getParcelable("data");
					boolean isSaveSucc = saveCompressBitmap(photo,zoomPath);
					if (!isSaveSucc)	throw new Exception();
					currentPath = zoomPath;
			    }
				break;
			}

			bitmap = getPhotoBitmap(currentPath);
			/**
			 * 如果是裁剪的图片,就不要压缩了
			 */
			if(requestCode != PHOTO_BY_ZOOM){
				boolean isSaveSucc = saveCompressBitmap(bitmap,compressPath);
				if (!isSaveSucc)	throw new Exception();
				currentPath = compressPath;
			}
			// Called only after every step has succeeded.
			onActivityForResult();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.warnMessageByStr(getApplicationContext()
					, resourceUtil.getString("photo_fail"));
		}
	}

	private String getSelectPath(int resultCode, Intent data) throws IOException {
		String selectedPath = null;
		if (resultCode == RESULT_OK) {
			// 得到返回的Uri值
			Uri uri = data.getData();

			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			// 文档或云端提供者不给文件路径时，读出图片内容存为文件
			if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
				InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(compressFile);
				EditerBaseActivity.copyStream(in, out);
				out.close();
				in.close();
				return compressPath;
			}
			// The first row's DATA column holds the file path of the picked image.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 将光标移至开头
			cursor.moveToFirst();
			// 最后根据索引值获取图片路径
			selectedPath = cursor.getString(column_index);
		}
		return selectedPath;
	}

	private Bitmap getPhotoBitmap(String photoPath) {
		 return ImageUtil.getBitmapFromMedia(getApplicationContext(), photoPath);
	}

	private boolean saveCompressBitmap(Bitmap bitmap, String compressPath) {
		return ImageUtil.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG,compressPath);
	}


	/**
	 * 是否裁剪图片
	 */
	protected boolean isZoomPhoto() {
		// Defaults to no cropping; subclasses return true to route results through zoomPhoto.
		return false;
	}

	/**
	 * 图片处理完成后的回调
	 */
	protected void onActivityForResult() {
		
	}

	/**
	 * 返回处理后的图片
	 */
	protected Bitmap getBitmap() {
		return bitmap;
	}
	
	/**
	 * 返回上传图片的路径
	 */
	protected String getUploadPath() {
		return currentPath;
	}


	/**
	 * 返回裁剪输出的尺寸
	 */
	protected int getOutput() {
		// Side length in pixels used for both outputX and outputY.
		return 200;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		/**
		 * 退出的时候清理file文件夹
		 */
		try{
			// Deletes the whole upload directory, including the camera, compress and crop files,
			// so paths handed out earlier no longer exist. Failures are ignored.
			File uploadFile = new File( LibIOUtil.getUploadPath(getApplicationContext()));
			LibIOUtil.deleteFolder(uploadFile);
		}catch(Exception e){
			
		}
		if(bitmap !=null && !bitmap.isRecycled()){
    		// Frees the pixel memory; the field is nulled so getBitmap returns null afterwards.
    		bitmap.recycle();
    		bitmap = null;
		}
	}
	
}
