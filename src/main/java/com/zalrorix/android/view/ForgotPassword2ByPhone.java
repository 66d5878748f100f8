/*
 * Shows a phone password-reset form with a phone number, a new password entered twice and a
 * six-character verification code. The code button opens the device's SMS composer addressed to a
 * fixed number with a prefilled body. A Handler limits that to once per 60 seconds through the
 * canCode flag. The submit button runs its checks in order and stops with a toast at the first
 * failure. It then sets emailOrTel to false and calls the inherited doForgotPassword with the
 * number, password and code.
 */
package com.zalrorix.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.interceptor.LoginInterceptor;

public class ForgotPassword2ByPhone extends ForgotPassword implements View.OnClickListener{
	
	private View doRegisterBtn;
	
	private View doCodeBtn;
	
	private EditText telNumberEditText;
	private EditText passwordEditText;
	private EditText rePasswordEditText;
	private EditText authCodeEditText;
	
	private TextView promptText;

	public ForgotPassword2ByPhone(Context context) {
		super(context);
	}
	
	public ForgotPassword2ByPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("forgot_password_2_phone"), this, true);
		
		doRegisterBtn = findViewById(resourceUtil.getViewId("do_register_btn"));
		doCodeBtn = findViewById(resourceUtil.getViewId("do_code_btn"));
		
		doRegisterBtn.setOnClickListener(this);
		doCodeBtn.setOnClickListener(this);
		
		telNumberEditText = (EditText) findViewById(resourceUtil.getViewId("tel_number_editText"));
		//提示信息添加
		View view = findViewById(resourceUtil.getViewId("prompt_text"));
		if(view != null) {
			promptText = (TextView) view;
			promptText.setText(Html.fromHtml(resourceUtil.getString("prompt_text")));
		}
		
		passwordEditText = (EditText) findViewById(resourceUtil.getViewId("password_editText"));
		rePasswordEditText = (EditText) findViewById(resourceUtil.getViewId("re_password_editText"));
		authCodeEditText = (EditText) findViewById(resourceUtil.getViewId("auth_code_editText"));
		
		//设置手机号的长度
		telNumberEditText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(11)
		});
		passwordEditText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(16)
		});
		rePasswordEditText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(16)
		});
		authCodeEditText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(6)
		});
		
		// Enter in the confirm field hides the keyboard; both the down and the up event reach
		// here, and returning false lets the key through.
		rePasswordEditText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard(rePasswordEditText);
				}
				return false;
			}
		});
	}

	/**
	 * True while the SMS composer may be opened; message 0 clears it on each launch and message 1
	 * sets it back sixty seconds later.
	 */
	private boolean canCode = true;
	@Override
	public void onClick(View v) {
		if(v.getId() == resourceUtil.getViewId("do_register_btn")) {
			String name = telNumberEditText.getText().toString();
			if(name == null || name.equals("")) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_not_null")), Toast.LENGTH_SHORT).show();
				return;
			}
			// Because of the 11-character filter, rejecting anything under 11 means the number
			// must be exactly 11 characters before isMobileNO checks its form.
			if(name.length() < 11 || !LoginInterceptor.isMobileNO(name)) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_editor_error")), Toast.LENGTH_SHORT).show();
				return;
			}
			String password = passwordEditText.getText().toString().trim();
			if(password == null || password.equals("")) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_password_not_null")), Toast.LENGTH_SHORT).show();
				return;
			}
			//密码规则判断
			if(!LoginInterceptor.validatorString1(password) || password.length() < 6) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("pass_word_not_rules")), Toast.LENGTH_SHORT).show();
				return;
			}
			String rePassword = rePasswordEditText.getText().toString().trim();
			// Both fields are compared after trimming, so a mismatch, including an empty
			// confirmation, stops here.
			if(!password.equals(rePassword)) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("register_re_password_cannot_null")), Toast.LENGTH_SHORT).show();
				return;
			}
			String code = authCodeEditText.getText().toString().trim();
			// With the 6-character filter, the code must be exactly 6 characters long.
			if(code == null || code.equals("") || code.length() < 6) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_register_auth_code_cannot_null")), Toast.LENGTH_SHORT).show();
				return;
			}
			emailOrTel = false;
			doForgotPassword(name, password, code);
		}else if(v.getId() == resourceUtil.getViewId("do_code_btn")) {
			// The click only posts message 0; the rate check and the SMS launch happen in
			// handleMessage.
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Message 0 opens the composer or warns, and message 1 re-enables it. Example: a tap at 0 s
	 * opens the composer and queues message 1 for 60 s, a tap at 30 s shows the one-minute dialog,
	 * and a tap after 60 s opens the composer again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(canCode) {
					canCode = false;
					//60秒钟之后才可以再申请验证码
					handler.sendEmptyMessageDelayed(1, 60000);
					// ACTION_SENDTO with an smsto URI opens a composer for that recipient, and the
					// sms_body extra prefills the text from the verifycode string.
					Uri uri = Uri.parse("smsto:12114");
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", getResources().getString(resourceUtil.getStringId("verifycode")));
					mContext.startActivity(it);
				}else {
					// The positive button's listener is empty, so pressing it only closes the
					// dialog.
					new AlertDialog.Builder(mContext).setTitle("提示").setMessage(mContext.getString(resourceUtil.getStringId("register_one_min_last_rull")))
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
				}
				break;
			case 1:
				 //1分钟之后可以再申请获取验证码
				canCode = true;
				break;
			}
		};
	};
	
}
