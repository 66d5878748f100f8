/*
 * Registration chooser that inflates register_2 and starts RegisterSelectedActivity for result
 * with request code 290 from either of its two buttons.
 */
package com.zalrorix.android.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zalrorix.android.activity.login.RegisterSelectedActivity;

/**
 * 注册view<br>
 *
 */
public class Register2 extends Register implements View.OnClickListener {
	private View selectTelNumberBtn;
	private View selectEmailBtn;

	public Register2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Register2(Context context) {
		super(context);

	}

	@Override
	protected void initView() {
		// super.initView is empty in Register, so the inflate below builds the whole view.
		super.initView();
		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("register_2"), this, true);
		selectTelNumberBtn = findViewById(resourceUtil.getViewId("select_tel_number_btn"));
		selectEmailBtn = findViewById(resourceUtil.getViewId("select_email_btn"));
		selectTelNumberBtn.setOnClickListener(this);
		selectEmailBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == resourceUtil.getViewId("select_tel_number_btn")) {
			Intent intent = new Intent();
			intent.setClass(mContext, RegisterSelectedActivity.class);
			// selectType is 0 for the telephone-number button and 1 for the email button, the only
			// difference between the two branches.
			intent.putExtra("selectType", 0);
			// The result returns to the hosting Activity's onActivityResult, not to this view.
			mContext.startActivityForResult(intent, 290);
		} else if (v.getId() == resourceUtil.getViewId("select_email_btn")) {
			Intent intent = new Intent();
			intent.setClass(mContext, RegisterSelectedActivity.class);
			intent.putExtra("selectType", 1);
			mContext.startActivityForResult(intent, 290);
		}
	}

}
