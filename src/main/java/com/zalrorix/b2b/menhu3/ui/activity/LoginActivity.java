/*
 * Lets a user sign in or register on one screen by toggling two frames, and offers a
 * password-reset dialog that composes an SMS. Login and register clicks validate input, hash the
 * password with MD5 and pass a field map plus a type id to netData, which runs a LoginXmlHelper on
 * a new async task. The shared dataServiceHelper shows the loading dialog before the request and
 * hands the result to loginBackData, which saves the user and closes the screen on success. The
 * isFromLogin flag makes the title-bar back button and the back key return to the login frame
 * while registering, instead of closing.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.MD5Util;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.net.LoginXmlHelper;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseMenhuLeftRightActivity implements
		View.OnClickListener {
	/**
	 * True only while the registration frame is showing; set by switchLoginOrRegist and read by
	 * both back handlers.
	 */
	private boolean isFromLogin = false;
	private EditText numberEdit, passwordEdit;
	private CheckBox checkBox;
	private View loginFrame, registFrame;
	private EditText registNumberEdit, registPasswordEdit, registUserName,
			verifypwd;
	private LoadingDialog myDialog;
	/**
	 * Last submitted user name and MD5 password, kept so loginBackData can store them after a
	 * successful reply; for registration userName holds the entered user name, not the phone
	 * number.
	 */
	private String userName, password;
	private DataAsyncTaskPool dataPool;
	private DataXmlAsyncTask dataAsyncTask;
	private LoginXmlHelper xmlHelper;
	/**
	 * Shared by every request: shows the loading dialog first, and when the task finishes passes
	 * the result to loginBackData before dismissing the dialog.
	 */
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {
			myDialog.show();
		}

		@Override
		public Object doInBackground(Object... aparams) {
			return null;
		}

		@Override
		public void postExecute(String TAG, Object result, Object... aparams) {
			loginBackData(result);
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
		}

	};

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.login_activity);
		loginFrame = findViewById(R.id.login_frame);
		registFrame = findViewById(R.id.regist_frame);

		// Login frame starts visible and registration hidden; both frames are wired now, so
		// switching later only toggles visibility.
		loginFrame.setVisibility(View.VISIBLE);
		initLoginView();
		registFrame.setVisibility(View.GONE);
		initRegistView();

		myDialog = new LoadingDialog(LoginActivity.this, resourceUtil
				.getStyleId("my_dialog"));
		// Not cancelable, so back would normally be ignored; the key listener below cancels on
		// back itself and returns true, swallowing every other key while loading.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
	}

	private void initLoginView() {
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While registering, back returns to the login frame; otherwise it closes the
				// screen.
				if (isFromLogin) {
					switchLoginOrRegist(true);
				} else {
					finish();
				}
			}
		});
		TextView titleStr = (TextView) findViewById(R.id.titlestr);
		titleStr.setText(getString(R.string.user_login));

		numberEdit = (EditText) loginFrame.findViewById(R.id.login_number);
		numberEdit.setHintTextColor(getResources().getColor(
				R.color.pwhintfontcolor));
		passwordEdit = (EditText) loginFrame.findViewById(R.id.login_password);
		passwordEdit.setHintTextColor(getResources().getColor(
				R.color.pwhintfontcolor));
		checkBox = (CheckBox) loginFrame.findViewById(R.id.check);
		Button loginBtn = (Button) loginFrame.findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);

		View registBtn = loginFrame.findViewById(R.id.regist_btn);
		registBtn.setOnClickListener(this);

		TextView forgetPwd = (TextView) loginFrame.findViewById(R.id.forget_pwd);
		forgetPwd.setOnClickListener(this);
	}
	private void initRegistView() {
		registUserName = (EditText) registFrame.findViewById(R.id.regist_username);
		registUserName.setHintTextColor(getResources().getColor(
				R.color.pwhintfontcolor));
		registNumberEdit = (EditText) registFrame
				.findViewById(R.id.regist_number);
		registNumberEdit.setHintTextColor(getResources().getColor(
				R.color.pwhintfontcolor));
		registPasswordEdit = (EditText) registFrame
				.findViewById(R.id.regist_password);
		registPasswordEdit.setHintTextColor(getResources().getColor(
				R.color.pwhintfontcolor));
		verifypwd = (EditText) registFrame.findViewById(R.id.regist_password2);
		verifypwd.setHintTextColor(getResources().getColor(
				R.color.pwhintfontcolor));
		Button registInBtn = (Button) registFrame
				.findViewById(R.id.regist_btn_inregist);
		registInBtn.setOnClickListener(this);
	}

	/**
	 * true shows the login frame and false the registration frame, with isFromLogin set to the
	 * opposite. Both registration password fields are cleared on every switch, so a half-typed
	 * password is not kept.
	 */
	private void switchLoginOrRegist(boolean loginOrRegist) {
		isFromLogin = !loginOrRegist;
		TextView titleStr = (TextView) findViewById(R.id.titlestr);
		// After a switch the title is R.string.login, whereas initLoginView first set
		// R.string.user_login.
		titleStr.setText(loginOrRegist ? R.string.login : R.string.user_regist);
		if (loginFrame != null) {
			loginFrame.setVisibility(loginOrRegist ? View.VISIBLE : View.GONE);
		}
		if (registFrame != null) {
			registFrame
					.setVisibility(!loginOrRegist ? View.VISIBLE : View.GONE);
			registPasswordEdit.setText("");
			verifypwd.setText("");
		}
	}

	@Override
	protected void initWidgetActions() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.regist_btn_inregist:
			regist();
			break;
		case R.id.regist_btn:
			switchLoginOrRegist(false);
			break;
		case R.id.forget_pwd:
			forgetPwd();
			break;
		}
	}

	private void login() {
		String number = numberEdit.getText().toString().trim();
		// Both fields are trimmed first, so whitespace-only input counts as empty.
		if ("".equals(number) || "".equals(passwordEdit.getText().toString().trim())) {
			Toast.makeText(this, R.string.enter_phone_password,
					Toast.LENGTH_SHORT).show();
		}else {
			userName = number;
			String pass = passwordEdit.getText().toString().trim();
			// Length is checked on the trimmed plain text before hashing: "abc12" (5 chars) is
			// rejected, "abc123" (6) is hashed and sent with the number under "tel" as request
			// type 0.
			if (pass.length() >= 6 && pass.length() <= 15) {
				password = MD5Util.StringToMD5(pass);
				Map<String, String> map = new HashMap<String, String>();
				map.put("tel", number);
				map.put("password", password);
				netData(map, 0);
			} else {
				Toast.makeText(
						this,
						getResources().getString(R.string.passlengthlimitstr),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void regist() {
		String number = registNumberEdit.getText().toString().trim();
		String username = registUserName.getText().toString().trim();
		String passWordstr = registPasswordEdit.getText().toString().trim();
		// Checks run in order and stop at the first failure: user name empty, user name over 10
		// characters, password empty, phone number rejected by LoginUtil.isMobileNO, password
		// length outside 6–15, then the two passwords differing.
		if ("".equals(username)) {
			Toast.makeText(this, R.string.enter_phone_username,
					Toast.LENGTH_SHORT).show();
		}else if(username.length()>10){
			Toast.makeText(this, R.string.enter_phone_username2,
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(username)
				|| "".equals(registPasswordEdit.getText().toString().trim())) {
			Toast.makeText(this, R.string.enter_phone_password,
					Toast.LENGTH_SHORT).show();
		} else if (!LoginUtil.isMobileNO(number)) {
			Toast.makeText(this, R.string.mobile_pre, Toast.LENGTH_SHORT)
					.show();
		} else if (passWordstr.length() >= 6 && passWordstr.length() <= 15) {
			if (!registPasswordEdit.getText().toString().trim()
					.equals(verifypwd.getText().toString().trim())) {
				Toast.makeText(this, R.string.two_pass_different,
						Toast.LENGTH_SHORT).show();
			} else {
				userName = username;
				password = MD5Util.StringToMD5(passWordstr);
				// Unlike login, "tel" carries the user name and the phone number goes under
				// "mobile"; sent as request type 1.
				Map<String, String> map = new HashMap<String, String>();
				map.put("tel", userName);
				map.put("password", password);
				map.put("mobile", number);
				netData(map, 1);
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.passlengthlimitstr),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a reset dialog whose OK button validates the inputs and opens an SMS composer; nothing
	 * is sent from here and the dialog stays open afterward.
	 */
	private void forgetPwd() {
		View mView = getLayoutInflater().inflate(R.layout.forget_pwd_view, null);
		final Dialog dlg = new Dialog(LoginActivity.this, R.style.reset_pwd);
		final EditText pwd = (EditText) mView
				.findViewById(R.id.new_login_pass);
		final EditText pwd2 = (EditText) mView
				.findViewById(R.id.new_login_pass2);
		final EditText UName = (EditText) mView
				.findViewById(R.id.username);
		Button mButton = (Button) mView.findViewById(R.id.ok);
		Button mCancel = (Button) mView.findViewById(R.id.cancel);
		mButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwdString = pwd.getText().toString().trim();
				String pwdString2 = pwd2.getText().toString().trim();
				String userName = UName.getText().toString().trim();
				if(userName.equals("")){
					Toast.makeText(LoginActivity.this, resourceUtil.getString("no_username"),
							Toast.LENGTH_SHORT).show();
				}else{
				// New password must be 6–10 ASCII letters or digits: "abc123" passes, "abc 12" and
				// "abc_123" fail.
				if (pwdString.matches("^[A-Za-z0-9]{6,10}$")) {
					if(pwdString.equals(pwdString2)){
					// With password abc123, enterprise id E and user bob the body is "moapp 1
					// abc123 : E : mhE_bob".
					String content = "moapp" + " " + "1" + " " + pwdString + " : "
							+ getString(com.zalrorix.base.android.R.string.appEnterpriseId)
							+ " : " + "mh"+ getString(com.zalrorix.base.android.R.string.appEnterpriseId) +"_"
							+userName;
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("address", "12114");
					intent.putExtra("sms_body", content);
					intent.setType("vnd.android-dir/mms-sms");
					startActivity(intent);
					}else{
						Toast.makeText(LoginActivity.this, resourceUtil.getString("password_no_same"),
								Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(LoginActivity.this, resourceUtil.getString("passrod_wrong"),
							Toast.LENGTH_SHORT).show();
				}
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		dlg.setContentView(mView);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	/**
	 * 请求数据
	 * 
	 * @param dataMap
	 * @param typeID
	 */
	private void netData(Map<String, String> dataMap, int typeID) {
		// Each call builds a new helper, task and pool, so requests do not share task state;
		// typeID is 0 from login and 1 from regist.
		xmlHelper = new LoginXmlHelper(getApplicationContext(), typeID, dataMap);
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask);
	}

	@SuppressWarnings("unchecked")
	private void loginBackData(Object result) {
		// A null result is ignored, leaving the screen as it is with no message.
		if (result != null) {
			if (result instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) result;
				ToastUtil.warnMessageByStr(
						getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								getApplicationContext(),
								errorModel.getErrorCode()));
			} else {
				Map<String, Object> dataMap = (Map<String, Object>) result;
				// Success is any "result" text ending in "true"; the user is then saved with the
				// checkbox as the remember flag and the screen finishes. The "msg" text is toasted
				// on success and failure alike, so the reply map must hold "result", "userId" and
				// "msg".
				if (dataMap.get("result").toString().endsWith("true")) {
					LoginUtil.saveUser(getApplicationContext(), userName,
							password, dataMap.get("userId").toString(),
							checkBox.isChecked());
					finish();
				}
				ToastUtil.warnMessageByStr(getApplicationContext(),
						dataMap.get("msg").toString());
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = true;
		// Only the first back event (repeat count 0) in registration mode is consumed to return to
		// login; held-key repeats and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(isFromLogin){
				switchLoginOrRegist(true);
			}else{
				back = super.onKeyDown(keyCode, event);
			}
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}
}
