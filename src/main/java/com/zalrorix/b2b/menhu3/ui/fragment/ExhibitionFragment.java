/*
 * Exhibition section. It loads the categories and the first page on start, reloads when the user
 * pulls, and appends pages when the user scrolls to the bottom. Each hook picks the category
 * helper (no category, or the default one) or the list helper (a chosen category), builds a
 * DataXmlAsyncTask and runs it in the pool with a mode: 0 load, 1 refresh, 2 more. The shared
 * dataServiceHelper shows a dialog only before the first request and sends each result, with its
 * mode, to updateView. updateView handles errors, syncs the category menu and header, records the
 * page, then replaces or appends list rows.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.ExhibitionModel;
import com.zalrorix.b2b.menhu3.service.model.ExhibitionModelList;
import com.zalrorix.b2b.menhu3.service.model.HeaderModel;
import com.zalrorix.b2b.menhu3.service.net.CategoryXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.ListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.ExhibitionDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.ExhibitionAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitionFragment extends BaseSlidingContentFragment implements Menhu3Constant, BoardConstant {
    private ExhibitionAdapter adapter;

    private List<ExhibitionModel> list;

    private CategoryXmlHelper xmlCategoryServiceHelper;
    private ListXmlHelper xmlListServiceHelper;

    private DataAsyncTaskPool dataPool;
    private DataServiceHelper dataServiceHelper;
    private DataXmlAsyncTask dataAsyncTask;
    /**
     * Null until updateTitle runs or a result marks a default category; the hooks choose their
     * helper by it.
     */
    private CategoryModel currCategoryModel;
    /**
     * Page number from the last good result; onMoreEvent asks for the next one, and updateTitle
     * sets it to -1.
     */
    private int currPageNum;
    /**
     * True only until the first preExecute, so the blocking dialog shows once per fragment.
     */
    private boolean isInitData = true;
    /**
     * Only the keys are used: the presence of a category id means it has loaded once, so
     * onLoadEvent reads local data first (LOCAL_SERVER) rather than the server first
     * (SERVER_LOCAL).
     */
    private Map<Long, Boolean> contentListInfoMap = new HashMap<Long, Boolean>();

    /**
     * 进度条
     */
    private LoadingDialog myDialog;

    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<ExhibitionModel>();
        adapter = new ExhibitionAdapter(context, TAG, list);
        xmlCategoryServiceHelper = new CategoryXmlHelper(context.getApplicationContext(), CategoryType.EXHIBITION_TYPE);
        xmlListServiceHelper = new ListXmlHelper(context.getApplicationContext(), CategoryType.EXHIBITION_TYPE);
        dataPool = new DataAsyncTaskPool();
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public void preExecute() {
                if (isInitData) {
                    myDialog = new LoadingDialog(context, resourceUtil.getStyleId("my_dialog"));
                    // Not cancelable, so the user cannot dismiss the dialog while the first load
                    // runs; updateView dismisses it.
                    myDialog.setCancelable(false);
                    myDialog.show();
                    isInitData = false;
                }
            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                // params[0] carries the mode number given to dataPool.execute, so one callback can
                // tell load, refresh and more apart.
                int mode = (Integer) params[0];
                updateView(result, mode);
            }

        };
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ExhibitionDetailActivity.class);
                // The list position counts header rows, so they are subtracted to index the
                // adapter; with one header, position 1 is item 0.
                DetailModel model = adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount())
                        .convertModel();
                intent.putExtra("model", model);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void updateTitle(CategoryModel categoryModel) {
        super.updateTitle(categoryModel);
        // Resets to the new category before refreshing so the hooks query it. A fresh list is put
        // in the adapter, and later clear and addAll calls work on that new list.
        currCategoryModel = categoryModel;
        hideHeaderView();
        currPageNum = -1;
        list = new ArrayList<ExhibitionModel>();
        adapter.setExhibitionModels(list);
        adapter.notifyDataSetChanged();
        pullToRefreshListView.onRefresh();
    }

    @Override
    protected void onLoadEvent() {
        // A chosen category that is not the default asks the list helper; otherwise the category
        // helper fetches both categories and content.
        if (currCategoryModel != null && !currCategoryModel.isDefault()) {
            xmlListServiceHelper.updateData(4, 20, currCategoryModel
                    .getCategoryId());
            // A category loaded before is read local-first; a new one is read server-first.
            if (contentListInfoMap.containsKey(currCategoryModel.getCategoryId()))
                dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlListServiceHelper, DataMode.LOCAL_SERVER, true);
            else dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlListServiceHelper, DataMode.SERVER_LOCAL, true);
        }
        else {
            xmlCategoryServiceHelper.updateData(4, 20, 10000, 10000);
            // The null check is needed here because this branch also runs before any category is
            // known.
            if (currCategoryModel != null && contentListInfoMap.containsKey(currCategoryModel.getCategoryId()))
                dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlCategoryServiceHelper, DataMode.LOCAL_SERVER, true);
            else dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlCategoryServiceHelper, DataMode.SERVER_LOCAL, true);
        }
        dataPool.execute(dataAsyncTask, 0);
    }

    @Override
    protected void onRefreshEvent() {
        if (currCategoryModel != null && !currCategoryModel.isDefault()) {
            xmlListServiceHelper.updateData(4, 20, currCategoryModel
                    .getCategoryId());
            // A refresh made by hand builds the task without a data mode, unlike onLoadEvent.
            dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlListServiceHelper, true);
        }
        else {
            xmlCategoryServiceHelper.updateData(4, 20);
            dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlCategoryServiceHelper, true);
        }
        dataPool.execute(dataAsyncTask, 1);
    }

    @Override
    protected void onMoreEvent() {
        // Paging needs a category id; with none known yet, it falls back to a full refresh with
        // mode 1.
        if (currCategoryModel != null) {
            xmlListServiceHelper.updateData(4, 20, currCategoryModel
                    .getCategoryId(), currPageNum + 1);
            dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlListServiceHelper);
            dataPool.execute(dataAsyncTask, 2);
        }
        else {
            onRefreshEvent();
        }
    }

    @SuppressWarnings("unchecked")
    private void updateView(Object object, int mode) {
        // Only load and refresh use the top refresh indicator; every path below also ends the
        // bottom indicator.
        if (mode == 1 || mode == 0) {
            pullToRefreshListView.onRefreshComplete();
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        if (object == null) {
            pullToRefreshListView.onBottomRefreshComplete(0);
        }
        else {

            // A transport error shows a toast with its converted code and stops, leaving the list
            // as it was.
            if (object instanceof ErrorModel) {
                ErrorModel errorModel = (ErrorModel)object;
                ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
                pullToRefreshListView.onBottomRefreshComplete(0);
                return;
            }
            BaseModel result = (BaseModel) object;
            if (result.isError()) {
                ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), result.getMsg()));
                pullToRefreshListView.onBottomRefreshComplete(0);
            }
            else {

                // Any non-error result is taken to be an ExhibitionModelList.
                ExhibitionModelList industryInfoModelList = (ExhibitionModelList) object;
                List<ExhibitionModel> indInfoModels = industryInfoModelList.getExhibitionList();
                if (indInfoModels == null) {
                    ToastUtil.warnMessageById(context, "load_data_fail");
                    pullToRefreshListView.onBottomRefreshComplete(0);
                }
                else { // 更新Title;
                    List<CategoryModel> categoryModels = industryInfoModelList.getCategoryList();
                    // Runs only when both a listener and categories are present. The category
                    // whose id equals getDefaultIndex() is marked default and selected, sets the
                    // title and becomes current, and all others are cleared. For example, with ids
                    // 3 and 7 and default 7, category 7 becomes current.
                    if (getLoadedDataOnClickListener() != null && categoryModels != null) {
                        LogUtil.i("", "categoryModels " + categoryModels.size());
                        int size = categoryModels.size();
                        for (int i = 0; i < size; i++) {
                            CategoryModel categoryModel = categoryModels.get(i);
                            if (categoryModel.getCategoryId() == industryInfoModelList.getDefaultIndex()) {
                                categoryModel.setDefault(true);
                                categoryModel.setSelected(true);
                                titleText.setText(categoryModel.getCategoryName());
                                currCategoryModel = categoryModel;
                            }
                            else {
                                categoryModels.get(i).setDefault(false);
                                categoryModels.get(i).setSelected(false);
                            }
                        }
                        getLoadedDataOnClickListener().updateCategoryView(categoryModels,
                                industryInfoModelList.getDefaultIndex());
                    }

                    List<HeaderModel> headerModels = industryInfoModelList.getHeaderList();
                    if (headerModels != null) {

                        LogUtil.i("", "headerModels " + headerModels.size());
                        showHeaderView(headerModels);
                    }
                    currPageNum = industryInfoModelList.getPage();
                    // Marks the current category as loaded, so the next onLoadEvent for it takes
                    // the LOCAL_SERVER path.
                    if (currCategoryModel != null)
                        contentListInfoMap.put(currCategoryModel.getCategoryId(), null);

                    // Load and refresh replace the rows and paging appends them; the fixed mode
                    // numbers passed here are not read by either method.
                    if (mode == 1 || mode == 0) {
                        onRefreshPostExecute(indInfoModels, 1, industryInfoModelList.hasNext());
                    }
                    else {
                        onMorePostExecute(indInfoModels, 2, industryInfoModelList.hasNext());
                    }
                }
            }

        }
    }

    /**
     * An empty first page leaves the old rows and sets bottom state 2. Otherwise the rows are
     * copied into list and the source is cleared.
     */
    private void onRefreshPostExecute(List<ExhibitionModel> result, int mode, boolean hasNext) {
        if (result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(2);
        }
        else {
            list.clear();
            list.addAll(result);
            adapter.setExhibitionModels(list);
            adapter.notifyDataSetChanged();
            result.clear();

            // When the task reports it did not end in server mode while its mode was SERVER_LOCAL,
            // bottom state 5 is shown instead of the page-based 0 or 3.
            if (!dataAsyncTask.isServerMode() && dataAsyncTask.getDataMode() == DataMode.SERVER_LOCAL)
                pullToRefreshListView.onBottomRefreshComplete(5);
            else {
                if (hasNext)
                    pullToRefreshListView.onBottomRefreshComplete(0);
                else
                    pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }

    }

    private void onMorePostExecute(List<ExhibitionModel> result, int mode, boolean hasNext) {
        // An empty page is treated like the last page and sets state 3.
        if (result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(3);
        }
        else {
            list.addAll(result);
            adapter.setExhibitionModels(list);
            adapter.notifyDataSetChanged();
            result.clear();
            if (hasNext)
                pullToRefreshListView.onBottomRefreshComplete(0);
            else
                pullToRefreshListView.onBottomRefreshComplete(3);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the map means a rebuilt view reads each category server-first again; any
        // pending task is cancelled so it cannot call back into the old view.
        contentListInfoMap.clear();
        if (dataAsyncTask != null) dataAsyncTask.cancel(true);
    }

    @Override
    protected int getSelectId() {
        // Section id 4 selects this section's header and banner in the base class.
        return 4;
    }
}
