/*
 * Shows a password-recovery form with one email field, and submits the trimmed email through the
 * inherited doForgotPassword once it passes two checks. initView inflates the
 * forgot_password_3_email layout and makes this view the submit button's listener. Enter in the
 * email field only hides the keyboard. A valid submission sets the inherited emailOrTel flag to
 * true, and the password and code arguments are passed as null.
 */
package com.zalrorix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.android.interceptor.LoginInterceptor;

public class ForgotPassword3ByEmail extends ForgotPassword implements View.OnClickListener{
	
	private View doRegisterBtn;
	
	private EditText emailEditText;

	public ForgotPassword3ByEmail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ForgotPassword3ByEmail(Context context) {
		super(context);
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("forgot_password_3_email"), this, true);
		
		doRegisterBtn = findViewById(resourceUtil.getViewId("do_find_password_btn"));
		doRegisterBtn.setOnClickListener(this);
		
		emailEditText = (EditText) findViewById(resourceUtil.getViewId("email_editText"));
		// The key action isn't checked, so both the down and the up event of Enter call
		// hideKeyboard; returning false lets the field still handle the key.
		emailEditText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard(emailEditText);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == resourceUtil.getViewId("do_find_password_btn")) {
			String email = emailEditText.getText().toString().trim();
			// Trimming happens first, so whitespace-only input counts as empty and shows the
			// empty-email toast.
			if(email.equals("")) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("register_email_cannot_null")), Toast.LENGTH_SHORT).show();
				return;
			}
			//邮箱格式判断
			if(!LoginInterceptor.isEmail(email)) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("email_not_rules")), Toast.LENGTH_SHORT).show();
				return;
			}
			// Marks the email path before the request starts.
			emailOrTel = true;
			doForgotPassword(email, null, null);
		}
	}
	
}
