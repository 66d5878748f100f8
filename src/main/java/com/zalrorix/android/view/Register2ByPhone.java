/*
 * Registration view for a mobile number, a password typed twice and a verification code, plus a
 * button that opens the messaging app to request a code. While the view is attached to a window, a
 * broadcast receiver listens for incoming SMS and writes a parsed code into the code field. The
 * register click validates the fields in order and calls the inherited doRegister with number,
 * password and code. onAttachedToWindow and onDetachedFromWindow must stay paired, since
 * unregistering a receiver that was never registered throws.
 */
package com.zalrorix.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.Html;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.interceptor.LoginInterceptor;

/**
 * 手机注册:带手机号和验证码
 * 
 * 
 */
public class Register2ByPhone extends Register implements OnClickListener {

	private View doCodeBtn;
	private View doRegisterBtn;
	private EditText rePasswordEditText;
	/**
	 * 密码
	 */
	private EditText passwordEditText;
	/**
	 * 手机号
	 */
	private EditText telNumberEditText;
	/**
	 * 验证码
	 */
	private EditText authCodeEditText;
	/**
	 * 提示信息
	 */
	private TextView promptText;
	/**
	 * 短信接收
	 */
	private MessageIntercepted_SMSreceiver SMSreceiver;
	/**
	 * 短信接收的验证码
	 */
	private String messageCode;

	public Register2ByPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Register2ByPhone(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		LayoutInflater.from(mContext).inflate(
				resourceUtil.getLayoutId("register_2_phone"), this, true);
		doRegisterBtn = findViewById(resourceUtil
				.getViewId("do_register_btn"));
		doCodeBtn = findViewById(resourceUtil.getViewId("do_code_btn"));
		doRegisterBtn.setOnClickListener(this);
		doCodeBtn.setOnClickListener(this);
		telNumberEditText = (EditText) findViewById(resourceUtil
				.getViewId("tel_number_editText"));
		// The prompt view is optional in the layout, so promptText stays null when it is absent;
		// its string is rendered as HTML.
		View view = findViewById(resourceUtil.getViewId("prompt_text"));
		if (null != view) {
			promptText = (TextView) view;
			promptText.setText(Html.fromHtml(resourceUtil
					.getString("prompt_text")));
		}
		passwordEditText = (EditText) findViewById(resourceUtil
				.getViewId("password_editText"));
		rePasswordEditText = (EditText) findViewById(resourceUtil
				.getViewId("re_password_editText"));

		authCodeEditText = (EditText) findViewById(resourceUtil
				.getViewId("auth_code_editText"));
		// The caps are 11 for the number, 16 for passwords and 6 for the code. Together with the
		// minimums checked on click, the number must be exactly 11 characters and the trimmed code
		// exactly 6.
		telNumberEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						11) });
		passwordEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						16) });
		rePasswordEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						16) });
		authCodeEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						6) });
		// Same handling as the other registration views: key code 66 hides the keyboard, and the
		// event is left unconsumed.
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
			// Unlike the other fields, the number is not trimmed, so a space counts toward its 11
			// characters and reaches isMobileNO as typed.
			String name = telNumberEditText.getText().toString();
			if (name != null && !name.equals("")) {
				if (name.length() < 11 || !LoginInterceptor.isMobileNO(name)) {
					Toast.makeText(mContext,
							mContext.getString(resourceUtil
									.getStringId("dns_phone_name_editor_error")),
							Toast.LENGTH_SHORT).show();
				} else {
					String password = passwordEditText.getText().toString()
							.trim();
					// A non-empty password must also pass validatorString1 and have at least 6
					// characters. Failing either of those two shows the rules toast from the final
					// else branch.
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
							String code = authCodeEditText.getText().toString()
									.trim();
							if (code == null || code.equals("")
									|| code.length() < 6) {
								Toast.makeText(
										mContext,
										mContext.getString(resourceUtil
												.getStringId("dns_register_auth_code_cannot_null")),
										Toast.LENGTH_SHORT).show();
							} else {
								// The third argument carries the verification code, which the
								// email and combined views leave empty.
								doRegister(name, password, code);
							}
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
		} else if (v.getId() == resourceUtil.getViewId("do_code_btn")) {
			// Opens a compose screen addressed to the number in the URI, with the verifycode
			// string as the body; the user still has to send it. The receiver below accepts only
			// messages whose sender starts with the same number.
			Uri uri = Uri.parse("smsto:12114");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra(
					"sms_body",
					this.getResources().getString(
							resourceUtil.getStringId("verifycode")));
			mContext.startActivity(it);
		}
	}

	/**
	 * Each attach creates a new receiver instance and registers it. onDetachedFromWindow
	 * unregisters whichever instance is stored in SMSreceiver.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		SMSreceiver = new MessageIntercepted_SMSreceiver();
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        mContext.registerReceiver(SMSreceiver,filter);
	}
	
	/**
	 * Must follow a matching onAttachedToWindow, or unregisterReceiver throws.
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mContext.unregisterReceiver(SMSreceiver);
	}
	
	//短信接收监听
	public class MessageIntercepted_SMSreceiver extends BroadcastReceiver {
		private static final String mACTION="android.provider.Telephony.SMS_RECEIVED";
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each PDU in the extras is decoded into one SmsMessage. For a matching sender, the
			// text between the first and second colon becomes messageCode; a body "code:123456"
			// yields "123456". Later matching messages in the same broadcast overwrite earlier
			// ones.
			if (intent.getAction().equals(mACTION)) { 
		            Bundle bundle = intent.getExtras(); 
		            if (bundle != null)
		            {
		                Object[] pdusObj = (Object[]) bundle.get("pdus");
		                SmsMessage[] messages = new SmsMessage[pdusObj.length];
		                for (int i = 0; i < pdusObj.length; i++)
		                {
		                	messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);	 
		                    if(messages[i].getDisplayOriginatingAddress().startsWith("12114")){
		                    	String msg = messages[i].getMessageBody().trim();
		                    	if (msg.indexOf(":") != -1) {
									String[] array = msg.split(":");
									messageCode=array[1];
								}
		                    }                  
		                }
		            } 
		            // messageCode keeps its value across broadcasts. A broadcast with no matching
		            // message still writes whatever code an earlier one stored.
		            if(authCodeEditText!=null){
		            	authCodeEditText.setText(messageCode);
		            }
		        }
		}		
		
	}

}
