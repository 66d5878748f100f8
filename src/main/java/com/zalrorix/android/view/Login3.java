/*
 * Login form built from the login_2 layout, with its register, login and forgot-password buttons
 * all handled by onClick and the password field capped at 20 characters. Register and
 * forgot-password clicks open their activities for result with request code 290, which the hosting
 * Activity receives. For a login click the trimmed account and password go through a chain of
 * checks; the first one that fails shows its toast and ends the click, and only input passing all
 * of them reaches the inherited doLogin.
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

/**
 * 登陆view<br>
 *
 */
public class Login3 extends Login implements View.OnClickListener{
	private EditText nameEditText;
	private EditText passwordEditText;
	private View login;//登陆
	private View register;//注册
	private View forgot;//找回密码

	public Login3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Login3(Context context) {
		super(context);

	}
	
	public Login3(Context context,boolean isShowBackBtn) {
		super(context,isShowBackBtn);
		
	}

	@Override
	protected void initView() {
		// Inflating with attachToRoot true must precede the findViewById calls, which search this
		// view's children.
		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("login_2"), this, true);
		register = findViewById(resourceUtil.getViewId("dns_register_but"));
		login = findViewById(resourceUtil.getViewId("dns_login_but"));
		forgot = findViewById(resourceUtil.getViewId("forgot_but"));
		if(isShowBackBtn){
			
		}else{
			
		}
		register.setOnClickListener(this);
		login.setOnClickListener(this);
		forgot.setOnClickListener(this);
		nameEditText = (EditText)findViewById(resourceUtil.getViewId("name_EditText"));
		passwordEditText = (EditText)findViewById(resourceUtil.getViewId("password_EditText"));
		// With this 20-character cap and the 6-character minimum checked in onClick, passwords of
		// 6 to 20 characters can be submitted.
		passwordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		passwordEditText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard(passwordEditText);
				}
				// false lets the Enter key continue to the field; the keyboard check runs for both
				// the down and up events.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == resourceUtil.getViewId("dns_register_but")){
			Intent intent = new Intent();
			intent.setClass(mContext, RegisterActivity.class);
			mContext.startActivityForResult(intent,290);
		}else if(v.getId() == resourceUtil.getViewId("dns_login_but")){
			String phoneName = nameEditText.getText().toString().trim();
			if (phoneName != null && !phoneName.equals("")) {
				// An account passes only if LoginInterceptor accepts it as an email or a mobile
				// number and it has at least 2 characters.
				if ((LoginInterceptor.isEmail(phoneName) || LoginInterceptor.isMobileNO(phoneName))&&phoneName.length()>=2) {
					String password = passwordEditText.getText().toString().trim();
					if (password != null && !password.equals("")) {
						// A 5-character password fails here even if validatorString1 accepts it.
						if(LoginInterceptor.validatorString1(password) && password.length()>=6){
							doLogin(phoneName, password);
						}else{
							Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("pass_word_not_rules")), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_password_not_null")), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("user_name_not_rules")), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_not_null")), Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == resourceUtil.getViewId("forgot_but")){
			Intent intent = new Intent();
			intent.setClass(mContext, ForgotPasswordActivity.class);
			mContext.startActivityForResult(intent,290);
		}
	}




}
