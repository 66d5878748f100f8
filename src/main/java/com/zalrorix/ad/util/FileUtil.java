/*
 * Saves and reads images and other files in one folder under the external storage root, named when
 * the object is built, with most paths formed as root, separator, folder name and file name.
 * SaveFile creates the folder if needed, writes a bitmap as PNG or JPEG according to the file's
 * extension, and returns the written path or null. loadFile decodes a stored image, optionally
 * downsampled by its size on disk. The other methods check, fetch or clear files in that folder
 * and clean up file names.
 */
package com.zalrorix.ad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本类功能是文件操作
 * @Package com.zalrorix.ad.util
 * @ClassName: FileUtil.java
 */
public class FileUtil {

	private String mDirName = null;
	/**
	 * Read once when the instance is created; every later path in this class reuses it.
	 */
	private final String SDCARDPATH = Environment.getExternalStorageDirectory().getPath();

	public FileUtil(String DirName) {
		mDirName = DirName;
	}
	/**
	 *@Description: 获得sdcard路径
	* @return
	 */
	public String getSDCardPath() {
		return SDCARDPATH;
	}
	/**
	 * @Description:获得文件夹全路径
	* @return
	 */
	public String getDirPath() {
		return SDCARDPATH + File.separator + mDirName;
	}
	/**
	 * 保存文件到sdcard
	 * @param filename		文件名称
	 * @param bitmap		图片对象
	 * @return
	 */
	public String SaveFile(String filename, Bitmap bitmap) {
		// 判断文件夹是否存在，如果不存在，则创建文件夹
		if (!isExistDir(mDirName)) {
			// isExistDir also returns false when storage is not mounted, and createDir then does
			// nothing either, so the write below fails and null is returned.
			createDir(mDirName);
		}
		FileOutputStream fOut = null;
		String path = null;
		try {
			File file = new File(SDCARDPATH + File.separator + mDirName + File.separator + filename);
			// An existing file is deleted instead of reused; the FileOutputStream opened below
			// creates it again, so either branch ends with an empty file being written.
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
			}
			try {
				fOut = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			// The extension is the text after the first dot, so "ad.png" gives "png". Any other
			// extension matches neither branch, so no image data is written, yet the path is still
			// returned.
			String type = getFileExtenName(filename);
			if ("png".equalsIgnoreCase(type)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			} else if ("jpg".equalsIgnoreCase(type)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			}
			fOut.flush();
			// path is set only after flush succeeds; an IOException above leaves it null.
			path = file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	/**
	 * 获取图片
	 * @param filename		文件名称
	 * @param isUseOption	是否压缩图片
	 * @return
	 */
	public Bitmap loadFile(String filename, boolean isUseOption)
			throws FileNotFoundException {
		Bitmap resizeBmp = null;
		File file = new File(SDCARDPATH + File.separator + mDirName
				+ File.separator + filename);
		if (!file.exists()) {
			throw new FileNotFoundException();
		} else {

			if (isUseOption) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The sample size grows with the byte size of the file. For example, a 102400-byte
				// file is at least 51200 and under 307200, so inSampleSize is 4 and the image
				// decodes at a quarter of its width and height.
				if (file.length() < 20480) { // 0-20k
					opts.inSampleSize = 1;
				} else if (file.length() < 51200) { // 20-50k
					opts.inSampleSize = 2;
				} else if (file.length() < 307200) { // 50-300k
					opts.inSampleSize = 4;
				} else if (file.length() < 819200) { // 300-800k
					opts.inSampleSize = 6;
				} else if (file.length() < 1048576) { // 800-1024k
					opts.inSampleSize = 8;
				} else {
					opts.inSampleSize = 10;
				}
				// 按文件大小选定的缩放比例解码
				resizeBmp = BitmapFactory.decodeFile(file.getPath(), opts);
			} else {
				resizeBmp = BitmapFactory.decodeFile(file.getPath());
			}
		}

		return resizeBmp;
	}
	/**
	 * 删除某个文件夹下的所有文件
	 */
	public void deleteAllFile() {
		File file = new File(SDCARDPATH + File.separator + mDirName);
		if (file.exists()) {
			File[] files = file.listFiles();
			// Only direct children are deleted; File.delete does not remove a subfolder that still
			// holds files.
			for (File childFile : files) {
				if (childFile.exists()) {
					childFile.delete();
				}
			}
		}
	}

	/**
	 * 根据文件全路径，获取文件名
	 * @param filepath
	 * @return
	 */
	public String getFileName(String filepath) {
		return replaceBlank(filepath);
	}

	/**
	 * 替换文件名中不合法字符
	 * @param str
	 * @return
	 */
	private String replaceBlank(String str) {
		String afterStr = str.replaceAll(":", "").replaceAll("/", "");
		int index = afterStr.lastIndexOf(".");
		if (index < 0) return afterStr;
		String prefix = afterStr.substring(0, index);
		String suffix = afterStr.substring(index, afterStr.length());
		prefix = prefix.replace(".", "");
		return prefix + suffix;
	}
	/**
	 * 根据文件名，获取文件扩展名
	 * @param name
	 * @return
	 */
	public String getFileExtenName(String name) {
		// The split is on a literal dot; a name with no dot yields one element, and the index
		// access then throws ArrayIndexOutOfBoundsException.
		String[] sss = name.split("\\.");
		return sss[1];
	}
	/**
	 * 判断文件是否存在
	 * @param filename
	 * @return
	 */
	public boolean isFileExist(String filename) {
		File file = new File(SDCARDPATH + File.separator + mDirName
				+ File.separator + filename);
		return file.exists();
	}
	/**
	 * 根据文件名称获取文件
	 * @param filename
	 * @return
	 */
	public File getFileClass(String filename) {
		File file = new File(SDCARDPATH + File.separator + mDirName
				+ File.separator + filename);
		if (!file.exists()) {
			// A missing file gives null instead of a File object, so callers must check for null.
			file = null;
		}
		return file;
	}
	/**
	 * 判断文件夹是否存在
	 * @param dirname
	 * @return
	 */
	public boolean isExistDir(String dirname) {
		boolean b_exist = false;
		if (isSdcardMounted()) {
			File file = new File(SDCARDPATH + File.separator + dirname);
			if (file != null && file.exists()) {
				b_exist = true;
			}
		}
		return b_exist;
	}
	/**
	 * 创建指定名称的文件夹
	 * @param dirname
	 * @return
	 */
	public boolean createDir(String dirname) {
		boolean result = false;
		if (isSdcardMounted()) {
			File file = new File(SDCARDPATH + File.separator + dirname);
			if (file != null) {
				if (!file.exists()) {
					file.mkdirs();
				}
				// true is returned whether the folder already existed or was just made; the result
				// of mkdirs is not checked.
				result = true;
			}
		}
		return result;
	}
	/**
	 * 判断sdcard设备是否已经挂载
	 * @return
	 */
	public boolean isSdcardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

}
