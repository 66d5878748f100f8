/*
 * Shows a form with one phone field and a submit button. After two length checks it sends an SMS
 * through LoginInterceptor.SendSMS to a fixed number instead of calling doForgotPassword. The
 * message body joins a fixed prefix, the entered text and the appEnterpriseId string, with a colon
 * before the id. Enter in the field only hides the keyboard.
 */
package com.zalrorix.android.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.android.interceptor.LoginInterceptor;

public class ForgotPassword3ByPhone extends ForgotPassword implements View.OnClickListener{
	
	private View doRegisterBtn;
	
	private EditText telNumberEditText;

	public ForgotPassword3ByPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ForgotPassword3ByPhone(Context context) {
		super(context);
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("forgot_password_3_phone"), this, true);
		
		doRegisterBtn = findViewById(resourceUtil.getViewId("do_register_btn"));
		doRegisterBtn.setOnClickListener(this);
		
		telNumberEditText = (EditText) findViewById(resourceUtil.getViewId("tel_number_editText"));
		
		//设置手机号的长度
		telNumberEditText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(11)
		});
		// Both the down and the up event of Enter reach here; returning false leaves the key to
		// the field.
		telNumberEditText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard(telNumberEditText);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == resourceUtil.getViewId("do_register_btn")) {
			// Despite its name, this holds the trimmed text of the phone field.
			String password = telNumberEditText.getText().toString().trim();
			if(password == null || password.equals("")) {
				// This Toast.makeText overload takes the string resource id directly, so no
				// getString call is needed.
				Toast.makeText(mContext, resourceUtil.getStringId("dns_phone_name_not_null"), Toast.LENGTH_SHORT).show();
				return;
			}
			//密码规则判断
			if(password.length() < 6) {
				Toast.makeText(mContext, resourceUtil.getStringId("pass_word_not_rules"), Toast.LENGTH_SHORT).show();
				return;
			}
			// Example: field text 12345678901 with an appEnterpriseId of E gives the body "moapp 1
			// 12345678901:E".
			LoginInterceptor.SendSMS(mContext, "12114", "moapp 1 " + password +":" + mContext.getString(resourceUtil.getStringId("appEnterpriseId")));
		}
	}
	
}
