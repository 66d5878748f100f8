/*
 * Shows one of three registration views, chosen by loginType from SubActivty, as this activity's
 * content. It finishes itself with result 291 when a child started with request 290 returns 291.
 */
package com.zalrorix.android.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zalrorix.android.view.Register;
import com.zalrorix.android.view.Register1;
import com.zalrorix.android.view.Register2;
import com.zalrorix.android.view.Register3;

/**
 * 注册(第一步)，按login_type显示不同的注册页面
 * 
 * @Package com.zalrorix.android.activity.login
 * @ClassName: RegisterActivity.java
 */
public class RegisterActivity extends SubActivty {

	private Register register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// 0: phone plus code; 1: choose phone or email; 2: phone or email as user name.
		switch (loginType) {
		case 0:
			// 手机号+验证码
			register = new Register1(this);
			break;
		case 1:
			// 选择手机或邮箱注册
			register = new Register2(this);
			break;
		case 2:
			// 手机号或邮箱作为用户名
			register = new Register3(this);
			break;
		}
		// Added on top of any content the parent class already set.
		addContentView(register, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 第二步注册成功，一并关闭
		if (requestCode == 290 && resultCode == 291) {
			// Forwards 291 so the caller's chain closes too.
			setResult(291, null);
			finish();
		}
	}

}
