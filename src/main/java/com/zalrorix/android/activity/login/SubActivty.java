/*
 * Base class for the login sub-screens. It reads the login type from the "login_type" string
 * resource. Each time the activity starts, it makes the back button finish the activity and, if
 * present, sets the title frame's background. Views, buttons and drawables are looked up by name
 * through ResourceUtil.
 */
package com.zalrorix.android.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zalrorix.android.activity.BaseActivity;

/**
 * 登录子页面基础类
 * 
 * @Package com.zalrorix.android.activity.login
 * @ClassName: SubActivty.java
 */
public class SubActivty extends BaseActivity {

	protected int loginType;// 不同登录类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resourceUtil is set in super.onCreate, so this lookup must come after it; a string that
		// is not an integer throws NumberFormatException.
		loginType = Integer
				.valueOf(getString(resourceUtil.getStringId("login_type")));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so views added in a subclass's onCreate already exist, and the
		// listeners are set again each time the screen becomes visible.
		initViews();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		findViewById(resourceUtil.getViewId("btn_back")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		FrameLayout skinLayout = (FrameLayout) findViewById(resourceUtil
				.getViewId("lyt_skin_for_change_title"));
		// The skin frame is optional; layouts without it keep their own background.
		if (skinLayout != null) {
			skinLayout.setBackgroundResource(resourceUtil.getDrawableId("login_top_bg"));
		}
	}

	@Override
	protected void initWidgetActions() {

	}

}
