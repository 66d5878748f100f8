/*
 * Shows a registration view chosen by loginType from SubActivty and by the intent extra
 * "selectType". Only loginType 1 has cases: 0 gives the phone view and 1 gives the email view. The
 * inner switch for loginType 2 has no cases. The chosen view is added over the whole window.
 */
package com.zalrorix.android.activity.login;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zalrorix.android.view.Register;
import com.zalrorix.android.view.Register2ByEmail;
import com.zalrorix.android.view.Register2ByPhone;

/**
 * 
 * @Package com.zalrorix.android.activity.login
 * @ClassName: RegisterSelectedActivity.java
 */
public class RegisterSelectedActivity extends SubActivty {

	private Register register;
	private int selectType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, selectType stays 0, which selects the phone view.
			selectType = bundle.getInt("selectType", 0);
		}
		initView();
	}

	private void initView() {
		switch (loginType) {
		case 1:
			switch (selectType) {
			case 0:
				register = new Register2ByPhone(this);
				break;
			case 1:
				register = new Register2ByEmail(this);
				break;
			}
			break;
		case 2:
			// This inner switch has no cases, so loginType 2 assigns no view.
			switch (selectType) {

			}
			break;
		}
		addContentView(register,  new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

}
