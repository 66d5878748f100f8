/*
 * Hosts the exhibition list screen. It puts an ExhibitionFragment into the sliding content frame
 * and connects that fragment's callbacks to the side menu. When the fragment reports its loaded
 * categories, the menu fragment is filled and the default category id is recorded. When the user
 * picks a menu entry, the fragment's title changes only if the category differs from the current
 * one, and then the menu is toggled.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.support.v4.app.FragmentTransaction;

import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.ui.fragment.BaseSlidingContentFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.ExhibitionFragment;

import java.util.List;

/**
 * 展会列表页
 */
public class ExhibitionActivity extends BaseMenhuSlidingActivity {

    private ExhibitionFragment exhibitionFragment;

    @Override
    protected void initData() {
    }

    @Override
    protected void initWidgetActions() {
    }

    @Override
    protected void initContentView() {
        setContentView(resourceUtil.getLayoutId("sliding_content_frame"));
        // A fragment already in the frame, for example after the activity is recreated, is reused
        // rather than replaced. This way the listener below is attached to the instance actually
        // on screen.
        if (getSupportFragmentManager().findFragmentById(resourceUtil.getViewId("content_frame")) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            exhibitionFragment = new ExhibitionFragment();
            ft.replace(resourceUtil.getViewId("content_frame"), exhibitionFragment);
            ft.commit();
        } else {
            exhibitionFragment = (ExhibitionFragment) getSupportFragmentManager().findFragmentById(
                    resourceUtil.getViewId("content_frame"));
        }
        if (exhibitionFragment != null) {
            exhibitionFragment.setLoadedDataOnClickListener(new BaseSlidingContentFragment.LoadedDataOnClickListener() {

                @Override
                public void updateCategoryView(List<CategoryModel> categoryList, long defaultCategoryId) {
                    // Recording the default here means a later menu click on that same category
                    // leaves the fragment's title unchanged.
                    currCategoryId = defaultCategoryId;
                    mFrag.updateCategory(categoryList);
                }

                @Override
                public void onMenuClick() {
                    sm.toggle();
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
        if (exhibitionFragment != null) {
            if (currCategoryId != categoryModel.getCategoryId()) {
                exhibitionFragment.updateTitle(categoryModel);
            }
            currCategoryId = categoryModel.getCategoryId();
            sm.toggle();
        }
    }

}
