/*
 * Base activity for screens with a left sliding category menu and a content area filled by
 * subclasses. onCreate wires the ActivityObservable and runs the init hooks. It then starts a
 * background fetch of messages over the network. initViews takes the library's SlidingMenu and
 * installs a CategoryFragment as the behind view. Menu clicks go to the overridable onMenuClick,
 * and the content is built by initContentView. Save, destroy and transition handling follow the
 * same pattern as the other base activities.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;

import com.zalrorix.b2b.menhu3.service.helper.MessageServiceHelper;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.net.MessageListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.observable.ActivityObservable;
import com.zalrorix.b2b.menhu3.ui.activity.observable.ActivityObserver;
import com.zalrorix.b2b.menhu3.ui.fragment.CategoryFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.ui.ativity.BaseSlidingActivity;

import java.util.List;

public abstract class BaseMenhuSlidingActivity extends BaseSlidingActivity {

	protected ActivityObservable observable;

	protected SlidingMenu sm;
	protected List<CategoryModel> categoryList;
	protected CategoryFragment mFrag;
	
	protected LayoutInflater mInflater;
	
	/**
	 * Kept so that subclasses can see the creation bundle after onCreate has returned.
	 */
	protected Bundle savedInstanceState;
	
	protected long currCategoryId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		// Built from the application context, not the activity, so views inflated with it do not
		// get the activity theme.
		mInflater = LayoutInflater.from(getApplicationContext());
		observable = new ActivityObservable();
		observable.registerObserver(new ActivityObserver(this));
		observable.onCreate(savedInstanceState);

		initData();
		initViews();
		initWidgetActions();
		
		// The network call runs off the main thread, so onCreate returns without waiting for it.
		// The thread is started only after the init hooks have finished.
		new Thread(){
			public void run() {
				MessageServiceHelper.getMessageByNet(getApplicationContext()
							,new MessageListXmlHelper(getApplicationContext()));
			}
		}.start();
	}

	@Override
	protected void initViews() {

		// sm must be assigned before initMenuView, because that method styles it.
		sm = getSlidingMenu();
		initMenuView();
		initContentView();
	}
	
	private void initMenuView(){
		//左
		setBehindContentView(resourceUtil.getLayoutId("sliding_menu_frame"));
		// After recreation the fragment manager has already restored the menu fragment. Reusing it
		// avoids stacking a second CategoryFragment into menu_frame.
		if (getSupportFragmentManager().findFragmentById(resourceUtil.getViewId("menu_frame")) == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new CategoryFragment();
			t.replace(resourceUtil.getViewId("menu_frame"), mFrag);
			t.commit();
		} else {
			mFrag = (CategoryFragment)this.getSupportFragmentManager().findFragmentById(resourceUtil.getViewId("menu_frame"));
		}
		// Set on both branches, so a reused fragment also routes clicks to onMenuClick.
		mFrag.setOnMenuClickListener(new CategoryFragment.OnMenuClickListener() {
			@Override
			public void onClick(CategoryModel categoryModel) {
				onMenuClick(categoryModel);
			}
		});
		// customize the SlidingMenu
		sm.setShadowWidthRes(resourceUtil.getDimenId("sliding_menu_shadow_width"));
		sm.setShadowDrawable(resourceUtil.getDrawableId("sliding_menu_shadow"));
		// getDimension returns pixels as a float, and the value is truncated to an int width.
		sm.setBehindWidth((int)getResources().getDimension(resourceUtil.getDimenId("sliding_menu_offset")));
		// A fade degree of zero leaves the menu unfaded while it slides.
		sm.setFadeDegree(0.00f);
		sm.setTouchModeAbove(1);
	}
	
	/**
	 * Empty by default. Subclasses build the main content here; it runs after the menu is set up.
	 */
	protected void initContentView() {

	}
	
	/**
	 * Empty by default. It receives the CategoryModel tapped in the menu fragment.
	 */
	protected void onMenuClick(CategoryModel categoryModel){
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		observable.unregisterAll();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		observable.onSaveInstanceState(outState);
	}

	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(resourceUtil.getAnimId("push_left_in"),
				resourceUtil.getAnimId("push_left_out"));
	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	public void finish() {
		super.finish();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}


}
