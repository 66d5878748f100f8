/*
 * Places a YellowPageFragment in the sliding content frame and connects it to the side menu. The
 * fragment's menu callback calls sm.toggle(). Its category callback passes the loaded categories
 * to mFrag and records the default id. A menu pick retitles the fragment only when the category id
 * changed, then calls sm.toggle().
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.support.v4.app.FragmentTransaction;

import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.ui.fragment.BaseSlidingContentFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.YellowPageFragment;

import java.util.List;

public class YellowPageActivity extends BaseMenhuSlidingActivity {
    
    private YellowPageFragment fragment;

    @Override
    protected void initData() {
        
    }

    @Override
    protected void initWidgetActions() {
        
    }

    @Override
    protected void initContentView() {
        setContentView(resourceUtil.getLayoutId("sliding_content_frame"));
        // When the activity is recreated, the fragment manager already holds the fragment. It is
        // reused rather than replaced, and its listener is attached again below.
        if (getSupportFragmentManager().findFragmentById(
                resourceUtil.getViewId("content_frame")) == null) {
            FragmentTransaction t = this.getSupportFragmentManager()
                    .beginTransaction();
            fragment = new YellowPageFragment();
            t.replace(resourceUtil.getViewId("content_frame"), fragment);
            t.commit();
        } else {
            fragment = (YellowPageFragment) getSupportFragmentManager()
                    .findFragmentById(resourceUtil.getViewId("content_frame"));
        }
        if (fragment != null) {
            fragment
                    .setLoadedDataOnClickListener(new BaseSlidingContentFragment.LoadedDataOnClickListener() {

                        @Override
                        public void onMenuClick() {
                            sm.toggle();
                        }

                        @Override
                        public void updateCategoryView(
                                List<CategoryModel> categoryList,
                                long defaultCategoryId) {

                            // Stores the default id so that picking that same category from the
                            // menu later does not retitle the fragment.
                            currCategoryId = defaultCategoryId;
                            mFrag.updateCategory(categoryList);
                        }
                    });
        }
        sm.setMode(1);
        setSlidingActionBarEnabled(true);
        sm.setBehindScrollScale(0.0f);
        sm.setFadeEnabled(false);
        sm.setBehindCanvasTransformer(null);
    }

    @Override
    protected void onMenuClick(CategoryModel categoryModel) {

        if (fragment != null) {
            // Choosing the category that is already current skips updateTitle but still records
            // the id and toggles.
            if (currCategoryId != categoryModel.getCategoryId()) {
                fragment.updateTitle(categoryModel);
            }
            currCategoryId = categoryModel.getCategoryId();
            sm.toggle();
        }
    }
}
