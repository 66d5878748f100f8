/*
 * Exhibition search results, built on BaseSearchFragment, which supplies list, xmlHelper, model,
 * currPageNum and the post-execute helpers used here. newInstance stores the search type in the
 * arguments, and onCreate reads it back into model. initData creates an exhibition search helper
 * and an adapter over the inherited list. onPrepareView turns each result into a replace or
 * append, based on its mode.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.ExhibitionModel;
import com.zalrorix.b2b.menhu3.service.model.ExhibitionModelList;
import com.zalrorix.b2b.menhu3.service.model.SearchTypeModel;
import com.zalrorix.b2b.menhu3.service.net.SearchResultxmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.ExhibitionDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.ExhibitionAdapter;

import java.util.List;

public class ExhibitionSearchFragment extends BaseSearchFragment<ExhibitionModel> {

    private ExhibitionAdapter adapter;
    /**
     * The same key is used to write the arguments in newInstance and to read them in onCreate.
     */
    public static final String INTENT = "intent";

    public static ExhibitionSearchFragment newInstance(SearchTypeModel model) {
        ExhibitionSearchFragment f = new ExhibitionSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable(INTENT, model);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the search type that newInstance stored, before initData builds the helper.
        model = (SearchTypeModel) getArguments().getSerializable(INTENT);
    }

    @Override
    protected void initData() {
        super.initData();
        xmlHelper = new SearchResultxmlHelper(context.getApplicationContext(),
                CategoryType.EXHIBITION_TYPE);
        // The adapter wraps the inherited list, so the base class's changes to it show up once the
        // data is reported as changed.
        adapter = new ExhibitionAdapter(context, TAG, list);
    }

    @Override
    protected void initWidgetActions() {
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ExhibitionDetailActivity.class);
                // The header count is subtracted so the position maps to an adapter index.
                DetailModel model = adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount()).convertModel();
                intent.putExtra("model", model);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onUpdateView(List<ExhibitionModel> result) {
        adapter.setExhibitionModels(result);
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPrepareView(Object object, int mode) {

        // The cast assumes every result reaching here is an ExhibitionModelList.
        ExhibitionModelList industryInfoModelList = (ExhibitionModelList) object;
        List<ExhibitionModel> indInfoModels = industryInfoModelList.getExhibitionList();
        // A missing list gets a toast, ends the bottom indicator and lets errorView show the
        // failure for this mode.
        if (indInfoModels == null) {
            ToastUtil.warnMessageById(context, "load_data_fail");
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorView(mode);
        }
        else {
            resetView();
            currPageNum = industryInfoModelList.getPage();
            // Load and refresh pass their own mode on; any other mode appends as a next page.
            if (mode == 1 || mode == 0) {

                onRefreshPostExecute(indInfoModels, mode, industryInfoModelList.hasNext());
            }
            else {
                onMorePostExecute(indInfoModels, 2, industryInfoModelList.hasNext());
            }
        }
    }
}
