/*
 * Registration view that takes an email address and a password typed twice. It checks them in
 * order and, when all pass, calls the inherited doRegister with an empty third argument. initView
 * inflates the layout, caches the fields and wires the button to onClick, so onClick depends on
 * initView having run. Each failed check shows one short toast and stops, so only the first broken
 * rule is reported.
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
 * 普通注册:仅带邮箱地址
 * 
 * 
 */
public class Register2ByEmail extends Register implements OnClickListener {

	private View doRegisterBtn;
	private EditText emailEditText;
	private EditText passwordEditText;
	private EditText rePasswordEditText;

	public Register2ByEmail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Register2ByEmail(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		LayoutInflater.from(mContext).inflate(
				resourceUtil.getLayoutId("register_2_email"), this, true);
		doRegisterBtn = findViewById(resourceUtil
				.getViewId("do_register_btn"));
		doRegisterBtn.setOnClickListener(this);
		emailEditText = (EditText) findViewById(resourceUtil
				.getViewId("email_editText"));
		passwordEditText = (EditText) findViewById(resourceUtil
				.getViewId("password_editText"));
		rePasswordEditText = (EditText) findViewById(resourceUtil
				.getViewId("re_password_editText"));
		// Both password fields are capped at 16 characters, while the minimum of 6 is checked only
		// on click, so an accepted password has 6 to 16 characters after trimming.
		passwordEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						16) });
		rePasswordEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						16) });
		// Hides the keyboard when a key event with code 66 reaches the confirm field. No key
		// action is checked, so both press and release trigger it, and returning false leaves the
		// event to the field's default handling.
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
		// Checks run email, then password, then confirmation; an empty email with mismatched
		// passwords reports only the email.
		if (v.getId() == resourceUtil.getViewId("do_register_btn")) {
			String email = emailEditText.getText().toString().trim();
			if (email.equals("")) {
				Toast.makeText(mContext,
						mContext.getString(resourceUtil
								.getStringId("register_email_cannot_null")),
						Toast.LENGTH_SHORT).show();
			} else if (!LoginInterceptor.isEmail(email)) {
				Toast.makeText(mContext,
						mContext.getString(resourceUtil
								.getStringId("email_not_rules")),
						Toast.LENGTH_SHORT).show();
			} else {
				String password = passwordEditText.getText().toString().trim();
				if (password.equals("")) {
					Toast.makeText(
							mContext,
							mContext.getString(resourceUtil
									.getStringId("dns_password_not_null")),
							Toast.LENGTH_SHORT).show();
				} else if (password.length() < 6) {
					Toast.makeText(mContext,
							mContext.getString(resourceUtil
									.getStringId("pass_word_not_rules")),
							Toast.LENGTH_SHORT).show();
				} else {
					String rePassword = rePasswordEditText.getText().toString()
							.trim();
					// Both entries are trimmed first, so "secret1 " matches "secret1".
					if (!password.equals(rePassword)) {
						Toast.makeText(
								mContext,
								mContext.getString(resourceUtil
										.getStringId("dns_register_re_password_cannot_null")),
								Toast.LENGTH_SHORT).show();
					} else {
						// rePassword equals password at this point, so either value could be
						// passed here.
						doRegister(email, rePassword, "");
					}
				}
			}
		}
	}

}
