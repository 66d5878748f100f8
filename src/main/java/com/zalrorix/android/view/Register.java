/*
 * Base LinearLayout for registration screens: each constructor stores the context as the Activity
 * hosting the view, gets a ResourceUtil for it, then calls the initView hook that subclasses
 * override to build their layout. Subclasses call doGetCode to request a verification code and
 * doRegister to submit a registration; both send a parameter map through LoginNet on a
 * DataXmlAsyncTask and report through a DataServiceHelper. The two requests share one progress
 * dialog field, which preExecute replaces and postExecute dismisses. A successful registration
 * saves the account through LoginInterceptor, sets result code 291 on the Activity and finishes
 * it.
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

/**
 * 注册baseview<br>
 *
 */
public class Register extends LinearLayout {
	protected ResourceUtil resourceUtil;
	protected int loginType = 0;
	/**
	 * Set from the constructor argument; the cast throws ClassCastException unless the view is
	 * created with an Activity context.
	 */
	protected Activity mContext;
	/**
	 * Shared by doRegister and doGetCode; only the dialog from the most recent preExecute is kept.
	 */
	private ProgressDialog progressDialog;

	public Register(Context context) {
		super(context);
		this.mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		// initView runs inside this constructor, before a subclass's own field initializers; a
		// subclass field with an initializer is assigned only after initView returns, so initView
		// must not rely on such fields.
		initView();
	}

	public Register(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		initView();
	}

	protected void initView() {

	}

	protected void doRegister(final String tel,final String password,String code) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tel", tel);
		map.put("password", password);
		map.put("mode", "2.3");
		map.put("auth_code", code);
		LoginNet loginService = new LoginNet(mContext, map);
		DataServiceHelper dataServiceHelper = new DataServiceHelper() {
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,Object...object) {
				// Assumes preExecute has already created progressDialog for this request.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A null result, or one that is neither a LoginResult nor an ErrorModel, only
				// dismisses the progress dialog.
				if (result != null && (result instanceof LoginResult)) {
					LoginResult loginResult = (LoginResult) result;
					// Only the exact string "true" counts as success; any other result value shows
					// the server message in a dialog whose button just closes it.
					if(loginResult.getResult().equals("true")){
						// The checkbox is looked up in this view's own layout, so a subclass
						// layout must contain auto_CheckBox for this path.
						CheckBox autoCheckBox = (CheckBox)findViewById(resourceUtil.getViewId("auto_CheckBox"));
						LoginInterceptor.saveUser(mContext, tel, password, "", autoCheckBox.isChecked());
						// Result code 291 is delivered to the activity that started the hosting
						// Activity for result, once finish closes it.
						mContext.setResult(291,null);
						mContext.finish();
						ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext,loginResult.getMsg()));
					}else{
						new AlertDialog.Builder(mContext).setTitle("提示").setMessage(loginResult.getMsg()).setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create().show();
					}
				}else if(result != null && (result instanceof ErrorModel)){
					ErrorModel errorModel = (ErrorModel)result;
					ToastUtil.warnMessageByStr (mContext, ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode())) ;
				}
			}

			@Override
			public void preExecute() {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog = null;
				}
				// A non-cancelable dialog cannot be closed with the back key; it stays until
				// postExecute dismisses it.
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage(mContext.getString(resourceUtil.getStringId("sending_register_request")));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		};
		DataXmlAsyncTask dataXmlAsyncTask = new DataXmlAsyncTask(null, dataServiceHelper, loginService);
		dataXmlAsyncTask.execute();
	}
	
	protected void doGetCode(String tel) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tel", tel);
		map.put("mode", "2.32");
		LoginNet loginService = new LoginNet(mContext, map);
		DataServiceHelper dataServiceHelper = new DataServiceHelper() {
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,Object...object) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (result != null && (result instanceof LoginResult)) {
					LoginResult loginResult = (LoginResult) result;
					// On success the server message is shown as a toast and the Activity stays
					// open.
					if(loginResult.getResult().equals("true")){
						ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext,loginResult.getMsg()));
					}else{
						new AlertDialog.Builder(mContext).setTitle("提示").setMessage(loginResult.getMsg()).setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create().show();
					}
				}else if(result != null && (result instanceof ErrorModel)){
					ErrorModel errorModel = (ErrorModel)result;
					ToastUtil.warnMessageByStr (mContext, ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode())) ;
				}
			}

			@Override
			public void preExecute() {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog = null;
				}
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage(mContext.getString(resourceUtil.getStringId("sending_get_code_request")));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		};
		DataXmlAsyncTask dataXmlAsyncTask = new DataXmlAsyncTask(null, dataServiceHelper, loginService);
		dataXmlAsyncTask.execute();
	}
	
	protected void hideKeyboard(EditText editText){
		// The keyboard is hidden only when isShowKeyboard, the result of
		// KeyBoardUtil.openSoftKeyboard for this field, returns true.
		if(isShowKeyboard(editText))
			KeyBoardUtil.hideSoftKeyboard((Activity)getContext());
	}
	protected boolean isShowKeyboard(EditText editText){
		return KeyBoardUtil.openSoftKeyboard(editText, (Activity)getContext());
	}
}
