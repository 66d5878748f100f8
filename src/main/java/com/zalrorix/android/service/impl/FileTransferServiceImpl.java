/*
 * Downloads a file for callers of the file transfer service by keeping the Android context given
 * at construction and passing it, with the URL and target file, to HttpConnectionUtil.
 */
package com.zalrorix.android.service.impl;

import android.content.Context;

import com.zalrorix.android.api.util.HttpConnectionUtil;
import com.zalrorix.android.service.FileTransferService;

import java.io.File;

/**
 * 文件传输服务类
 */
public class FileTransferServiceImpl implements FileTransferService
{
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public FileTransferServiceImpl(Context context) 
	{
		super();
		this.context = context;
	}
	
	@Override
	public void downloadFile(String urlPath, File file) 
	{
		HttpConnectionUtil.downloadFile(urlPath, file, context);
	}
}
