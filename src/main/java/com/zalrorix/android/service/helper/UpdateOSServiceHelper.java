/*
 * Checks the server for a newer app version, offers it in a dialog, downloads it and opens the
 * system installer. checkUpdate builds a DataServiceHelper and runs an UpdateAsyncTask through
 * DataAsyncTaskPool. The task's getData asks UpdateServiceImpl for an UpdateModel, and postExecute
 * passes the result to the optional caller callback first. Only an UpdateModel whose isUpdate() is
 * true leads to showUpdateDialog. On confirmation, download shows an ongoing notification, flags
 * the update as running via UpdateServiceHelper, and fetches the package on a plain thread. It
 * then returns to the main looper to clear the notification and either install or warn.
 */
package com.zalrorix.android.service.helper;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.zalrorix.android.model.UpdateModel;
import com.zalrorix.android.service.FileTransferService;
import com.zalrorix.android.service.UpdateService;
import com.zalrorix.android.service.impl.FileTransferServiceImpl;
import com.zalrorix.android.service.impl.UpdateServiceImpl;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.ToastUtil;

import java.io.File;

/**
 * 版本更新：后台检查新版本，有新版本时提示下载，下载完成后打开安装
 */
public class UpdateOSServiceHelper {
	// 日志TAG信息
	private static final String TAG = "UpdateOSServiceHelper";
	// 下载通知id
	private static final int DOWNLOAD_NOTIFY_ID = 1001;

	/**
	 * 检查更新
	 * 
	 * @param context 上下文（Activity，用于显示更新对话框）
	 * @param appId 应用id
	 * @param companyId 企业id
	 * @param packageType 安装包类型
	 * @param sort 排序号
	 */
	public static void checkUpdate(Context context, String appId,
			String companyId, String packageType, String sort) {
		// Same as the full overload with no callback, so only the dialog reacts to the result.
		checkUpdate(context, appId, companyId, packageType, sort, null);
	}

	/**
	 * 检查更新，检查前后回调 updateImplHelper（UI线程）
	 * 
	 * @param context 上下文（Activity，用于显示更新对话框）
	 * @param appId 应用id
	 * @param companyId 企业id
	 * @param packageType 安装包类型
	 * @param sort 排序号
	 * @param updateImplHelper 回调，结果为 UpdateModel 或 ErrorModel
	 */
	public static void checkUpdate(final Context context, String appId,
			String companyId, String packageType, String sort,
			final UpdateImplHelper updateImplHelper) {
		// The callback is captured here and invoked from preExecute and postExecute. The doc
		// comment above says these run on the UI thread, which the dialog needs.
		DataServiceHelper dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				if (updateImplHelper != null) {
					updateImplHelper.onPreExecute();
				}
			}

			@Override
			public Object doInBackground(Object... values) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... values) {
				if (updateImplHelper != null) {
					updateImplHelper.onPostExecute(result);
				}
				// Errors, a null result and an UpdateModel with isUpdate() false reach only the
				// callback; no dialog is shown for them.
				if (result instanceof UpdateModel && ((UpdateModel) result).isUpdate()) {
					showUpdateDialog(context, (UpdateModel) result);
				}
			}
		};
		// The task keeps the application context for its own work, while the dialog later uses the
		// Context passed in, which must be able to host a window.
		UpdateAsyncTask asyncTask = new UpdateAsyncTask(dataServiceHelper,
				context, appId, companyId, packageType, sort);
		new DataAsyncTaskPool().execute(asyncTask);
	}

	/**
	 * 显示更新对话框
	 */
	private static void showUpdateDialog(final Context context, final UpdateModel updateModel) {
		ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
		// Title and button texts come from string resources looked up by name through
		// ResourceUtil.
		new AlertDialog.Builder(context)
				.setTitle(resourceUtil.getString("update_title"))
				.setMessage(updateModel.getDescribe())
				.setPositiveButton(resourceUtil.getString("update_ok"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Uses the application context so the download and install do not
								// depend on the dialog's Activity staying alive.
								download(context.getApplicationContext(), updateModel.getUrl());
							}
						})
				.setNegativeButton(resourceUtil.getString("update_cancel"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * 后台下载新版本，下载中在通知栏提示，完成后打开安装
	 */
	private static void download(final Context context, final String url) {
		final ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
		// Builds the download notification from a named layout, with its title and progress text
		// filled from named resources.
		final NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = resourceUtil.getString("download_title");
		Notification notification = new Notification(context.getApplicationInfo().icon,
				title, System.currentTimeMillis());
		RemoteViews views = new RemoteViews(context.getPackageName(),
				resourceUtil.getLayoutId("download_warn"));
		views.setTextViewText(resourceUtil.getViewId("download_title"), title);
		views.setTextViewText(resourceUtil.getViewId("download_progress_text"),
				resourceUtil.getString("download_progress"));
		// Indeterminate progress bar (max 100, progress 0); no progress updates are sent while
		// downloading.
		views.setProgressBar(resourceUtil.getViewId("download_progressbar"), 100, 0, true);
		notification.contentView = views;
		// The content intent wraps an empty Intent.
		notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
		// Ongoing flag keeps the notification up until the explicit cancel on the main thread.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(DOWNLOAD_NOTIFY_ID, notification);

		// The updating flag is set before the thread starts and cleared after downloadFile
		// returns, whether or not the file arrived.
		UpdateServiceHelper.updateIng(context, true);
		final Handler handler = new Handler(Looper.getMainLooper());
		// Network and file I/O run on this thread so the caller's thread is not blocked.
		new Thread() {
			@Override
			public void run() {
				// Fixed path in internal storage named after the package, so each download writes
				// to the same file.
				final File file = new File(context.getFilesDir(),
						context.getPackageName() + ".apk");
				LogUtil.i(TAG, "download " + url + " to " + file.getAbsolutePath());
				FileTransferService fileTransferService = new FileTransferServiceImpl(context);
				fileTransferService.downloadFile(url, file);
				// Makes the file readable by all, so the installer, running outside this app, can
				// read it from private storage.
				file.setReadable(true, false);
				UpdateServiceHelper.updateIng(context, false);
				// Cancelling the notification, starting the installer and showing a toast are
				// posted to the main looper rather than done on the worker thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						notificationManager.cancel(DOWNLOAD_NOTIFY_ID);
						// Success is judged only by whether the file exists after the download
						// call.
						if (file.exists()) {
							install(context, file);
						} else {
							ToastUtil.warnMessageById(context, "download_fail");
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 打开安装界面
	 */
	private static void install(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// The context here is the application context, not an Activity, so starting an activity
		// from it needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 检查更新的启动器，通过 UpdateService 访问服务器
	 */
	private static class UpdateAsyncTask extends BaseDataAsyncTask {
		private String appId;
		private String companyId;
		private String packageType;
		private String sort;

		public UpdateAsyncTask(DataServiceHelper dataServiceHelper, Context context,
				String appId, String companyId, String packageType, String sort) {
			super(UpdateOSServiceHelper.TAG, dataServiceHelper);
			// Stores the application context rather than the Activity passed in.
			this.context = context.getApplicationContext();
			this.appId = appId;
			this.companyId = companyId;
			this.packageType = packageType;
			this.sort = sort;
		}

		@Override
		protected Object getData() {
			// getData queries the server with the four request values given to the constructor.
			UpdateService updateService = new UpdateServiceImpl(context);
			return updateService.getUpdateModel(appId, companyId, packageType, sort);
		}
	}

}
