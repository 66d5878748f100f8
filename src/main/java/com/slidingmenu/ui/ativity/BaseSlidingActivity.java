/*
 * Base activity that inflates a SlidingMenu in onCreate and attaches it in onPostCreate. By then
 * the subclass's content view has been set, so that content becomes the sliding layer. The
 * activity registers with the application object on create and unregisters on destroy, and
 * subclasses supply the three init hooks.
 */
package com.slidingmenu.ui.ativity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.slidingmenu.lib.SlidingMenu;
import com.zalrorix.android.application.MyApplication;
import com.zalrorix.android.util.ResourceUtil;

/**
 * 带侧滑菜单的FragmentActivity的父类。
 * setContentView 的内容为上层，setBehindContentView 的内容为菜单；onPostCreate 时把侧滑菜单装到窗口上
 * 
 * @Package com.slidingmenu.ui.ativity
 * @ClassName: BaseSlidingActivity.java
 */
public abstract class BaseSlidingActivity extends FragmentActivity {

	protected MyApplication application;
	protected ResourceUtil resourceUtil;

	private SlidingMenu mSlidingMenu;
	private boolean mEnableSlide = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cast to MyApplication, so the app's application class must be that type.
		application = (MyApplication) getApplication();
		application.addActivity(this);
		resourceUtil = ResourceUtil.getInstance(getApplicationContext());
		// Requested right after super.onCreate, before a subclass can set its content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated without a parent; it enters the window only in attachToActivity.
		mSlidingMenu = (SlidingMenu) getLayoutInflater().inflate(
				resourceUtil.getLayoutId("slidingmenu_main"), null);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// mEnableSlide is read here, so setSlidingActionBarEnabled has effect only if called
		// before this point.
		mSlidingMenu.attachToActivity(this,
				mEnableSlide ? SlidingMenu.SLIDING_WINDOW : SlidingMenu.SLIDING_CONTENT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.removeActivity(this);
	}

	/**
	 * 菜单还没装到窗口上时，也在菜单中找
	 */
	@Override
	public View findViewById(int id) {
		// Falls back to the menu so its views can be found while it is still outside the window
		// hierarchy.
		View v = super.findViewById(id);
		if (v == null && mSlidingMenu != null) {
			v = mSlidingMenu.findViewById(id);
		}
		return v;
	}

	/**
	 * 设置菜单的布局
	 */
	public void setBehindContentView(int id) {
		// Needs mSlidingMenu, so call it after super.onCreate has run.
		mSlidingMenu.setMenu(getLayoutInflater().inflate(id, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/**
	 * true：整个窗口一起滑动；false：只滑动内容区。须在onCreate中调用
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		mEnableSlide = slidingActionBarEnabled;
	}

	/**
	 * 菜单打开时，返回键先关闭菜单
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key up; with the menu open it only closes the menu and consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	// 加载页面控件数据
	protected abstract void initData();
	// 为页面加载控件
	protected abstract void initViews();
	// 绑定页面交互事件
	protected abstract void initWidgetActions();
}
