/*
 * Industry info screen with a category menu: one IndustryInfoFragment fills content_frame, and
 * events pass between it and the base activity. The fragment's callbacks toggle sm and pass the
 * category list to mFrag. Picking a category updates the fragment's title only when it differs
 * from the current one.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.support.v4.app.FragmentTransaction;

import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.ui.fragment.BaseSlidingContentFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.IndustryInfoFragment;

import java.util.List;

public class IndustryInfoActivity extends BaseMenhuSlidingActivity {
	private IndustryInfoFragment contentFragment;

	@Override
	protected void initData() {
	}

	@Override
	protected void initContentView() {
		setContentView(resourceUtil.getLayoutId("sliding_content_frame"));
		// After recreation the fragment already exists, so it is looked up instead of added again;
		// the listener is attached in both cases.
		if (getSupportFragmentManager().findFragmentById(
				resourceUtil.getViewId("content_frame")) == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			contentFragment = new IndustryInfoFragment();
			t.replace(resourceUtil.getViewId("content_frame"), contentFragment);
			t.commit();
		} else {
			contentFragment = (IndustryInfoFragment) this
					.getSupportFragmentManager().findFragmentById(
							resourceUtil.getViewId("content_frame"));
		}
		if (contentFragment != null) {
			contentFragment
					.setLoadedDataOnClickListener(new BaseSlidingContentFragment.LoadedDataOnClickListener() {

						@Override
						public void onMenuClick() {
							sm.toggle();
						}

						@Override
						public void updateCategoryView(List<CategoryModel> list,
								long defaultCategoryId) {
							// Stores the default id so that onMenuClick can tell whether a pick is
							// a change.
							currCategoryId = defaultCategoryId;
							mFrag.updateCategory(list);
						}
					});
		}
		sm.setMode(1);
		setSlidingActionBarEnabled(true);
		sm.setBehindScrollScale(0);
		sm.setFadeEnabled(false);
		sm.setBehindCanvasTransformer(null);
	}

	@Override
	protected void onMenuClick(CategoryModel categoryModel) {
		if (contentFragment != null) {
			// The title updates only on a change, but the id is recorded and sm toggled on every
			// pick.
			if (currCategoryId != categoryModel.getCategoryId()) {
				contentFragment.updateTitle(categoryModel);
			}
			currCategoryId = categoryModel.getCategoryId();
			sm.toggle();
		}
	}

	@Override
	protected void initWidgetActions() {
	}

}
