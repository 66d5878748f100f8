/*
 * Hosts the supply listing screen: it loads the category list from SupplyServiceHelper, places a
 * SupplyBusinessFragment for the first category in content_frame, and keeps currCategoryId in step
 * between the fragment and the category menu. initContentView reads categoryList, so initData must
 * have filled it before that call. Menu clicks change the fragment title only when a different
 * category is picked.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.support.v4.app.FragmentTransaction;

import com.zalrorix.b2b.menhu3.service.helper.SupplyServiceHelper;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.ui.fragment.BaseSlidingContentFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.SupplyBusinessFragment;

import java.util.List;

public class SupplyBusinessActivity extends BaseMenhuSlidingActivity {

	/* 分类列表 */
	private List<CategoryModel> categoryList;
	/* 首次加载数据 */
	private boolean isInitData = true;
	/**
	 * The fragment held in content_frame, either created here or found there when the frame
	 * already holds one.
	 */
	private SupplyBusinessFragment fragment;

	@Override
	protected void initData() {
		categoryList = SupplyServiceHelper.getCategoryInfo(getApplicationContext());
	}

	@Override
	protected void initWidgetActions() {
	}

	@Override
	protected void initContentView() {
		setContentView(resourceUtil.getLayoutId("sliding_content_frame"));
		
        // An empty frame gets a new fragment built from categoryList.get(0), so the list must be
        // non-null and non-empty here. When the manager already holds a fragment, that one is
        // reused so a second copy is not stacked on top.
        if (getSupportFragmentManager().findFragmentById(resourceUtil.getViewId("content_frame")) == null) {
            final FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            fragment = SupplyBusinessFragment.newInstance(categoryList.get(0));
            t.replace(resourceUtil.getViewId("content_frame"), fragment);
            t.commit();
        } else {
        	fragment = (SupplyBusinessFragment)getSupportFragmentManager().findFragmentById(resourceUtil.getViewId("content_frame"));
        }
        
        /* 获取界面事件监听回调 */
        if (fragment != null) {
        	fragment.setLoadedDataOnClickListener(new BaseSlidingContentFragment.LoadedDataOnClickListener() {
				
				@Override
				public void onMenuClick() {
					sm.toggle();
				}
				
				@Override
				public void updateCategoryView(List<CategoryModel> categoryList, long defaultCategoryId) {
					// The fragment reports which category it loaded by default, and that id
					// becomes the current one so a later menu click on the same category does not
					// redo the title.
					currCategoryId = defaultCategoryId;
					mFrag.updateCategory(categoryList);
				}
			});
        }
		
		sm.setMode(1);
		setSlidingActionBarEnabled(true);
		sm.setBehindScrollScale(0.0f); //菜单不随主界面滑动
		sm.setFadeEnabled(false);  //取消滑动中菜单的渐变色
		sm.setBehindCanvasTransformer(null);//取消滑动中菜单的变换动画
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs only on the first start: it marks the first category as selected before pushing the
		// list to mFrag, matching the fragment that was built from categoryList.get(0).
		if (isInitData) {
			isInitData = false;
			if (mFrag != null) {
				categoryList.get(0).setSelected(true);
				mFrag.updateCategory(categoryList);
			}
		}
	}
	
	/**
	 * 点击菜单界面回调
	 * 
	 * @param categoryModel
	 */
	@Override
	protected void onMenuClick(CategoryModel categoryModel) {
		if (fragment != null) {
			// Clicking the category already shown skips updateTitle, but the id is still stored
			// and the menu still toggles.
			if (currCategoryId != categoryModel.getCategoryId()) {
				fragment.updateTitle(categoryModel);
			}
			currCategoryId = categoryModel.getCategoryId();
			sm.toggle();
		}
	}
}
