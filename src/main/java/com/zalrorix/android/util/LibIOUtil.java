/*
 * Provides stream-to-string conversion, folder paths under an app root, recursive folder deletion,
 * and copying an image into the public Pictures folder. Each folder getter goes through
 * getDirPath, which resolves the root with getAppPath, appends the folder name and a separator,
 * and creates the folder if it is absent. The root is chosen again on every call, so returned
 * paths change if external storage is mounted or unmounted between calls.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件、目录操作
 * 
 * 目录：SD卡可用时为 SD卡/包名/，否则为应用自身的files目录；返回的路径以"/"结尾
 */
public class LibIOUtil {

	private static final String IMAGE_DIR = "image";
	private static final String GIF_DIR = "gif";
	private static final String UPLOAD_DIR = "upload";
	private static final String LOG_DIR = "log";
	private static final String UPLOAD_CAMERA_FILE = "camera";

	/**
	 * 输入流转为字符串(UTF-8)
	 */
	public static String convertStreamToStr(InputStream is) {
		// Reads in 1 KB chunks and decodes only once at the end, so a multibyte UTF-8 character
		// split across chunks still decodes correctly. Closing the stream is attempted in every
		// case, and a read error returns null.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean getExternalStorageState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 应用根目录
	 */
	private static String getAppPath(Context context) {
		File dir;
		if (getExternalStorageState()) {
			dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		} else {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 应用根目录下的子目录，不存在时创建
	 */
	private static String getDirPath(Context context, String name) {
		String path = getAppPath(context) + name + File.separator;
		File dir = new File(path);
		if (!dir.exists()) {
			// The path is returned whether or not mkdirs succeeds; isDirExist can confirm that the
			// folder exists.
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 图片缓存目录
	 */
	public static String getImagePath(Context context) {
		return getDirPath(context, IMAGE_DIR);
	}

	/**
	 * GIF图片缓存目录
	 */
	public static String getGIFPath(Context context) {
		return getDirPath(context, GIF_DIR);
	}

	/**
	 * 上传图片的临时目录
	 */
	public static String getUploadPath(Context context) {
		return getDirPath(context, UPLOAD_DIR);
	}

	/**
	 * 拍照图片的保存路径
	 */
	public static String getUploadCameraPath(Context context) {
		return getUploadPath(context) + UPLOAD_CAMERA_FILE + ".jpg";
	}

	/**
	 * 第index张拍照图片的保存路径
	 */
	public static String getUploadCameraPath(Context context, int index) {
		// For example, index 2 gives <root>/upload/camera_2.jpg, while the version without an
		// index gives camera.jpg in the same folder.
		return getUploadPath(context) + UPLOAD_CAMERA_FILE + "_" + index + ".jpg";
	}

	/**
	 * 日志目录
	 */
	public static String getLogPath(Context context) {
		return getDirPath(context, LOG_DIR);
	}

	public static boolean isDirExist(String path) {
		File dir = new File(path);
		return dir.exists() && dir.isDirectory();
	}

	public static boolean isFileExist(String path) {
		File file = new File(path);
		return file.exists() && file.isFile();
	}

	/**
	 * 删除文件夹及其中的所有文件
	 */
	public static boolean deleteFolder(File folder) {
		if (!folder.exists()) {
			return false;
		}
		// Children are deleted first because File.delete fails on a non-empty directory. Child
		// failures are ignored, so the result reports only whether the top folder itself was
		// removed.
		if (folder.isDirectory()) {
			File[] files = folder.listFiles();
			if (files != null) {
				for (File file : files) {
					deleteFolder(file);
				}
			}
		}
		return folder.delete();
	}

	/**
	 * 把图片文件复制到系统相册目录，并通知媒体库扫描
	 * 
	 * @param srcPath 图片文件
	 * @param fileName 相册中的文件名
	 */
	public static boolean addToSysGallery(Context context, String srcPath, String fileName) {
		File src = new File(srcPath);
		if (!src.exists()) {
			return false;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			return false;
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// An existing file with the same name in Pictures is overwritten, since FileOutputStream
		// truncates it.
		File dest = new File(dir, fileName);
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
		// The scan broadcast is sent only after a successful copy, so the media library picks up
		// the new file; any copy error has already returned false.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
		return true;
	}
}
