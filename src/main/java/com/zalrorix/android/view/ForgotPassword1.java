/*
 * Phone-number reset form. initView inflates the layout, caps field lengths and wires both buttons
 * to onClick. The reset button validates, in order, the phone number, password rules, the repeated
 * password and the code, stopping at the first failure with a toast, and then sends the phone-mode
 * reset. The code button posts to a Handler that requests a code and blocks further requests for
 * 60 seconds until a delayed message clears the block.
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

public class ForgotPassword1 extends ForgotPassword implements View.OnClickListener {
	
	public ForgotPassword1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForgotPassword1(Context context) {
		super(context);
	}

	/**
	 * Assigned in initView during the superclass constructor, so these fields must keep having no
	 * initializers.
	 */
	private EditText telNumberEditText;
	private EditText passwordEditText;
	private EditText rePasswordEditText;
	private EditText authCodeEditText;

	//60秒，60秒后才能重新获得验证码
	private boolean canCode = true;	
	
	/**
	 * Message 0 asks for a code; message 1, posted 60000 ms later, ends the cooldown.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				if(canCode){
					String tel = telNumberEditText.getText().toString();
					if (tel != null && !tel.equals("")) {
						// The length filter stops input at 11 characters, so this check passes
						// only for exactly 11 that isMobileNO accepts.
						if (tel.length() >= 11 && LoginInterceptor.isMobileNO(tel)) {
							doGetCode(tel);
							// The cooldown starts as soon as the request is queued, whatever the
							// server later answers.
							canCode = false;
							handler.sendEmptyMessageDelayed(1, 60000);
						} else {
							Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_editor_error")), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_not_null")), Toast.LENGTH_SHORT).show();
					}
				}else{
					// During the cooldown the request is refused with an alert instead.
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
	
	@Override
	protected void initView() {
		super.initView();
		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("forgot_password_1"), this, true);
		findViewById(resourceUtil.getViewId("do_code_btn")).setOnClickListener(this);
		findViewById(resourceUtil.getViewId("do_Forgot_password_btn")).setOnClickListener(this);
		telNumberEditText = (EditText)findViewById(resourceUtil.getViewId("tel_number_editText"));
		passwordEditText = (EditText)findViewById(resourceUtil.getViewId("password_editText"));
		rePasswordEditText = (EditText)findViewById(resourceUtil.getViewId("re_password_editText"));
		authCodeEditText = (EditText)findViewById(resourceUtil.getViewId("auth_code_editText"));
		
		// Caps: phone 11, passwords 20, code 6 characters.
		telNumberEditText.setFilters(new  InputFilter[]{new InputFilter.LengthFilter(11)}); 
		passwordEditText.setFilters(new  InputFilter[]{new InputFilter.LengthFilter(20)});
		rePasswordEditText.setFilters(new  InputFilter[]{new InputFilter.LengthFilter(20)});
		authCodeEditText.setFilters(new  InputFilter[]{new InputFilter.LengthFilter(6)});
		
		authCodeEditText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter hides the keyboard; returning false lets the key event continue to default
				// handling.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard(authCodeEditText);
				}
				return false;
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Button ids are resolved by name on every click and compared with the clicked view.
		if(id == resourceUtil.getViewId("do_Forgot_password_btn")) {
			// 重置密码
			String tel = telNumberEditText.getText().toString();
			if (tel != null && !tel.equals("")) {
				if (tel.length() >= 11 && LoginInterceptor.isMobileNO(tel)) {
					String password0 = passwordEditText.getText().toString().trim();
					if (password0 != null && !password0.equals("")) {
						// A password must pass validatorString1 and be 6 to 20 characters, the
						// upper bound coming from the input filter.
						if (LoginInterceptor.validatorString1(password0) && password0.length() >= 6) {
							String rePassword = rePasswordEditText.getText().toString().trim();
							// Both values are trimmed before comparing, so surrounding spaces do
							// not cause a mismatch.
							if (!password0.equals(rePassword)) {
								Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("register_re_password_cannot_null")), Toast.LENGTH_SHORT).show();
							} else {
								String authCode = authCodeEditText.getText().toString().trim();
								// With the 6-character filter, this accepts exactly 6 characters.
								if (authCode != null && !authCode.equals("") && authCode.length() >= 6) {
									// Must be set before doForgotPassword, which reads it to pick
									// the phone-mode fields.
									emailOrTel = false;//手机号方式
									doForgotPassword(tel, password0, authCode);
								} else {
									Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_register_auth_code_cannot_null")), Toast.LENGTH_SHORT).show();
								}
							}						
						} else {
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
		} else if(id == resourceUtil.getViewId("do_code_btn")) {
			// 获取验证码
			handler.sendEmptyMessage(0);
		}
	}
}
