/*
 * Base screen for a section with a top bar, a pull-to-refresh list, a back-to-top image and an ad
 * banner. initViews inflates the layout and adds the header view from initHeadView when there is
 * one. It routes list events to three empty hooks that subclasses override, starts a first
 * refresh, and gives the banner the section id from getSelectId. initWidgetActions makes the left
 * button finish the activity and the right button notify the listener set from outside.
 * getSelectId also seeds the header adapter built in initData.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.ui.adapter.HeaderAdapter;
import com.zalrorix.b2b.menhu3.ui.view.ADView;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseSlidingContentFragment extends BaseHeaderFragment {

    protected ImageButton aroundBtn, resumeBtn;
    private ImageButton homeBtn, listBtn;
    protected TextView titleText;
    protected PullToRefreshListView pullToRefreshListView;
    /**
     * Set from outside and may stay null; the right button's click checks for null before using
     * it.
     */
    private LoadedDataOnClickListener loadedDataOnClickListener;
    private ImageView mTopImageView;
    /**
     * Null until adViewInit runs inside initViews.
     */
    private ADView adLayout = null;//广告layout

    @Override
    protected void initData() {
        super.initData();
        // The header adapter starts with an empty list and the section id, so a subclass that
        // overrides getSelectId gets its own header and banner content.
        headerAdapter = new HeaderAdapter(getFragmentManager(), new ArrayList<>(), getSelectId());
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(resourceUtil.getLayoutId("sliding_content_fragment"), container, false);
        homeBtn = (ImageButton) view.findViewById(resourceUtil.getViewId("menu_left_btn"));
        aroundBtn = (ImageButton) view.findViewById(resourceUtil.getViewId("menu_around_btn"));
        resumeBtn = (ImageButton) view.findViewById(resourceUtil.getViewId("menu_resume_btn"));
        listBtn = (ImageButton) view.findViewById(resourceUtil.getViewId("menu_right_btn"));
        titleText = (TextView) view.findViewById(resourceUtil.getViewId("menu_middle_text"));
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(resourceUtil.getViewId("refresh_list"));
        mTopImageView = (ImageView) view.findViewById(resourceUtil.getViewId("gotop_img"));
        // initHeadView runs first because it fills headerView; if that is still null, the list
        // gets no header row. The header is added as not selectable.
        initHeadView();
        if (headerView != null) {
            pullToRefreshListView.addHeaderView(headerView, null, false);
        }
        pullToRefreshListView.setBackToTopView(mTopImageView);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isHand() tells a pull made by hand (onRefreshEvent) from a refresh started in
                // code (onLoadEvent), so one listener serves both hooks.
                if (pullToRefreshListView.isHand()) {
                    LogUtil.i("", "hand refresh");
                    onRefreshEvent();
                } else {
                    LogUtil.i("", "no hand refresh");
                    onLoadEvent();
                }
            }
        });
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.i("", "load more");
                onMoreEvent();
            }
        });

        // Starts loading as soon as the view exists; which hook runs depends on what isHand()
        // reports at this moment.
        pullToRefreshListView.onRefresh();

        // adViewInit must come before updateView, since adLayout is null until it has run.
        adViewInit(view);
        adLayout.updateView(getSelectId());
        return view;
    }

    /**
     * Each hook does nothing here; a subclass overrides the ones it needs.
     */
    protected void onLoadEvent() {
    }

    protected void onRefreshEvent() {
    }

    protected void onMoreEvent() {
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        listBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadedDataOnClickListener != null) {
                    loadedDataOnClickListener.onMenuClick();
                }
            }
        });
    }

    /**
     * Subclasses extend this to reset their list when the user picks another category.
     */
    public void updateTitle(CategoryModel categoryModel) {
        titleText.setText(categoryModel.getCategoryName());
    }

    /**
     * updateCategoryView receives the loaded categories and the id of the default one; onMenuClick
     * fires from the right button.
     */
    public interface LoadedDataOnClickListener {
        void updateCategoryView(List<CategoryModel> categoryModels, long defaultIndex);

        void onMenuClick();
    }

    public LoadedDataOnClickListener getLoadedDataOnClickListener() {
        return loadedDataOnClickListener;
    }

    public void setLoadedDataOnClickListener(LoadedDataOnClickListener loadedDataOnClickListener) {
        this.loadedDataOnClickListener = loadedDataOnClickListener;
    }

    /**
     * Defaults to 0; the value picks both the header adapter's data and the banner content.
     */
    protected int getSelectId() {
        return 0;
    }

    private void adViewInit(View view) {
        adLayout = (ADView) view.findViewById(R.id.bannerlayout);
    }
}
