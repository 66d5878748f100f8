/*
 * Base FragmentActivity whose onCreate runs initBaseData and then initBaseViews. These register
 * the activity with the application object (undone in onDestroy), fetch ResourceUtil, set TAG and
 * request no title bar. Subclasses may override those hooks and must implement the three init
 * methods.
 */
package com.zalrorix.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.zalrorix.android.application.MyApplication;
import com.zalrorix.android.util.ResourceUtil;

/**
 * 所有FragmentActivity的父类
 * 
 * @Package com.zalrorix.android.activity
 * @ClassName: BaseFragmentActivity.java
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected String TAG;
	protected MyApplication application;
	protected ResourceUtil resourceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Data first, then views, so the views step can use application and resourceUtil.
		initBaseData(savedInstanceState);
		initBaseViews();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
	/**
	 * 初始化Activity参数
	 * @param savedInstanceState
	 */
	protected void initBaseData(Bundle savedInstanceState) {
		application = (MyApplication) getApplication();
		application.addActivity(this);
		resourceUtil = ResourceUtil.getInstance(getApplicationContext());
		// Object.toString gives the class name plus an identity hash, so TAG differs per instance.
		TAG = toString();
	}

	/**
	 * 构建Activity模板
	 */
	protected void initBaseViews() {
		// Must run before any content view is set, which holds when it is called from onCreate
		// here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	// 加载页面控件数据
	protected abstract void initData();
	// 为页面加载控件
	protected abstract void initViews();
	// 绑定页面交互事件
	protected abstract void initWidgetActions();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.removeActivity(this);
	}

}
