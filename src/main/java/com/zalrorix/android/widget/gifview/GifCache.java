/*
 * Fetches a GIF on a background thread, reusing a copy already downloaded under the URL's hash in
 * the GIF directory, and delivers an open stream on the UI thread. The stream passed to
 * onGifLoaded is not closed here, so the callback takes ownership of it.
 */
package com.zalrorix.android.widget.gifview;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrorix.android.api.util.HttpConnectionUtil;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.LibIOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载GIF到本地GIF目录(已下载过则直接用本地文件), 回调其输入流
 */
public class GifCache extends AsyncTask<Void, Void, InputStream> {

	private Context context;
	private String url;
	private GifCallback callback;

	/**
	 * GIF读取完成的回调, 失败时is为null
	 */
	public interface GifCallback {
		void onGifLoaded(InputStream is, String url);
	}

	public GifCache(Context context, String url, GifCallback callback) {
		this.context = context;
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected InputStream doInBackground(Void... params) {
		// 与图片查看器保存到相册时用的文件名一致: GIF目录 + url的hash
		File file = new File(LibIOUtil.getGIFPath(context) + AsyncTaskLoaderImage.getHash(url));
		if (!file.exists()) {
			// 下载失败时不会留下文件
			HttpConnectionUtil.downloadFile(url, file, context);
		}
		// Checked again instead of relying on the download call, because only a file left on disk
		// counts as success.
		if (file.exists()) {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(InputStream is) {
		callback.onGifLoaded(is, url);
	}

	/**
	 * AsyncTask calls this instead of onPostExecute once the task is cancelled, so without it the
	 * stream would never reach anyone who could close it.
	 */
	@Override
	protected void onCancelled(InputStream is) {
		// 已取消, 不再回调, 关闭打开的文件
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
