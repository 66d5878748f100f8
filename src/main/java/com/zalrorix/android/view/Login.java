/*
 * Base login view that holds the Activity context, the ResourceUtil, an optional success listener
 * and the login request. Every constructor stores the context cast to Activity, gets ResourceUtil,
 * then calls initView, which subclasses override to inflate their layout. doLogin builds the
 * request parameters and runs LoginNet through DataXmlAsyncTask, showing a non-cancelable progress
 * dialog meanwhile. On success it saves the user and then either finishes the host Activity with
 * result 291 or calls the listener.
 */
package com.zalrorix.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.net.LoginNet;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.KeyBoardUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class Login extends LinearLayout{
	
	/**
	 * When null, a successful login finishes the host Activity; when set, succ() is called and the
	 * Activity stays open.
	 */
	protected LoginSuccListener loginSuccListener;
	
	protected int loginType = 0;
	
	protected boolean isShowBackBtn = true;
	
	/**
	 * Any context passed to a constructor must be an Activity, or the cast throws
	 * ClassCastException.
	 */
	protected Activity mContext;
	
	protected ResourceUtil resourceUtil;
	
	public Login(Context context) {
		super(context);
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		// initView runs inside this constructor, so an override sees mContext and resourceUtil but
		// not its own class's field initializers, which run only after the base constructor
		// returns.
		initView();
	}
	
	public Login(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		initView();
	}
	
	public Login(Context context, boolean isShowBackBtn) {
		super(context);
		this.isShowBackBtn = isShowBackBtn;
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		initView();
	}
	
	protected void initView() {}
	
	protected void setLoginType(int type) {
		loginType = type;
	}

	private ProgressDialog progressDialog;
	
	/**
	 * tel and password are final so the callback can save them after a successful login; mode is
	 * always sent as the string "2.4".
	 */
	protected void doLogin(final String tel, final String password) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tel", tel);
		map.put("mode", "2.4");
		map.put("password", password);
		
		LoginNet loginService = new LoginNet(mContext, map);
		
		DataServiceHelper dataServiceHelper = new DataServiceHelper() {
			
			@Override
			public void preExecute() {
				// Any dialog left from an earlier call is dismissed and dropped first, so repeated
				// logins keep only one dialog.
				if(progressDialog != null) {
					if(progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog = null;
				}
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage(mContext.getString(resourceUtil.getStringId("sending_login_request")));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			
			@Override
			public void postExecute(String TAG, Object result, Object... ports) {
				// The dialog is dismissed for every outcome; a null result or one of another type
				// does nothing else.
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if(result != null && result instanceof LoginResult) {
					LoginResult loginResult = (LoginResult) result;
					if(loginResult.getResult().equals("true")) {
						// auto_CheckBox is looked up in the inflated layout, and its checked state
						// is passed to saveUser as the last argument.
						CheckBox autoCheckBox = (CheckBox) findViewById(resourceUtil.getViewId("auto_CheckBox"));
						LoginInterceptor.saveUser(mContext, tel, password, "", autoCheckBox.isChecked());
						ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext,loginResult.getMsg()));
						if(loginSuccListener == null) {
							// Returns result code 291 with no data to the Activity that started
							// this one, then closes it.
							mContext.setResult(291,null);
							mContext.finish();
						}else {
							loginSuccListener.succ();
						}
					}else {
						// On failure the server message is shown as-is in a dialog, while the
						// success path first passes its message through ErrorCodeUtil.
						AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage(loginResult.getMsg())
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								}).create();
								dialog.show();
					}
				}else if(result != null && result instanceof ErrorModel) {
					ErrorModel errorModel = (ErrorModel) result;
					ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode()));
				}
				
			}
			
			@Override
			public Object doInBackground(Object... ports) {
				return null;
			}
		};
		
		DataXmlAsyncTask dataXmlAsyncTask = new DataXmlAsyncTask(null, dataServiceHelper, loginService);
		dataXmlAsyncTask.execute();
	}
	
	protected void hideKeyboard(EditText edittext) {
		// Hides the keyboard only when KeyBoardUtil.openSoftKeyboard returns true for the field.
		if(isShowKeyboard(edittext)) {
			KeyBoardUtil.hideSoftKeyboard((Activity)getContext());
		}
	}
	
	protected boolean isShowKeyboard(EditText edittext) {
		return KeyBoardUtil.openSoftKeyboard(edittext, (Activity) getContext());
	}
	
	public interface LoginSuccListener {
		void succ();
		void error(String msg);
	}
	
	public void setLoginSuccListener(LoginSuccListener loginSuccListener) {
		this.loginSuccListener = loginSuccListener;
	}
}
