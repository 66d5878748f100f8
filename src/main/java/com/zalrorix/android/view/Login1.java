/*
 * Login form with a phone number field, a password field and buttons for register, login and
 * forgot password. initView runs from the base constructor, inflates login_1 and routes the three
 * buttons to onClick. Register and forgot password open their activities with
 * startActivityForResult and request code 290. Login runs the field checks in order, shows a toast
 * and stops at the first failure, and passes valid input to the inherited doLogin.
 */
package com.zalrorix.android.view;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.android.activity.login.ForgotPasswordActivity;
import com.zalrorix.android.activity.login.RegisterActivity;
import com.zalrorix.android.interceptor.LoginInterceptor;

public class Login1 extends Login implements View.OnClickListener{

	private View register;

	private View login;
	
	private View forgot;

	private EditText nameEditText;

	private EditText passwordEditText;

	public Login1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Login1(Context context) {
		super(context);
	}
	
	public Login1(Context context, boolean isShowBackBtn) {
		super(context,isShowBackBtn);
	}
	
	@Override
	protected void initView() {
		// Doesn't call super.initView, whose base body is empty.
		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("login_1"), this, true);
		
		register = findViewById(resourceUtil.getViewId("dns_register_but"));
		login = findViewById(resourceUtil.getViewId("dns_login_but"));
		forgot = findViewById(resourceUtil.getViewId("forgot_but"));
		
		if(isShowBackBtn) {
		}
		
		register.setOnClickListener(this);
		login.setOnClickListener(this);
		forgot.setOnClickListener(this);

		nameEditText = (EditText) findViewById(resourceUtil.getViewId("name_EditText"));
		passwordEditText = (EditText) findViewById(resourceUtil.getViewId("password_EditText"));
		
		// Caps the phone number at 11 characters and the password at 20; the login checks below
		// make the 11 an exact length.
		nameEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		
		passwordEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		
		// Enter in the password field hides the keyboard; the action isn't checked, so both the
		// down and the up event call it, and returning false lets the key continue.
		passwordEditText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard(passwordEditText);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == resourceUtil.getViewId("dns_register_but")) {
			Intent intent = new Intent();
			intent.setClass(mContext, RegisterActivity.class);
			// The forgot-password button uses the same request code 290, so the host Activity
			// can't tell the two apart by request code alone.
			mContext.startActivityForResult(intent, 290);
		}else if(v.getId() == resourceUtil.getViewId("dns_login_but")) {
			final String name = nameEditText.getText().toString().trim();
			if(name == null || name.equals("")) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_not_null")), Toast.LENGTH_SHORT).show();
				return;
			}
			// Anything under 11 characters is rejected, so with the filter the number must be
			// exactly 11 characters before isMobileNO checks it.
			if(name.length() < 11 || !LoginInterceptor.isMobileNO(name)) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_editor_error")), Toast.LENGTH_SHORT).show();
				return;
			}
			final String password = passwordEditText.getText().toString().trim();
			if(password == null || password.equals("")) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_password_not_null")), Toast.LENGTH_SHORT).show();
				return;
			}
			//密码规则判断
			if(!LoginInterceptor.validatorString1(password) || password.length() < 6) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("pass_word_not_rules")), Toast.LENGTH_SHORT).show();
				return;
			}
			// Both values arrive trimmed, so a password typed as "  abc123 " is sent as "abc123".
			doLogin(name, password);
		}else if(v.getId() == resourceUtil.getViewId("forgot_but")) {
			Intent intent = new Intent();
			intent.setClass(mContext, ForgotPasswordActivity.class);
			mContext.startActivityForResult(intent, 290);
		}
	}
	
}
