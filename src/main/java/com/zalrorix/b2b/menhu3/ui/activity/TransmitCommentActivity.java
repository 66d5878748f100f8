/*
 * A single screen for writing either a comment or a repost, chosen by the SUBMIT_TYPE extra.
 * initData reads the extras and builds the loading dialog, task pool and JSON helper. initViews
 * binds the widgets. initWidgetActions wires the length limit and the submit button. Submitting
 * fills jsonHelper and runs a DataJsonAsyncTask in the pool; dataServiceHelper shows the dialog
 * before the task and passes its result to updateView. updateView closes the screen and sends a
 * refresh broadcast only on an "yes" result.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.service.net.TransmitCommentJsonHelper;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

/**
 * 转发，评论的界面
 */
public class TransmitCommentActivity extends BaseFragmentActivity implements Menhu3Constant {

	/* 转发 */
	public static final int TRANSMIT_TYPE = 2;
	/* 提交类型 */
	public static final String SUBMIT_TYPE = "submit_type";
	/* 评论类型 */
	public static final int COMMENT_TYPE = 1;
	/* 微博Id */
	public static final String WEIBO_ID = "weibo_id";
	/* 过往评论内容 */
	public static final String WEIBO_COMMENT = "weibo_comment";
	/* 过往转发内容 */
	public static final String WEIBO_DETAIL = "weibo_detail";
	/* 过往转发人名字 */
	public static final String WEIBO_NAME = "weibo_name";

	/**
	 * Maximum input length; the "0/80" and "/80" counter strings repeat this value and must change
	 * with it.
	 */
	private static final int UPPER_LIMIT = 80;

