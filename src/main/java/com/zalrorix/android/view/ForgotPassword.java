/*
 * Base layout for password-recovery screens. The constructors call initView, where subclasses
 * inflate their own views, and subclasses then call doForgotPassword or doGetCode. Each request
 * builds a parameter map, hands it with a LoginNet to a DataXmlAsyncTask, and reacts through a
 * DataServiceHelper that shows a blocking progress dialog first and a toast or alert afterwards.
 * emailOrTel, set by the subclass before doForgotPassword, selects the email or phone request
 * fields and the success value expected.
 */
package com.zalrorix.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.base.db.SharePreferencesDB;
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

public class ForgotPassword extends LinearLayout {
	
	/**登陆类型*/
	protected int loginType = 0;

	/**上下文环境*/
	protected Activity mContext;
	
	/**
	 * Looks up layouts, views and strings by name; set in both constructors before initView runs.
	 */
	protected ResourceUtil resourceUtil;
	
    /**
     * Shared by both request types; each preExecute discards any dialog left from an earlier
     * request.
     */
    private ProgressDialog progressDialog;
	
	/**true-email，false-tel*/
	protected boolean emailOrTel;
	
	public ForgotPassword(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means the host context must be an Activity; doForgotPassword later calls
		// setResult and finish on it.
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		// initView runs inside this constructor, before subclass field initializers, so a subclass
		// field with an explicit initializer would overwrite what initView set.
		initView();
	}
	
	public ForgotPassword(Context context) {
		super(context);
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		initView();
	}
	
	/**
	 * Hook for subclasses; the base layout adds no children.
	 */
	protected void initView() {

	}
	
	protected void doForgotPassword(String tel, String password,String code) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Email mode sends mode "2.5" with the address as userName and the app name; password and
		// code are not sent. Phone mode sends mode "2.31" with tel, new password and auth_code.
		if(emailOrTel){
			map.put("mode", "2.5");
			map.put("userName", tel);
			map.put("productName", mContext.getString(ResourceUtil.getInstance(mContext).getStringId("app_name")));
		}else{
			map.put("tel", tel);
			map.put("password", password);
			map.put("mode", "2.31");
			map.put("auth_code", code);
		}
		// Logs only the key names, not the values.
		Log.e("tag", "map keys = "+map.keySet());
		LoginNet loginService = new LoginNet(mContext, map);
		DataServiceHelper dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// Dismiss any dialog still showing so that only one is on screen.
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog = null;
				}
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage(mContext.getString(resourceUtil.getStringId("sending_find_password_request")));
				// Not cancelable, so it stays until postExecute dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// Relies on preExecute having created the dialog before this runs.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Only LoginResult and ErrorModel results are handled; a null or any other result
				// shows nothing.
				if (result != null && result instanceof LoginResult) {
					LoginResult loginResult = (LoginResult) result;
					// Success is "y" in email mode and "true" in phone mode.
					if (loginResult.getResult().equals(emailOrTel ? "y" : "true")) {
						// Only when a password was passed are the phone and new password saved to
						// the "userinfo" preferences and the activity finished with result code
						// 291.
						if(password != null){
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("tel", tel);
							map.put("password", password);
							// If the layout has no auto_CheckBox, the autoCheckBox key is left out
							// of the saved values.
							CheckBox view = (CheckBox)findViewById(resourceUtil.getViewId("auto_CheckBox"));
							if(view != null) {
								map.put("autoCheckBox", view.isChecked());
							}
							SharePreferencesDB.newInstance(mContext, "userinfo").saveValue(map);	
							mContext.setResult(291, null);
							mContext.finish();
						}
						// 成功
						ToastUtil.warnMessageByStr(
								mContext,
								ErrorCodeUtil.convertErrorCode(mContext,
										loginResult.getMsg()));
					} else {
						// 失败
						new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage(
										loginResult.getMsg())
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create().show();
					}
				} else if (result != null && result instanceof ErrorModel) {
					// The error code is turned into readable text before being shown.
					ErrorModel errorModel = (ErrorModel) result;
					ToastUtil.warnMessageByStr(
							mContext,
							ErrorCodeUtil.convertErrorCode(mContext,
									errorModel.getErrorCode()));
				}
			}
		};
		DataXmlAsyncTask dataXmlAsyncTask = new DataXmlAsyncTask(null,
				dataServiceHelper, loginService);
		dataXmlAsyncTask.execute();
	}
	
	/**
	 * 填写手机号获取验证码
	 */
	protected void doGetCode(String tel) {
		 // Requests a verification code with mode "2.32" and the phone number only; success here
		 // is always the string "true".
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("tel", tel);
		 map.put("mode", "2.32");
		 LoginNet loginService = new LoginNet(mContext, map);
		 DataServiceHelper dataServiceHelper = new DataServiceHelper(){
		
			@Override
			public void preExecute() {			
				if(progressDialog != null){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					progressDialog = null;
				}
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage(mContext.getString(resourceUtil.getStringId("sending_get_code_request")));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
	
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
	
			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				if(result != null && result instanceof LoginResult){
					LoginResult loginResult = (LoginResult)result;
					if(loginResult.getResult().equals("true")){
						//成功
						ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, loginResult.getMsg()));
					} else {
						//失败
						new AlertDialog.Builder(mContext).setTitle("提示").setMessage(loginResult.getMsg()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
					}
				} else if(result != null && result instanceof ErrorModel){
					ErrorModel errorModel = (ErrorModel)result;
					ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode()));
				}
			}
		 };
		 DataXmlAsyncTask dataXmlAsyncTask = new DataXmlAsyncTask(null, dataServiceHelper, loginService);
		 dataXmlAsyncTask.execute();
	}
	
	/**	  
	 * 隐藏键盘
	 */
	protected void hideKeyboard(EditText editText) {
		// Hides the keyboard only when isShowKeyboard reports true.
		if (isShowKeyboard(editText)) {
			KeyBoardUtil.hideSoftKeyboard((Activity) getContext());
		}
	}
	
	/**
	 * 显示键盘
	 */
	protected boolean isShowKeyboard(EditText editText) {
		// Returns whatever KeyBoardUtil.openSoftKeyboard returns for this field.
		return KeyBoardUtil.openSoftKeyboard(editText,
				(Activity) getContext());
	}

}
