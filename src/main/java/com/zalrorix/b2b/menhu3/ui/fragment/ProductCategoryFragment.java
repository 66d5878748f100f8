/*
 * Shows a fixed list of product categories in a list view that cannot be refreshed or paged;
 * tapping a row opens ContentActivity for that category's id and name. The list is saved with the
 * instance state, so a recreated fragment restores it rather than reading the application model,
 * which onCreate has already cleared. initWidgetActions uses the adapter built in initData.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.b2b.menhu3.service.model.ProductModel;
import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.ProductCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryFragment extends BaseContentFragment {
    public static final String INTENT = "intent";

    private ProductCategoryAdapter adapter;
    private List<ProductModel> list;

    /**
     * The id is stored in the arguments under INTENT, and onCreate reads it back into the
     * inherited enterId field.
     */
    public static ProductCategoryFragment newInstance(long enterId) {
        ProductCategoryFragment f = new ProductCategoryFragment();
        Bundle args = new Bundle();
        args.putLong(INTENT, enterId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enterId = getArguments().getLong(INTENT);

        // 分类列表由上一页面经 application 传入，取出后清空；重建时从保存的状态取回
        list = (List<ProductModel>) (savedInstanceState != null ? savedInstanceState.getSerializable(INTENT) : application.getModel());
        application.setModel(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(INTENT, (ArrayList<ProductModel>) list);
    }

    @Override
    protected void initData() {
        super.initData();

        // Null here means nothing was handed over or restored; an empty list keeps the adapter
        // working and leads to the empty view.
        if(list == null) {
            list = new ArrayList<ProductModel>();
        }

        adapter = new ProductCategoryAdapter(context, TAG, list);
    }

    /**
     * These handlers do nothing, because the shown data is only the list taken in onCreate.
     */
    @Override
    protected void onLoadEvent() {

    }

    @Override
    protected void onRefreshEvent() {

    }

    @Override
    protected void onMoreEvent() {

    }

    @Override
    protected void initWidgetActions() {
        pullToRefreshListView.setAdapter(adapter);
        // Hides the footer and removes the pull layout, since the list never refreshes or loads
        // more.
        pullToRefreshListView.hideBottom();
        pullToRefreshListView.removePullToRefreshLayout();
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header views, so they are subtracted; with one header,
                // tapping position 1 gives item 0.
                ProductModel model = adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount());
                Intent intent = new Intent(context, ContentActivity.class);
                intent.putExtra("fromType", 10);
                intent.putExtra("fromId", model.getCategoryId());
                intent.putExtra("fromTitle", model.getCategoryName());
                context.startActivity(intent);
            }
        });

        // Checked after the listener is set, so an empty category list shows the empty view.
        if(list.isEmpty()) {
            emptyView();
        }
    }

    @Override
    public boolean showToTopImg() {
        return false;
    }
}
