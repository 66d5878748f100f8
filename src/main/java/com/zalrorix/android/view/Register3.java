/*
 * Registration view whose user name may be either a mobile number or an email address, with a
 * password typed twice. onClick checks the name, then the password rules, then that both trimmed
 * password entries match. On success it calls the inherited doRegister with an empty third
 * argument. Each failure shows one toast naming the first broken rule.
 */
package com.zalrorix.android.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.android.interceptor.LoginInterceptor;

/**
 * 注册页面，手机或“邮箱”都可以被接受为用户名
 * 
 * 
 */
public class Register3 extends Register implements OnClickListener {

	private View doRegisterBtn;
	private EditText rePasswordEditText;
	/**
	 * 密码
	 */
	private EditText passwordEditText;
	/**
	 * 手机号或邮箱
	 */
	private EditText telNumberEditText;

	public Register3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Register3(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		LayoutInflater.from(mContext).inflate(
				resourceUtil.getLayoutId("register_3"), this, true);
		doRegisterBtn = findViewById(resourceUtil
				.getViewId("do_register_btn"));
		doRegisterBtn.setOnClickListener(this);
		telNumberEditText = (EditText) findViewById(resourceUtil
				.getViewId("tel_number_editText"));
		passwordEditText = (EditText) findViewById(resourceUtil
				.getViewId("password_editText"));
		rePasswordEditText = (EditText) findViewById(resourceUtil
				.getViewId("re_password_editText"));
		// Passwords are capped at 20 characters here rather than 16, so with the click check an
		// accepted password has 6 to 20 characters.
		passwordEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						20) });
		rePasswordEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						20) });
		// Key code 66 hides the keyboard; returning false leaves the event to the field's default
		// handling.
		rePasswordEditText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == 66) {
					hideKeyboard(rePasswordEditText);
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == resourceUtil.getViewId("do_register_btn")) {
			// The name is not trimmed. A one-character name fails the length test before
			// isMobileNO or isEmail runs; a longer name passes if either validator accepts it.
			String name = telNumberEditText.getText().toString();
			if (name != null && !name.equals("")) {
				if (name.length() < 2
						|| !(LoginInterceptor.isMobileNO(name) || LoginInterceptor
								.isEmail(name))) {
					Toast.makeText(mContext,
							mContext.getString(resourceUtil
									.getStringId("user_name_not_rules")),
							Toast.LENGTH_SHORT).show();
				} else {
					String password = passwordEditText.getText().toString()
							.trim();
					// A non-empty password must also pass validatorString1 and have at least 6
					// characters; otherwise the rules toast in the last else branch appears.
					if (password == null || password.equals("")) {
						Toast.makeText(
								mContext,
								mContext.getString(resourceUtil
										.getStringId("dns_password_not_null")),
								Toast.LENGTH_SHORT).show();
					} else if (LoginInterceptor.validatorString1(password)
							&& password.length() >= 6) {
						String rePassword = rePasswordEditText.getText()
								.toString().trim();
						if (!password.equals(rePassword)) {
							Toast.makeText(
									mContext,
									mContext.getString(resourceUtil
											.getStringId("register_re_password_cannot_null")),
									Toast.LENGTH_SHORT).show();
						} else {
							// The name goes to doRegister exactly as it was validated, untrimmed.
							doRegister(name, password, "");
						}
					} else {
						Toast.makeText(mContext,
								mContext.getString(resourceUtil
										.getStringId("pass_word_not_rules")),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(mContext,
						mContext.getString(resourceUtil
								.getStringId("dns_phone_name_not_null")),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
