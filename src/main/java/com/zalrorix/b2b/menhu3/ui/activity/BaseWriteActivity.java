/*
 * Base activity that lets a screen write, forward or comment on posts through bottom dialogs and
 * report each outcome with a toast. getCrileType decides in initData and initViews which request
 * helpers and dialogs are built: CRICLE_LIST_TYPE builds only the write dialog and its helpers,
 * any other value builds the comment and transmit pairs. All dialogs share one listener, which
 * fills the matching helper from the dialog text and submits a background task to dataPool with a
 * WRITE_WEIBO, TRANSMIT_WEIBO or COMMENT_WEIBO code. The single dataServiceHelper's postExecute
 * tells the requests apart by comparing params[0] with those same codes. It then toasts, closes
 * the dialog and calls the subclass hooks.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataUploadAsyncTask;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.service.helper.NetReqType;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.net.CricleXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.CricleXmlHelper.ReqType;
import com.zalrorix.b2b.menhu3.service.net.UploadImgXmlHelper;
import com.zalrorix.b2b.menhu3.ui.view.WriteCricleDialog;
import com.zalrorix.b2b.menhu3.ui.view.WriteCricleDialog.WriteCricleListener;

public class BaseWriteActivity extends BasePhotoActivity {

	/**
	 * Screen kinds returned by getCrileType: 1 selects the write dialog, any other value selects
	 * the comment and transmit dialogs.
	 */
	public static final int CRICLE_LIST_TYPE = 1;// 圈子
	public static final int CRICLE_DETAIL_TYPE = 2;// 圈子详情

	private DataServiceHelper dataServiceHelper;
	protected DataAsyncTaskPool dataPool;
	protected DataXmlAsyncTask dataAsyncTask;
	private DataUploadAsyncTask dataUploadAsyncTask;

	protected WriteCricleDialog writeDialog;// 发送微博
	private CricleXmlHelper writeXmlHelper;// 发送微博

	private UploadImgXmlHelper uploadImgXmlHelper;

	protected WriteCricleDialog transmitDialog;// 转发
	private CricleXmlHelper transmitXmlHelper;// 转发

	protected WriteCricleDialog commentDialog;// 评论
	private CricleXmlHelper commentXmlHelper;

	/**
	 * Request codes passed to dataPool.execute; they share values with the screen kinds above but
	 * are a separate set, matched only in postExecute.
	 */
	public static final int WRITE_WEIBO = 1;
	public static final int TRANSMIT_WEIBO = 2;
	public static final int COMMENT_WEIBO = 3;

	/**
	 * Shared by every dialog created in initViews, so each callback must use only the helpers that
	 * initData built for the current screen kind.
	 */
	private WriteCricleListener listener = new WriteCricleListener() {

		@Override
		public void localPhoto() {
			localPhotoListener();
		}

		@Override
		public void cameraPhoto() {
			cameraPhotoListener();
		}

		@Override
		public void sendWeibo(String body) {
			onSendPre();
			// currentPath is non-null only after onActivityForResult accepted a photo, so the
			// image branch uploads picture and text together through uploadImgXmlHelper.
			if (currentPath != null) {// 发送图片
				uploadImgXmlHelper.updateData(currentPath, body);
				dataUploadAsyncTask = new DataUploadAsyncTask(TAG,
						dataServiceHelper, uploadImgXmlHelper,
						ResultType.NONE);
				dataPool.execute(dataUploadAsyncTask, WRITE_WEIBO);
			} else {
				// Without a photo the post goes as a text-only request, with an empty id and a
				// false flag.
				writeXmlHelper.updateData(body, "", false);
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
						writeXmlHelper, NetReqType.HTTP_CLIENT, false);
				dataPool.execute(dataAsyncTask, WRITE_WEIBO);
			}

		}

		@Override
		public void transmitWeibo(String body) {
			onTransmitPre();
			// The target id comes from getContentId, which a subclass overrides for the content
			// being forwarded or commented.
			transmitXmlHelper.updateData(body, getContentId(), false);
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					transmitXmlHelper, NetReqType.HTTP_CLIENT, false);
			dataPool.execute(dataAsyncTask, TRANSMIT_WEIBO);
		}

		@Override
		public void commentWeibo(String body, boolean isRck) {
			onCommentPre();
			commentXmlHelper.updateData(body, getContentId(), isRck);
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					commentXmlHelper, NetReqType.HTTP_CLIENT, false);
			dataPool.execute(dataAsyncTask, COMMENT_WEIBO);
		}

	};

	/**
	 * Only the helpers for the current screen kind are created here; the others stay null.
	 */
	@Override
	protected void initData() {
		super.initData();
		if (getCrileType() == CRICLE_LIST_TYPE) {
			writeXmlHelper = new CricleXmlHelper(getApplicationContext(),
					ReqType.WRITE_WEIBO);
			uploadImgXmlHelper = new UploadImgXmlHelper(getApplicationContext());
		} else {
			commentXmlHelper = new CricleXmlHelper(getApplicationContext(),
					ReqType.COMMENT_WEIBO);
			transmitXmlHelper = new CricleXmlHelper(getApplicationContext(),
					ReqType.TRANSMIT_WIEBO);
		}
		dataPool = new DataAsyncTaskPool();
		// preExecute and doInBackground do nothing here; the work that matters happens in
		// postExecute once a task ends.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {

			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// The hook runs for every finished request before the result is inspected, so a
				// subclass can hide progress on both success and failure.
				onPostExecute();
				Integer integer = (Integer) params[0];
				// A null result counts as a failed request, and the failure text is picked by the
				// request code.
				if (result == null) {
					if (integer == WRITE_WEIBO) {
						ToastUtil
								.warnMessageByStr(
										getApplicationContext(),
										resourceUtil.getString("send_blog_fail"));
					} else if (integer == TRANSMIT_WEIBO) {
						ToastUtil
								.warnMessageByStr(
										getApplicationContext(),
										resourceUtil
												.getString("transmit_blog_fail"));
					} else if (integer == COMMENT_WEIBO) {
						ToastUtil
								.warnMessageByStr(
										getApplicationContext(),
										resourceUtil
												.getString("comment_blog_fail"));
					}
				} else if (result instanceof ErrorModel) {
					ErrorModel model = (ErrorModel) result;
					ToastUtil.warnMessageByStr(getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(
									getApplicationContext(),
									model.getErrorCode()));
				} else {
					// Any other result is read as a string status: "0" is success, and anything
					// else shows the failure text. For example, "0" for COMMENT_WEIBO shows
					// comment_blog_succ, cancels commentDialog and calls onCommentSucc, while "1"
					// shows comment_blog_fail and leaves the dialog open.
					String data = (String) result;
					if (data.equals("0")) {
						if (integer == WRITE_WEIBO) {
							ToastUtil.warnMessageByStr((getApplicationContext()),
									resourceUtil.getString("send_blog_succ"));
							writeDialog.cancel();
							onSendSucc();
						} else if (integer == TRANSMIT_WEIBO) {
							ToastUtil.warnMessageByStr((getApplicationContext()),
									resourceUtil
											.getString("transmit_blog_succ"));
							// A successful forward closes its dialog but has no success hook,
							// unlike send and comment.
							transmitDialog.cancel();
						} else if (integer == COMMENT_WEIBO) {
							ToastUtil.warnMessageByStr((getApplicationContext()),
									resourceUtil
											.getString("comment_blog_succ"));
							commentDialog.cancel();
							onCommentSucc();
						}
					} else {
						if (integer == WRITE_WEIBO) {
							ToastUtil
									.warnMessageByStr(
											getApplicationContext(),
											resourceUtil
													.getString("send_blog_fail"));
						} else if (integer == TRANSMIT_WEIBO) {
							ToastUtil
									.warnMessageByStr(
											getApplicationContext(),
											resourceUtil
													.getString("transmit_blog_fail"));
						} else if (integer == COMMENT_WEIBO) {
							ToastUtil
									.warnMessageByStr(
											getApplicationContext(),
											resourceUtil
													.getString("comment_blog_fail"));
						}
					}

				}
			}
		};
	}

	/**
	 * The dialogs are built to match initData's helpers. The null checks below then set bottom
	 * gravity and the slide style only on the dialogs that exist.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		if (getCrileType() == CRICLE_LIST_TYPE) {
			writeDialog = new WriteCricleDialog(this, resourceUtil
					.getStyleId("tool_dialog"), resourceUtil
					.getString("write_weibo_title"), WriteCricleDialog.CrileType.WRITE_WEIBO);
			writeDialog.setCancelable(true);
			writeDialog.setListener(listener);
		} else {
			commentDialog = new WriteCricleDialog(this, resourceUtil
					.getStyleId("tool_dialog"), resourceUtil
					.getString("comment_weibo_title"), WriteCricleDialog.CrileType.COMMENT_WEIBO);
			commentDialog.setCancelable(true);
			commentDialog.setListener(listener);

			transmitDialog = new WriteCricleDialog(this, resourceUtil
					.getStyleId("tool_dialog"), resourceUtil
					.getString("transmit_weibo_title"), WriteCricleDialog.CrileType.TRANSMIT_WEIBO);
			transmitDialog.setCancelable(true);
			transmitDialog.setListener(listener);
		}
		if (writeDialog != null) {
			Window shareWindow = writeDialog.getWindow();
			shareWindow.setGravity(Gravity.BOTTOM);
			shareWindow.setWindowAnimations(resourceUtil.getStyleId("dialog_style"));
		}
		if (transmitDialog != null) {
			Window shareWindow = transmitDialog.getWindow();
			shareWindow.setGravity(Gravity.BOTTOM);
			shareWindow.setWindowAnimations(resourceUtil.getStyleId("dialog_style"));
		}
		if (commentDialog != null) {
			Window shareWindow = commentDialog.getWindow();
			shareWindow.setGravity(Gravity.BOTTOM);
			shareWindow.setWindowAnimations(resourceUtil.getStyleId("dialog_style"));
		}
	}

	/**
	 * Clears any earlier photo selection so each new post starts text-only. The width is set to
	 * the full display width once the dialog is shown.
	 */
	protected void showWriteDialog() {
		if (writeDialog != null) {
			if (bitmap != null && bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			currentPath = null;
			writeDialog.updateImgView(null);
			writeDialog.show();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			LayoutParams lp = writeDialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			writeDialog.getWindow().setAttributes(lp);
		}
	}

	/**
	 * Shows the forward dialog stretched to the display width; nothing happens on screens where it
	 * was not created.
	 */
	protected void showTransmitDialog() {
		if (transmitDialog != null) {
			transmitDialog.show();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			LayoutParams lp = transmitDialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			transmitDialog.getWindow().setAttributes(lp);
		}
	}

	/**
	 * Shows the comment dialog at full display width, only if this screen kind created it.
	 */
	protected void showCommentDialog() {
		if (commentDialog != null) {
			commentDialog.show();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			LayoutParams lp = commentDialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			commentDialog.getWindow().setAttributes(lp);
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
	}

	/**
	 * After a photo pick, the thumbnail is shown only when the write dialog exists and both bitmap
	 * and path are usable. Otherwise currentPath is cleared so sendWeibo falls back to a text-only
	 * request.
	 */
	@Override
	public void onActivityForResult() {
		super.onActivityForResult();
		LogUtil.i(
				"",
				"get photo finish,your bitmap" + bitmap + ",your upload path="
						+ currentPath);
		if (writeDialog != null && bitmap != null && !bitmap.isRecycled()
				&& currentPath != null) {
			writeDialog.updateImgView(bitmap);
		} else {
			currentPath = null;
		}
	}

	/**
	 * 获得圈子类型
	 * 
	 * @return
	 */
	protected int getCrileType() {
		// The base returns the list kind, so unless a subclass overrides this, only the write
		// dialog and its helpers are built.
		return CRICLE_LIST_TYPE;
	}

	/**
	 * 获得id
	 * 
	 * @return
	 */
	public String getContentId() {
		// The base returns null; forward and comment requests pass whatever a subclass returns
		// here as the target id.
		return null;
	}

	/**
	 * Only the image upload task is cancelled on destroy; the text request task is not touched.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataUploadAsyncTask != null) {
			dataUploadAsyncTask.cancel(true);
		}
	}
	
	/**
	 * Empty hook called before a comment request is built, for example to show progress.
	 */
	protected void onCommentPre(){
		
	}
	
	protected void onTransmitPre(){
		
	}
	
	protected void onSendPre(){
		
	}
	
	/**
	 * Empty hook called at the start of every postExecute, before the result is checked.
	 */
	protected void onPostExecute(){
		
	}
	
	/**
	 * Empty hook called only after a comment returns "0" and its dialog is cancelled.
	 */
	protected void onCommentSucc(){
		
	}
	
	/**
	 * Empty hook called only after a new post returns "0" and the write dialog is cancelled.
	 */
	protected void onSendSucc(){
		
	}
	
}
