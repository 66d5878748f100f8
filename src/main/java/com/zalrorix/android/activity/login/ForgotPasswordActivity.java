/*
 * Shows one of three forgot-password views, chosen by loginType from SubActivty, as this
 * activity's content. It finishes itself with result 291 when a child started with request 290
 * returns 291.
 */
package com.zalrorix.android.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zalrorix.android.view.ForgotPassword;
import com.zalrorix.android.view.ForgotPassword1;
import com.zalrorix.android.view.ForgotPassword2;
import com.zalrorix.android.view.ForgotPassword3;

/**
 * 找回密码(第一步)，按login_type显示不同的页面
 * 
 * @Package com.zalrorix.android.activity.login
 * @ClassName: ForgotPasswordActivity.java
 */
public class ForgotPasswordActivity extends SubActivty {

	private ForgotPassword forgotPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// 0: phone plus code; 1: choose phone or email; 2: choose SMS or email.
		switch (loginType) {
		case 0:
			// 手机号+验证码重置密码
			forgotPassword = new ForgotPassword1(this);
			break;
		case 1:
			// 选择手机或邮箱找回
			forgotPassword = new ForgotPassword2(this);
			break;
		case 2:
			// 选择短信或邮箱找回
			forgotPassword = new ForgotPassword3(this);
			break;
		}
		// addContentView adds on top of any content the parent class already set.
		addContentView(forgotPassword, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 第二步重置密码成功，一并关闭
		if (requestCode == 290 && resultCode == 291) {
			// Passes 291 up so the caller can close its step as well.
			setResult(291, null);
			finish();
		}
	}

}