	/* 评论转发的类型（评论/转发） */
	private int type;
	/* 微博id或评论的id */
	private String weiboId;
	/* 过往评论内容 */
	private String commentStr = "";
	/* 过往转发内容 */
	private String detailStr = "";
	/* 过往转发人及标识 */
	private String nameStr = "";
	/* 返回按钮 */
	private View backBtn;
	/* 提交按钮 */
	private Button submit;
	/* 标题提示 */
	private TextView title;
	/* 字数显示 */
	private TextView numText;
	/* 输入内容 */
	private EditText inputText;
	/* 内容 */
	private String content;
	private DataServiceHelper dataServiceHelper;
	private TransmitCommentJsonHelper jsonHelper;
	/* 网络访问调用类 */
	private DataAsyncTaskPool dataPool;
	/* 异步线程调用类 */
	private DataJsonAsyncTask asyncTask;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		initWidgetActions();
		// A missing SUBMIT_TYPE extra gives 0, which matches neither branch, so the title and hint
		// keep their layout defaults.
		if (type == COMMENT_TYPE) {
			title.setText(getString(R.string.cricle_comment_title_text));
			inputText.setHint(getString(R.string.cricle_comment_input_hint));
		} else if (type == TRANSMIT_TYPE) {
			title.setText(getString(R.string.cirlce_transmit_title_text));
			inputText.setHint(getString(R.string.cricle_transmit_input_hint));
		}
		numText.setText("0/80");
	}

	protected void initData() {
		Intent intent = getIntent();
		type = intent.getIntExtra(SUBMIT_TYPE, 0);
		weiboId = intent.getStringExtra(WEIBO_ID);
		commentStr = intent.getStringExtra(WEIBO_COMMENT);
		detailStr = intent.getStringExtra(WEIBO_DETAIL);
		nameStr = intent.getStringExtra(WEIBO_NAME);

		loadingDialog = new LoadingDialog(this,
				R.style.dialog2_style, false);
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new TransmitCommentJsonHelper(TransmitCommentActivity.this);
		// preExecute and postExecute bracket the request with the loading dialog; postExecute
		// hands whatever result arrives to updateView, including null.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				showLoadDialog();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				updateView(result);
			}
		};
	}

	protected void initViews() {
		setContentView(R.layout.transmit_comment_activity);

		backBtn = findViewById(R.id.menu_back_btn);
		title = (TextView) findViewById(R.id.menu_middle_text);
		submit = (Button) findViewById(R.id.sumbit_btn);
		numText = (TextView) findViewById(R.id.num_text);
		inputText = (EditText) findViewById(R.id.comment_input_edit);
	}

	protected void initWidgetActions() {

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		inputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The length is read from the whole field rather than the callback arguments. For
				// example, pasting text to reach 85 chars truncates it to the first 80 and clamps
				// a cursor at 85 back to 80. The setText call fires this listener again with
				// length 80, which stops the recursion.
				Editable editable = inputText.getText();
				int len = editable.length();

				numText.setText(len + "/80");
				if (len > UPPER_LIMIT) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();

					String newStr = str.substring(0, UPPER_LIMIT);
					inputText.setText(newStr);
					editable = inputText.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		inputText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Key code 67 is the delete key. On each such press the field's filters are
				// replaced by one whose null return keeps every edit unchanged. Returning false
				// lets the key event go on to the field.
				if (keyCode == 67) {
					InputFilter[] filters = { new InputFilter() {

						@Override
						public CharSequence filter(CharSequence source,
								int start, int end, Spanned dest, int dstart,
								int dend) {
							return null;
						}
					} };

					inputText.setFilters(filters);
				}

				return false;
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				content = inputText.getText().toString().trim();
				// Only comments reject empty trimmed text; a repost may be submitted with no text
				// of its own.
				if (type == COMMENT_TYPE && TextUtils.isEmpty(content)) {
					Toast.makeText(
							TransmitCommentActivity.this,
							getString(R.string.cricle_comment_weibo_can_not_null),
							Toast.LENGTH_SHORT).show();
				} else {

					// The quoted part is built as "@" + nameStr + ":" followed by detailStr, so
					// nameStr "x" and detailStr "y" give "@x:y". It is appended after the user's
					// text only when commentStr is non-empty.
					if (type == TRANSMIT_TYPE) {
						String str = "";// 要转增内容加上原评论
						if (nameStr != null && !nameStr.equals("")) {
							str = "@" + nameStr + ":";
						}
						if (detailStr != null && !detailStr.equals("")) {
							str = str + detailStr;
						}
						if (commentStr != null && !commentStr.equals("")) {
							content += str;
						}
					}

					// jsonHelper is loaded with the current type, id and text before a fresh task
					// is created for each press. Only the latest task is kept in asyncTask.
					jsonHelper.updateData(type, weiboId, content);
					asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
							jsonHelper);
					dataPool.execute(asyncTask);
				}
			}
		});
	}

	/**
	 * 更新界面，解析数据
	 * 
	 * @param object
	 */
	private void updateView(Object object) {

		// The dialog is closed before any branch, so it also closes on failure.
		hideLoadDialog();

		if (object == null) {
			ToastUtil.warnMessageById(this, "load_data_fail");
		} else if (object instanceof ErrorModel) {

			ErrorModel errorModel = (ErrorModel) object;
			// An ErrorModel flagged as error shows its converted message. Otherwise its converted
			// error code is shown.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(this,
						ErrorCodeUtil.convertErrorCode(this, errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(
						this,
						ErrorCodeUtil.convertErrorCode(this,
								errorModel.getErrorCode()));
			}
		} else {

			// Any result that is neither null nor an ErrorModel is cast to ResultModel. Only rs
			// equal to "yes" counts as success, and any other value shows the server message.
			ResultModel result = (ResultModel) object;
			if (result != null) {
				if (result.getRs().equals("yes")) {
					// finish runs before the toast is shown; the toast uses this activity as its
					// context.
					finish();
					if (type == COMMENT_TYPE) {
						Toast.makeText(this,
								getString(R.string.cricle_comment_weibo_success),
								Toast.LENGTH_SHORT).show();
					} else if (type == TRANSMIT_TYPE) {
						Toast.makeText(
								this,
								getString(R.string.cricle_transmit_weibo_success),
								Toast.LENGTH_SHORT).show();
					}
					sendRefreshBroadCast(this);
				} else {
					Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	private static void sendRefreshBroadCast(Context context) {
		// The action is the package name with "refreshFilter" appended, and refreshType 0 is
		// carried as an extra for the receivers.
		Intent mIntent = new Intent(AppUtil.getPackageName(context) + "refreshFilter");
		mIntent.putExtra("refreshType", 0);
		context.sendBroadcast(mIntent);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Cancels the last submitted task when the screen is destroyed, so a late result is not
		// delivered to a finished activity.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(
				resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	@Override
	public void finish() {
		// Every close path that goes through finish, including success in updateView and the back
		// button, uses the same exit animation pair.
		super.finish();
		overridePendingTransition(
				resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	protected void showLoadDialog() {

		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	protected void hideLoadDialog() {

		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}
	
}
