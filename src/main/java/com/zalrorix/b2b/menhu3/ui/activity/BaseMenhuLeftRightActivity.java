/*
 * Base activity that forwards create and save-state events to an ActivityObservable holding one
 * ActivityObserver for this activity. Once created, it runs initData, initViews and
 * initWidgetActions in that order. It plays a left-push animation whenever another screen is
 * started and a right-out animation when leaving.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.observable.ActivityObservable;
import com.zalrorix.b2b.menhu3.ui.activity.observable.ActivityObserver;

/**
 *  左划右划切换页面的基类
 */
public abstract class BaseMenhuLeftRightActivity extends BaseFragmentActivity{

	protected ActivityObservable observable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		observable = new ActivityObservable();
		observable.registerObserver(new ActivityObserver(this));
		// The subclass hooks run after the observer has seen onCreate, so initViews can build
		// views from what initData prepared.
		observable.onCreate(savedInstanceState);
		initData();
		initViews();
		initWidgetActions();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the registered observer when the activity is destroyed.
		observable.unregisterAll();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		observable.onSaveInstanceState(outState);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(resourceUtil.getAnimId("push_left_in"), resourceUtil.getAnimId("push_left_out"));  
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(resourceUtil.getAnimId("push_left_in"), resourceUtil.getAnimId("push_left_out"));  
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("right_out"));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("right_out"));

	}
	
}
