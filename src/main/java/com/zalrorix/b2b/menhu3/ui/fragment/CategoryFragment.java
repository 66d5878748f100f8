/*
 * Shows categories through a CategoryAdapter, and its owner pushes new data in with
 * updateCategory. initData passes the click listener to the adapter when it builds it.
 * setOnMenuClickListener therefore has to be called before initData to reach the adapter; a later
 * call only changes the field.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.ui.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseMenhuFragment {
    private CategoryAdapter adapter;
    private ListView listView;
    private OnMenuClickListener onClickListener;

    @Override
    protected void initData() {
        List<CategoryModel> categoryList = new ArrayList<CategoryModel>();
        // The adapter takes the listener as it is now, which may still be null.
        adapter = new CategoryAdapter(context, categoryList, onClickListener);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(resourceUtil.getLayoutId("sliding_menu_category_list"), container, false);
        listView = (ListView) view.findViewById(resourceUtil.getViewId("refresh_list"));
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Swaps in the new list and redraws; the adapter keeps the caller's list object.
     */
    public void updateCategory(List<CategoryModel> categoryList) {
        adapter.setCategoryList(categoryList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Left empty on purpose, without calling super, because clicks are handled through the
     * listener the adapter holds.
     */
    @Override
    protected void initWidgetActions() {

    }

    public void setOnMenuClickListener(OnMenuClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnMenuClickListener {
        void onClick(CategoryModel category);
    }


}
