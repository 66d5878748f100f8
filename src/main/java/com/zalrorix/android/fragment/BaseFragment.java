/*
 * Base fragment that caches the host context, the MyApplication instance and a ResourceUtil in
 * onAttach and sets TAG in onCreate. onCreateView then calls initData, initViews and
 * initWidgetActions in that order and returns the view built by initViews. All three hooks can use
 * these fields, and initData runs before any view exists.
 */
package com.zalrorix.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.application.MyApplication;
import com.zalrorix.android.util.ResourceUtil;

/**
 * 所有Fragment的父类
 * 
 * @Package com.zalrorix.android.fragment
 * @ClassName: BaseFragment.java
 */
public abstract class BaseFragment extends Fragment {

	protected String TAG;
	protected Context context;
	protected MyApplication application;
	protected ResourceUtil resourceUtil;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// The cast throws ClassCastException if the app's declared application class is not
		// MyApplication.
		application = (MyApplication) activity.getApplication();
		resourceUtil = ResourceUtil.getInstance(activity.getApplicationContext());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = toString();
	}

	/**
	 * 依次加载数据、构建控件、绑定事件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	// 加载页面控件数据
	protected abstract void initData();
	// 为页面加载控件
	protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	// 绑定页面交互事件
	protected abstract void initWidgetActions();

}
