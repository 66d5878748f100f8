/*
 * Search screen with a sliding category menu. initData loads the categories without ids 5 and 7
 * and loads the cached search list. initContentView places a SearchFragment in content_frame,
 * seeded with the first remaining category, or reuses the fragment already there after recreation.
 * The first onStart pushes the category list into the menu fragment and marks the first entry
 * selected. Picking a category updates the fragment's title, stores the category id and toggles
 * the menu.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.support.v4.app.FragmentTransaction;

import com.zalrorix.android.util.LogUtil;
import com.zalrorix.b2b.menhu3.service.helper.CacheServiceHelper;
import com.zalrorix.b2b.menhu3.service.helper.SearchServiceHelper;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.SearchModel;
import com.zalrorix.b2b.menhu3.ui.fragment.SearchFragment;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseMenhuSlidingActivity{
	
	/**
	 * Ensures the category list is pushed to the menu only on the first onStart, not each time the
	 * screen returns.
	 */
	private boolean isInitData = true;
	
	private List<SearchModel> searchList;
	
	private List<CategoryModel> categoryList;
	
	private SearchFragment searchFragment;
	
	@Override
	protected void initData() {
		List<CategoryModel> origCategoryModel = SearchServiceHelper.getCategoryList(getApplicationContext());
		categoryList = new ArrayList<CategoryModel>();
		int size = origCategoryModel.size();
		for(int i=0;i<size;i++){
			// The id is converted to a String so it can be compared with the literals below.
			String id = origCategoryModel.get(i).getCategoryId()+"";
			if("5".equals(id)){	// 分类5和7不参与搜索
				continue;
			}
			if("7".equals(id)){
				continue;
			}
			categoryList.add(origCategoryModel.get(i));
			
		}
		searchList = CacheServiceHelper.getInstance(getApplicationContext()).getSearchList();
	}

	@Override
	protected void initWidgetActions() {
		
	}

	@Override
	protected void initContentView() {
		setContentView(resourceUtil.getLayoutId("sliding_content_frame"));
		// A fragment already exists when the activity is recreated with saved state; it is reused
		// instead of adding a second one.
		if (getSupportFragmentManager().findFragmentById(resourceUtil.getViewId("content_frame")) == null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			if(categoryList != null&&!categoryList.isEmpty()){
				searchFragment = SearchFragment.newInstance(categoryList.get(0));
				// The cached search list is handed to the application object in both branches,
				// whether or not categories exist.
				application.setModel(searchList);
			}else {
				searchFragment = SearchFragment.newInstance(null);
				application.setModel(searchList);
			}
			t.replace(resourceUtil.getViewId("content_frame"), searchFragment);
			t.commit();
		} else {
			searchFragment = (SearchFragment)this.getSupportFragmentManager().findFragmentById(resourceUtil.getViewId("content_frame"));
		}
		if(searchFragment != null){
			// The fragment's menu button opens or closes the sliding menu.
			searchFragment.setLoadedDataOnClickListener(new SearchFragment.LoadedDataOnClickListener() {
				
				@Override
				public void onMenuClick() {
					sm.toggle();
				}
			});
		}
		sm.setMode(1);
		setSlidingActionBarEnabled(true);
		// customize the SlidingMenu
		sm.setBehindScrollScale(0.0f);
		sm.setFadeEnabled(false);
		sm.setBehindCanvasTransformer(null);
		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			
			@Override
			public void onClose() {
				LogUtil.i("", "onClose");
			}
		});
		sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			
			@Override
			public void onClosed() {
				LogUtil.i("", "onClosed");
			}
		});
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				LogUtil.i("", "onClosed");
				// Hides the soft keyboard whenever the menu finishes opening.
				searchFragment.hideKeyboard();
			}
		});
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(isInitData) {
			isInitData = false;
			if(mFrag != null) {
				// Marks the same first category that seeded the fragment in initContentView.
				if(!categoryList.isEmpty()) {
					categoryList.get(0).setSelected(true);
				}
				mFrag.updateCategory(categoryList);
			}
		}
	}
	
	@Override
	protected void onMenuClick(CategoryModel categoryModel) {
		if(searchFragment != null){
			searchFragment.updateTitle(categoryModel);
			// Records the chosen category in the base class field before the menu closes.
			currCategoryId = categoryModel.getCategoryId();
			sm.toggle();
		}
	}
	
}
