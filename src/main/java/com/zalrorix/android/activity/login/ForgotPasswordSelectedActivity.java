/*
 * Shows one forgot-password view chosen by two numbers. loginType comes from SubActivty's
 * "login_type" resource. selectType comes from the intent extra "selectType", where 0 means phone
 * and 1 means email. loginType 1 selects the "2" variants and loginType 2 selects the "3"
 * variants, and the chosen view is added over the whole window.
 */
package com.zalrorix.android.activity.login;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zalrorix.android.view.ForgotPassword;
import com.zalrorix.android.view.ForgotPassword2ByEmail;
import com.zalrorix.android.view.ForgotPassword2ByPhone;
import com.zalrorix.android.view.ForgotPassword3ByEmail;
import com.zalrorix.android.view.ForgotPassword3ByPhone;

/**
 * 获取验证码
 * 
 * @Package com.zalrorix.android.activity.login
 * @ClassName: ForgotPasswordSelectedActivity.java
 */
public class ForgotPasswordSelectedActivity extends SubActivty {

	private ForgotPassword forgotPassword;
	private int selectType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, selectType stays 0 and the phone variant is chosen.
			selectType = bundle.getInt("selectType", 0);
		}
		// Runs after super.onCreate, so loginType has already been read from resources.
		initView();
	}

	private void initView() {
		// Example: loginType 2 with selectType 1 gives ForgotPassword3ByEmail.
		switch (loginType) {
		case 1:
			switch (selectType) {
			case 0:
				forgotPassword = new ForgotPassword2ByPhone(this);
				break;
			case 1:
				forgotPassword = new ForgotPassword2ByEmail(this);
				break;
			}
			break;
		case 2:
			switch (selectType) {
			case 0:
				forgotPassword = new ForgotPassword3ByPhone(this);
				break;
			case 1:
				forgotPassword = new ForgotPassword3ByEmail(this);
				break;
			}
			break;
		}
		addContentView(forgotPassword, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
