/*
 * A sliding-menu screen that hosts a MyFavorFragment for favourite categories read from
 * FavorServiceHelper in initData. initContentView either creates the fragment or reuses one
 * already in content_frame. It also wires the fragment's menu callback to toggle sm and sets sm's
 * slide style. The first onStart marks the first category as selected and passes the list to
 * mFrag. Picking a category updates the fragment title, stores currCategoryId and toggles the
 * menu. Forward and exit navigation each play their own transition.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.zalrorix.b2b.menhu3.service.helper.FavorServiceHelper;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.ui.fragment.MyFavorFragment;
import com.zalrorix.portals_package3507.R;

import java.util.List;

public class MyFavorActivity extends BaseMenhuSlidingActivity {

	private List<CategoryModel> categoryList;

	private MyFavorFragment favorFragment;

	/**
	 * Stays true until the first onStart, so the menu gets its initial selection once and not on
	 * every return to the screen.
	 */
	private boolean isInitData = true;

	@Override
	protected void initData() {
		categoryList = new FavorServiceHelper(getApplicationContext())
				.getCategoryList();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.sliding_content_frame);
		// A fragment already in content_frame, for example after recreation, is reused instead of
		// adding a second one.
		if (getSupportFragmentManager().findFragmentById(
				R.id.content_frame) == null) {
			FragmentTransaction t = getSupportFragmentManager()
					.beginTransaction();
			favorFragment = new MyFavorFragment();
			// categoryList must hold at least one entry, because index 0 is read here and in
			// onStart.
			application.setModel(categoryList.get(0));
			t.replace(R.id.content_frame, favorFragment);
			t.commit();
		} else {
			favorFragment = (MyFavorFragment) getSupportFragmentManager()
					.findFragmentById(R.id.content_frame);
		}

		if (favorFragment != null) {
			favorFragment
					.setLoadedDataOnClickListener(new MyFavorFragment.LoadedDataOnClickListener() {
						@Override
						public void onMenuClick() {
							sm.toggle(); // '侧滑显示或者隐藏'
						}
					});
		}
		// 设置侧滑菜单模式
		sm.setMode(1);

		// actionbar随菜单一起滑动
		setSlidingActionBarEnabled(true);

		// With no behind scroll, no fade and no canvas transformer, the menu appears without
		// parallax, fade or transform effects.
		sm.setBehindScrollScale(0.0f);
		sm.setFadeEnabled(false);
		sm.setBehindCanvasTransformer(null);
	}

	@Override
	protected void initWidgetActions() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isInitData) {
			// The flag is cleared before the mFrag check, so a null mFrag means no selection is
			// ever pushed.
			isInitData = false;
			if (mFrag != null) {
				categoryList.get(0).setSelected(true);
				mFrag.updateCategory(categoryList);
			}
		}
	}
	
	@Override
	protected void onMenuClick(CategoryModel categoryModel) {
		// Ignored when no fragment is attached.
		if (favorFragment != null) {
			favorFragment.updateTitle(categoryModel);
			currCategoryId = categoryModel.getCategoryId();
			sm.toggle();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Every activity started from here gets the push-left transition.
		super.startActivity(intent);

		overridePendingTransition(resourceUtil.getAnimId("push_left_in"),
				resourceUtil.getAnimId("push_left_out"));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("right_out"));
	}

	@Override
	public void finish() {
		// Back and finish both use the same right-exit transition.
		super.finish();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("right_out"));
	}
}
