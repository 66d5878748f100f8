/*
 * Shows industry news search results in a pull-to-refresh list and opens an item when it is
 * tapped. newInstance stores a SearchTypeModel, which onCreate puts in the inherited model field.
 * initData then creates a search XML helper for the industry news type and an adapter over the
 * inherited list. onPrepareView takes a result and a mode, checks the payload, records the page
 * and hands the items to onRefreshPostExecute or onMorePostExecute. onUpdateView pushes a given
 * list into the adapter.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.application.MyApplication;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModel;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModelList;
import com.zalrorix.b2b.menhu3.service.model.SearchTypeModel;
import com.zalrorix.b2b.menhu3.service.net.SearchResultxmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.IndustryNewDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.IndustryInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndustrySearchFragment extends BaseSearchFragment<IndustryInfoModel> {
    
    public static final String INTENT = "intent";

    private IndustryInfoAdapter adapter;

    public static IndustrySearchFragment newInstance(SearchTypeModel model) {
        IndustrySearchFragment fragment = new IndustrySearchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT, model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the model from arguments built by newInstance; a fragment created any other way
        // has no such bundle.
        model = (SearchTypeModel) getArguments().getSerializable(INTENT);
    }

    @Override
    protected void initData() {
        super.initData();
        xmlHelper = new SearchResultxmlHelper(context.getApplicationContext(),
                CategoryType.INDUSTRY_INFO_TYPE);
        // The adapter is built over the inherited list object and shows that object until
        // onUpdateView swaps in another list.
        adapter = new IndustryInfoAdapter(context, TAG, list);
    }

    @Override
    protected void initWidgetActions() {
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                IndustryInfoModel infoModel = adapter.getItem(position
                        - pullToRefreshListView.getHeaderViewsCount());
                // Subject items open ContentActivity with fromType 2 and the item id.
                if (infoModel.isSubject()) {
                    Intent intent = new Intent(context, ContentActivity.class);
                    intent.putExtra("fromType", 2);
                    intent.putExtra("fromId", infoModel.getId());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context,
                            IndustryNewDetailActivity.class);
                    DetailModel model = infoModel.convertModel();
                    intent.putExtra("model", model);
                    // Every item, subjects included, is converted and stored on MyApplication, so
                    // the adapter index is passed unchanged. For example, list position 3 with one
                    // header view gives position 2.
                    intent.putExtra("position", position
                            - pullToRefreshListView.getHeaderViewsCount());
                    List<DetailModel> list = new ArrayList<DetailModel>();
                    for (IndustryInfoModel industryInfoModel : adapter
                            .getIndustryInfoModels()) {
                        list.add(industryInfoModel.convertModel());
                    }
                    ((MyApplication) context.getApplicationContext())
                            .setModel(list);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onUpdateView(List<IndustryInfoModel> result) {
        // Replaces the adapter's list with the given one and redraws it.
        adapter.setIndustryInfoModels(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPrepareView(Object object, int mode) {
        // Assumes every result passed in is an IndustryInfoModelList.
        IndustryInfoModelList result = (IndustryInfoModelList) object;

        List<IndustryInfoModel> indInfoModels = result.getIndusInfoList();
        // A missing item list shows the load-failure toast, resets the bottom state to 0 and
        // passes the mode to errorView. It then returns before the page number changes.
        if (indInfoModels == null) {
            ToastUtil.warnMessageById(context, "load_data_fail");
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorView(mode);
            return;
        }

        // The page is stored before dispatch, and resetView runs only on a response that has an
        // item list.
        currPageNum = result.getPage();
        resetView();
        // Modes 0 and 1 go to refresh handling with their own value kept, and every other mode is
        // sent on as 2.
        if (mode == 1 || mode == 0) {
            onRefreshPostExecute(indInfoModels, mode, result.hasNext());
        } else {
            onMorePostExecute(indInfoModels, 2, result.hasNext());
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Here the bitmaps are recycled in onDestroy, after super.onDestroy returns.
        adapter.recycleBitmaps();
    }
}
