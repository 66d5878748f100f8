/*
 * Hosts the recruitment list in a sliding-menu layout. initContentView creates a RecruitFragment
 * only when content_frame is empty, otherwise reuses the one already there, and then registers its
 * callbacks. A menu callback toggles the sliding menu. A category update records the current
 * category id and gives the category list to mFrag. onMenuClick changes the fragment's title only
 * when the chosen category differs from the current one, then stores the new id and closes the
 * menu.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.support.v4.app.FragmentTransaction;

import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.ui.fragment.BaseSlidingContentFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.RecruitFragment;

import java.util.List;

/**
 * Description: 招聘界面
 */
public class RecruitActivity extends BaseMenhuSlidingActivity {

	private RecruitFragment fragment;
	
	@Override
	protected void initData() {

	}

	@Override
	protected void initWidgetActions() {

	}

	@Override
	protected void onMenuClick(CategoryModel category) {
		if (fragment != null) {
			// For example, with the current id 3, clicking category 3 skips the title update but
			// still toggles the menu.
			if (currCategoryId != category.getCategoryId()) {
				fragment.updateTitle(category);
			}
			currCategoryId = category.getCategoryId();
			sm.toggle();
		}
	}

	@Override
	protected void initContentView() {
		setContentView(resourceUtil.getLayoutId("sliding_content_frame"));
		
		FragmentTransaction t = null;    
		// After the activity is recreated, the fragment manager may already hold the fragment, so
		// reusing it avoids adding a second copy.
		if (getSupportFragmentManager().findFragmentById(resourceUtil.getViewId("content_frame"))==null) { 
			t = this.getSupportFragmentManager().beginTransaction();
			fragment = new RecruitFragment();
	        t.replace(resourceUtil.getViewId("content_frame"), fragment); 
	        t.commit();
		} else {
			fragment = (RecruitFragment) getSupportFragmentManager().findFragmentById(resourceUtil.getViewId("content_frame"));
		}
		if (fragment != null) {
			fragment.setLoadedDataOnClickListener(new BaseSlidingContentFragment.LoadedDataOnClickListener() {
				@Override
				public void onMenuClick() {
					sm.toggle();
				}

				@Override
				public void updateCategoryView(List<CategoryModel> list,long categoryId) {
					currCategoryId = categoryId;
					mFrag.updateCategory(list);
				}
			});
		}
		
		// menu on the right side
		sm.setMode(1);
		setSlidingActionBarEnabled(true);
		// customize the SlidingMenu with this.sm 
		this.sm.setBehindScrollScale(0.0f);
		// With a scroll scale of 0, no fade and no canvas transformer, the menu behind stays still
		// and unchanged while the content slides.
		sm.setFadeEnabled(false);
		sm.setBehindCanvasTransformer(null);
	}
}
