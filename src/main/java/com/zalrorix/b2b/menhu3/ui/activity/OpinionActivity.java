/*
 * Collects feedback text of up to 500 characters and submits it for a logged-in user. A tap on the
 * publish button checks the login and that the trimmed text is not empty, hands the text to the
 * shared OpinionXmlHelper and runs a new DataXmlAsyncTask through the pool. preExecute shows a
 * modal loading dialog, and postExecute passes the result to updateView, which closes the dialog,
 * reports errors and closes the screen on a "yes" result. The dialog is built after the service
 * helper in initData; this works because the dialog is used only once a task runs.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.net.OpinionXmlHelper;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

public class OpinionActivity extends BaseMenhuLeftRightActivity implements
		Menhu3Constant {
	private DataXmlAsyncTask dataAsyncTask;
	private OpinionXmlHelper xmlHelper;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	private TextView numText;
	private EditText inputText;
	/**
	 * Maximum number of characters; the counter texts "0/500" and "n/500" repeat this value as a
	 * literal.
	 */
	private static final int UPPER_LIMIT = 500;
	private View doPublish;
	private TextView back;
	/**
	 * Trimmed text of the last submission.
	 */
	private String content;
	private LoadingDialog myDialog;

	@Override
	protected void initData() {
		dataPool = new DataAsyncTaskPool();

		xmlHelper = new OpinionXmlHelper(getApplicationContext());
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
			public void postExecute(String TAG, Object result, Object... params) {
				int mode = (Integer) params[0];
				updateView(result, mode);
			}
		};
		
		myDialog = new LoadingDialog(this, resourceUtil
				.getStyleId("my_dialog"));
		// Not cancelable, so the key listener below decides what Back does.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back cancels the dialog, and returning true consumes every key the dialog
				// receives.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}

		});
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.opinion_activity);
		back = (TextView) findViewById(R.id.menu_back_btn);
		doPublish = findViewById(R.id.doPublish);
		numText = (TextView) findViewById(R.id.num_text);
		inputText = (EditText) findViewById(R.id.publish_input_edit);
		numText.setText("0/500");
	}

	@Override
	protected void initWidgetActions() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		doPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the user is not logged in, the login screen opens; the text is not sent and
				// stays in the field.
				if (LoginUtil.isLogin(OpinionActivity.this)) {
					content = inputText.getText().toString().trim();
					if (TextUtils.isEmpty(content)) {
						Toast.makeText(OpinionActivity.this, "请输入您的反馈意见！",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						xmlHelper.update(content);
						dataAsyncTask = new DataXmlAsyncTask(TAG,
								dataServiceHelper, xmlHelper);
						// Mode 0 travels with the task, but updateView does not branch on it.
						dataPool.execute(dataAsyncTask, 0);
					}
				} else {
					LoginUtil.startLoginActivity(OpinionActivity.this);
				}
			}
		});

		inputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the whole field rather than s, and shows the length before any cut.
				Editable editable = inputText.getText();
				int len = editable.length();

				numText.setText(len + "/500");

				// Over-long input is cut to its first 500 characters. For example, a paste that
				// reaches 503 characters is cut to 500, setText fires this listener again, which
				// then shows 500/500, and a cursor at 503 is moved back to 500.
				if (len > UPPER_LIMIT) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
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
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On the delete key, a filter that returns null is installed; null lets each edit
				// through unchanged, and setting it replaces any filters the field already had.
				// Returning false still lets the key reach the field.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					inputText.setFilters(new InputFilter[] { new InputFilter() {
						@Override
						public CharSequence filter(CharSequence source,
								int start, int end, Spanned dest, int dstart,
								int dend) {
							return null;
						}
					} });
				}
				return false;
			}
		});
	}

	private void updateView(Object object, int mode) {
		// The dialog is closed first, so it goes away whatever the result.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		
		if (object != null) {
			if (object instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) object;
				ToastUtil
						.warnMessageByStr(
								getApplicationContext(),
								ErrorCodeUtil.convertErrorCode(
										getApplicationContext(),
										errorModel.getErrorCode()));
			} else {
				// A result that is neither an error nor a LoginResult is ignored.
				BaseModel result = (BaseModel) object;
				if (result.isError()) {
					ToastUtil.warnMessageByStr(getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(
									getApplicationContext(), result.getMsg()));
				} else if (object instanceof LoginResult) {
					LoginResult entity = (LoginResult) object;
					// Only a result of exactly "yes" counts as success, and the duration 0 is
					// Toast.LENGTH_SHORT; any other result shows the server's message and keeps
					// the screen open.
					if (entity.getResult().equals("yes")) {
						Toast.makeText(this, "反馈成功，感谢您的支持！", 0).show();
						finish();
					} else {
						ToastUtil.warnMessageByStr(getApplicationContext(),
								entity.getMsg());
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the latest submission, if one was started.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
	}
}
