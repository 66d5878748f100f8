package com.zalrorix.android.service;

import java.io.File;

/**
 * Saves the content found at urlStr into the given file.
 */
public interface FileTransferService {
	/**
	 * 下载文件
	 * 
	 * @param urlStr
	 * @param file
	 */
	public void downloadFile(String urlStr, File file);
}
