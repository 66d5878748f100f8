/*
 * Base for detail screens that show a DetailModel passed in the starting intent and add share,
 * favorite, back, reply-list and comment-writing controls. initData builds the helpers and the
 * comment-result callback. initViews binds the views and reads the saved favorite state.
 * initWidgetActions wires the buttons, so the three must run in that order. Favoriting runs on a
 * plain thread and posts the outcome to mHandler, which updates isFavor and the button image on
 * the UI thread. A posted comment goes through the comment XML helper and an async task in
 * dataPool, and its result comes back to the shared dataServiceHelper callback.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.helper.FavorServiceHelper;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.net.CommentListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.b2b.menhu3.ui.view.GestureView;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.b2b.menhu3.ui.view.WriteContentDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 有收藏功能的详情页面的基类
 */
public abstract class BaseDetailToolActivity extends BaseShareActivity implements
		BoardConstant {

	/**
	 * Intent extra key under which the DetailModel travels; onRightBtnEvent reuses it when it
	 * forwards the model to the note list.
	 */
	public static final String INTENT_MODEL = "model";
	protected FavorServiceHelper favorServiceHelper;
	protected ImageButton shareBtn;
	protected ImageButton favorBtn;
	protected RelativeLayout bottomBox;
	/**
	 * Favorite state of model within the board given by getSelectId; read from storage in
	 * initFavorView and flipped only after a favor or unFavor call succeeds.
	 */
	protected boolean isFavor;
	protected TextView titleText;
	protected DetailModel model;

	protected GestureView gestureView;

	protected ImageButton backBtn;
	protected Button rightBtn;
	protected Button writeBtn;
	protected LoadingDialog myDialog;
	/**
	 * Fixed value passed to xmlHelper.update with every posted comment.
	 */
	private final int mode_do = 1;

	private CommentListXmlHelper xmlHelper;

	private DataXmlAsyncTask dataAsyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	protected String url;
	protected long enterId;
	/**
	 * Created while the activity is constructed, so runnables that worker threads post to it run
	 * on the UI thread.
	 */
	protected Handler mHandler = new Handler();
	@Override
	protected void initData() {
		super.initData();
		// The intent must carry a DetailModel under INTENT_MODEL, because getContentUrl is called
		// on it with no null check.
		model = (DetailModel) getIntent().getSerializableExtra(INTENT_MODEL);
		url  = model.getContentUrl();
		favorServiceHelper = new FavorServiceHelper(getApplicationContext());
		dataPool = new DataAsyncTaskPool();

		xmlHelper = new CommentListXmlHelper(getApplicationContext());
		// Callback for the comment task: the loading dialog is shown before the task starts,
		// doInBackground here does nothing, and postExecute turns the result into a toast.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				myDialog.show();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object object,
					Object... params) {
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
				// A null result is ignored. An ErrorModel shows its converted error code. Any
				// other result is treated as a BaseModel, whose message is shown when isError is
				// true. A LoginResult without an error shows its message, and only a result of
				// "yes" counts as a posted comment and closes both dialogs.
				if (object != null) {
					if (object instanceof ErrorModel) {
						ErrorModel errorModel = (ErrorModel) object;
						ToastUtil.warnMessageByStr(
								getApplicationContext(),
								ErrorCodeUtil.convertErrorCode(
										getApplicationContext(),
										errorModel.getErrorCode()));
					} else {
						BaseModel result = (BaseModel) object;
						if (result.isError()) {
							ToastUtil.warnMessageByStr(
									getApplicationContext(),
									ErrorCodeUtil.convertErrorCode(
											getApplicationContext(),
											result.getMsg()));
						} else if (object instanceof LoginResult) {
							LoginResult entity = (LoginResult) object;
							ToastUtil.warnMessageByStr(getApplicationContext(),
									entity.getMsg());
							if (entity.getResult().equals("yes")) {
								sendNoteSucc();
								hideShareDialog();
							}
						}
					}
				}
			}

		};
	}

	@Override
	protected void initViews() {
		super.initViews();
		shareBtn = (ImageButton) findViewById(resourceUtil
				.getViewId("share_icon"));
		favorBtn = (ImageButton) findViewById(resourceUtil
				.getViewId("favor_icon"));
		bottomBox = (RelativeLayout) findViewById(resourceUtil
				.getViewId("bottom_bar_box"));
		titleText = (TextView) findViewById(resourceUtil
				.getViewId("detail_title_text"));
		TouchUtil.createTouchDelegate(shareBtn, 20);
		View view = findViewById(resourceUtil.getViewId("content_frame"));
		// The swipe-to-close gesture is wired only when the layout's content_frame is a
		// GestureView; any other view leaves gestureView null.
		if (view instanceof GestureView) {
			gestureView = (GestureView) view;
			gestureView
					.setOnGestureListener(new GestureView.OnGestureListener() {

						@Override
						public void onGesture() {
							finish();
						}
					});
		}

		backBtn = (ImageButton) findViewById(resourceUtil
				.getViewId("menu_left_btn"));
		rightBtn = (Button) findViewById(resourceUtil
				.getViewId("menu_right_btn"));
		writeBtn = (Button) findViewById(resourceUtil
				.getViewId("write_content_btn"));
		TouchUtil.createTouchDelegate(writeBtn, 30);

		rightBtn.setText(resourceUtil.getString("top_reply_text"));
		myDialog = new LoadingDialog(this, resourceUtil.getStyleId("my_dialog"));
		myDialog.setCancelable(false);

		// The dialog is not cancelable, yet this listener lets the back key cancel it; returning
		// true for every key keeps all keys from reaching the dialog's own handling.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
		initFavorView();
	}

	/**
	 * Reads the stored favorite state for this board and item and picks the pressed or normal
	 * icon; onResume calls it again, so a change made on another screen shows on return.
	 */
	protected void initFavorView() {
		isFavor = favorServiceHelper.isFavor(getSelectId(), model.getId());
		if (isFavor) {
			favorBtn.setBackgroundResource(resourceUtil
					.getDrawableId("bottom_favor_icon_p"));
		} else {
			favorBtn.setBackgroundResource(resourceUtil
					.getDrawableId("bottom_favor_icon_n"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initFavorView();
	}

	@Override
	protected void initWidgetActions() {
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		writeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writing a comment needs a logged-in user; without one, a warning toast is shown
				// and the login screen is started instead.
				if (LoginUtil.isLogin(BaseDetailToolActivity.this)) {
					showWriteDialog();
				} else {
					ToastUtil.warnMessageById(getApplicationContext(),
							"no_login_warn");
					LoginUtil.startLoginActivity(BaseDetailToolActivity.this);
				}
			}
		});
		favorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLogin = LoginUtil
						.isLogin(getApplicationContext());
				if (!isLogin) {
					ToastUtil.warnMessageById(getApplicationContext(),
							"no_login_warn");
					LoginUtil.startLoginActivity(BaseDetailToolActivity.this);
				} else {
					// The current flag decides the action: an item that is not a favorite is
					// added, with model stored as JSON, and a favorite is removed. The helper call
					// runs off the UI thread, and the toast, flag and icon change are posted back
					// through mHandler.
					if (!isFavor) {
						new Thread() {
							public void run() {
								Gson gson = new Gson();
								final boolean isFavorSucc = favorServiceHelper
										.favor(getSelectId(), model.getId(),
												gson.toJson(model));
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										if (isFavorSucc) {
											ToastUtil.warnMessageById(
													getApplicationContext(),
													"favor_succ");
											isFavor = true;
											favorBtn.setBackgroundResource(resourceUtil
													.getDrawableId("bottom_favor_icon_p"));
										} else {
											ToastUtil
													.warnMessageById(
															getApplicationContext(),
															"favor_fail");
										}
									}
								});
							}
						}.start();
					} else {
						new Thread() {
							public void run() {
								final boolean unFavorSucc = favorServiceHelper
										.unFavor(getSelectId(), model.getId());
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										if (unFavorSucc) {
											ToastUtil.warnMessageById(
													getApplicationContext(),
													"un_favor_succ");
											isFavor = false;
											favorBtn.setBackgroundResource(resourceUtil
													.getDrawableId("bottom_favor_icon_n"));
										} else {
											ToastUtil
													.warnMessageById(
															getApplicationContext(),
															"un_favor_fail");
										}
									}
								});
							}
						}.start();
					}
				}
			}
		});

		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRightBtnEvent();
			}
		});

		// writeDialog comes from the parent class. Each posted text becomes a request with
		// section_id, id and content, and a new DataXmlAsyncTask runs it in dataPool and reports
		// to dataServiceHelper.
		writeDialog
				.setOnPostingListener(new WriteContentDialog.OnPostingListener() {

					@Override
					public void posting(String content) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("section_id", getSelectId() + "");
						map.put("id", model.getId() + "");
						map.put("content", content);
						xmlHelper.update(mode_do, map);
						dataAsyncTask = new DataXmlAsyncTask(TAG,
								dataServiceHelper, xmlHelper);
						dataPool.execute(dataAsyncTask);
					}
				});
	}

	/**
	 * Board id used to scope favorites, the comment request and the note list.
	 */
	protected abstract int getSelectId();

	/**
	 * Share text is the share_new_url string filled with the app name and the title, followed by
	 * the download_app_url string; a missing model or an empty title leaves an empty title slot.
	 */
	@Override
	protected String setDefaultShareContent() {
		String title = "";
		if (model != null) {
			if (!TextUtils.isEmpty(model.getTitle())) {
				title = model.getTitle();
			}
		}
		String defaultContent = StringBundleUtil.resolveString(
				resourceUtil.getStringId("share_new_url"), new String[] {
						AppUtil.getAppName(getApplicationContext()),
						title}, getApplicationContext());
		defaultContent = defaultContent
				+ resourceUtil.getString("download_app_url");
		return defaultContent;

	}

	@Override
	protected String setTitle() {
		String title = "";
		if (model != null) {
			if (!TextUtils.isEmpty(model.getTitle())) {
				title = model.getTitle();
			}
		}
		return title;
	}

	/**
	 * Returns the model's share URL as it is, or an empty string when there is no model.
	 */
	@Override
	protected String setShareUrl() {
		String title = "";
		if (model != null) {
			title = model.getShareUrl();
		}
		return title;
	}

	@Override
	protected String setDetail() {
		String title = "";
		if (model != null) {
			title = model.getContent();
		}
		return title;
	}

	/**
	 * Opens the note list with the same model and board id; subclasses can override it to change
	 * what the right button does.
	 */
	protected void onRightBtnEvent() {
		Intent intent = new Intent(BaseDetailToolActivity.this,
				NoteListActivity.class);
		intent.putExtra(INTENT_MODEL, model);
		intent.putExtra("selectId", getSelectId());
		startActivity(intent);
	}

	/**
	 * Hook called after a comment is accepted; by default it closes the write dialog.
	 */
	protected void sendNoteSucc() {
		hideWriteDialog();
	}
}
