/*
 * Phone-number registration form that inflates register_1, caps field lengths, and sends button
 * clicks to onClick. The code button validates the number and posts message 0 to a handler that
 * allows one code request per 60 seconds through the canCode flag and a delayed message 1. The
 * register button checks number, password, repeated password and code in order, shows a toast for
 * the first failure, and calls the inherited doRegister once all pass.
 */
package com.zalrorix.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.android.interceptor.LoginInterceptor;

/**
 * 注册view<br>
 *
 */
public class Register1 extends Register implements View.OnClickListener{
	private EditText telNumberEditText;
	private EditText passwordEditText;
	private EditText rePasswordEditText;
	private EditText authCodeEditText;
	private View doCodeBtn;
	private View doRegisterBtn;
	/**
	 * Cleared when a code request is sent and set again by message 1; it is read and written only
	 * on the handler's thread.
	 */
	private boolean canCode = true;
	// 0: request a code, allowed once per minute; 1: minute elapsed, allow again
	private Handler handler = new Handler(){
		// Created with the no-argument Handler constructor, so messages run on the Looper of the
		// thread that constructs this view.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(canCode){
					canCode = false;
					// canCode goes false before the request's outcome is known, so a failed
					// request still blocks a new one for the full 60000 ms.
					handler.sendEmptyMessageDelayed(1, 1000*60);
					// The number is read when the message is handled, not when the button was
					// clicked.
					String name = telNumberEditText.getText().toString();
					doGetCode(name);
				}else{
					new AlertDialog.Builder(mContext).setTitle("提示").setMessage(mContext.getString(resourceUtil.getStringId("register_one_min_last_rull"))).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
				}

				break;
			case 1:
				canCode = true;
				break;
			}
		}

	};

	public Register1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Register1(Context context) {
		super(context);

	}

	@Override
	protected void initView() {
		super.initView();
		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("register_1"), this, true);
		doRegisterBtn = findViewById(resourceUtil.getViewId("do_register_btn"));
		doCodeBtn = findViewById(resourceUtil.getViewId("do_code_btn"));
		doRegisterBtn.setOnClickListener(this);
		doCodeBtn.setOnClickListener(this);
		
		telNumberEditText = (EditText)findViewById(resourceUtil.getViewId("tel_number_editText"));
		passwordEditText = (EditText)findViewById(resourceUtil.getViewId("password_editText"));
		rePasswordEditText = (EditText)findViewById(resourceUtil.getViewId("re_password_editText"));
		authCodeEditText = (EditText)findViewById(resourceUtil.getViewId("auth_code_editText"));
		
		// Combined with the minimums in onClick these limits give exact lengths: the number must
		// be 11 characters (limit 11, minimum 11) and the code 6 (limit 6, minimum 6), while
		// passwords can be 6 to 20.
		telNumberEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		passwordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		rePasswordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		authCodeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		authCodeEditText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard(authCodeEditText);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == resourceUtil.getViewId("do_register_btn")){
			// Unlike the password and code, the number is not trimmed, so a space counts toward
			// its 11 characters.
			String name = telNumberEditText.getText().toString();
			if (name != null && !name.equals("")) {
				if (name.length()>=11 && LoginInterceptor.isMobileNO(name)) {
					String password = passwordEditText.getText().toString().trim();
					if (password != null && !password.equals("")) {
						if(LoginInterceptor.validatorString1(password) && password.length()>=6){
							String rePassword = rePasswordEditText.getText().toString().trim();
							// An empty repeat also fails here because password is already known to
							// be non-empty.
							if(!password.equals(rePassword)){
								Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("register_re_password_cannot_null")), Toast.LENGTH_SHORT).show();
							}else{
								String code = authCodeEditText.getText().toString().trim();
								if(code!=null && !code.equals("") && code.length()>=6){
									// rePassword equals password at this point, so either value
									// would send the same password.
									doRegister(name, rePassword, code);
								}else{
									Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_register_auth_code_cannot_null")), Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("pass_word_not_rules")), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_password_not_null")), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_editor_error")), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_not_null")), Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == resourceUtil.getViewId("do_code_btn")){
			String name = telNumberEditText.getText().toString();
			if (name != null && !name.equals("")) {
				if (name.length()>=11 && LoginInterceptor.isMobileNO(name)) {
					// The 60-second limit is enforced in the handler, so every code request from
					// this button goes through the canCode check.
					handler.sendEmptyMessage(0);
				} else {
					Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_editor_error")), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_not_null")), Toast.LENGTH_SHORT).show();
			}
		}
	}



}
