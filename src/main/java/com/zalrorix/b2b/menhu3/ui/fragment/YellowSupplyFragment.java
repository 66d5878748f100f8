/*
 * Shows an enterprise's supply and demand posts as a paged pull-to-refresh list fed by
 * GetEnterSupplyListXmlHelper on a DataAsyncTaskPool. Each load method sets the helper's
 * parameters, creates a DataXmlAsyncTask and runs it with mode 0 (first load), 1 (pull refresh) or
 * 2 (next page). The shared DataServiceHelper then sends the result and mode to updateView.
 * Successful refreshes replace the shared list and next pages append to it, while failures show a
 * toast and the error state. Tapping a row opens SupplyBusinessDetailActivity with that post
 * converted to a DetailModel.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.SupplyBusinessModel;
import com.zalrorix.b2b.menhu3.service.model.SupplyBusinessModelList;
import com.zalrorix.b2b.menhu3.service.net.GetEnterSupplyListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.SupplyBusinessDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.SupplyAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;

import java.util.ArrayList;
import java.util.List;

/**
 *  企业主页
 */
public class YellowSupplyFragment extends BaseContentFragment implements Menhu3Constant {

    /** 供求 */
    private List<SupplyBusinessModel> list;
    /**
     * Holds the same list instance that the post-execute methods change and then pass back through
     * setList.
     */
    private SupplyAdapter adapter;

    /**
     * Runs every load task; created once in initData.
     */
    private DataAsyncTaskPool dataPool;
    /**
     * Reused for every request; updateData rewrites its parameters just before each task is
     * created on it.
     */
    private GetEnterSupplyListXmlHelper xmlHelper;
    private DataServiceHelper dataServiceHelper;
    /**
     * The most recent task, kept so onDestroyView can cancel it.
     */
    private DataXmlAsyncTask dataAsyncTask;

    /**
     * The key newInstance writes the enterprise id under and onCreate reads it from.
     */
    public static final String INTENT = "intent";

    /**
     * Puts the enterprise id in the fragment arguments, so it is kept when the framework recreates
     * the fragment.
     */
    public static YellowSupplyFragment newInstance(long id) {
        YellowSupplyFragment f = new YellowSupplyFragment();
        Bundle args = new Bundle();
        args.putLong(INTENT, id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited enterId so it is ready before the first request.
        enterId = getArguments().getLong(INTENT);
    }

    /**
     * Must run before any load method, because those methods use the helper, pool and service
     * helper created here.
     */
    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<SupplyBusinessModel>();
        adapter = new SupplyAdapter(context, TAG, list);
        xmlHelper = new GetEnterSupplyListXmlHelper(context.getApplicationContext());
        dataPool = new DataAsyncTaskPool();

        // doInBackground returns null and preExecute is empty; the only work is in postExecute,
        // which sends the result on to updateView.
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public void preExecute() {
            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                // Expects params[0] to be the Integer mode the load methods give dataPool.execute.
                int mode = (Integer) params[0];
                updateView(result, mode);
            }
        };

    }

    /** 首次使用数据加载方法 */
    @Override
    protected void onLoadEvent() {
        // Sends no page number and a count of 20; onRefreshEvent sends the same request with mode
        // 1 instead of 0.
        xmlHelper.updateData(enterId, 20);
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, 0);
    }

    /** 下拉刷新 **/
    @Override
    protected void onRefreshEvent() {
        xmlHelper.updateData(enterId, 20);
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, 1);
    }

    /** 加载更多 **/
    @Override
    protected void onMoreEvent() {
        // Asks for the page after the last one reported; if the last response gave getPage() 1,
        // this requests page 2.
        xmlHelper.updateData(enterId, currPageNum + 1, 20);
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, 2);
    }

    /** 为widget实现事件响应或者适配器 **/
    @Override
    protected void initWidgetActions() {
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SupplyBusinessDetailActivity.class);
                // Header rows are included in the click position, so they are removed before
                // getItem; with one header, position 1 maps to item 0.
                SupplyBusinessModel infoModel = adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount());
                // The detail screen gets the post as the DetailModel from convertModel, under
                // "model", with isToDetail false.
                DetailModel model = infoModel.convertModel();
                intent.putExtra("model", model);
                intent.putExtra("isToDetail", false);
                context.startActivity(intent);
            }
        });
    }

    /**
     * hideDialog runs first on every outcome; the header indicator is finished only for modes 0
     * and 1, because mode 2 is started from the bottom.
     */
    private void updateView(Object object, int mode) {
        hideDialog();
        if (mode == 1 || mode == 0) {
            pullToRefreshListView.onRefreshComplete();
        }
        // A null result, an ErrorModel, a BaseModel flagged isError and a null post list all end
        // with bottom state 0 and errorView(mode), each after its own toast where one is shown.
        if (object == null) {
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorView(mode);
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(context.getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorView(mode);
        } else {
            BaseModel result = (BaseModel) object;
            if (result.isError()) {
                ToastUtil.warnMessageByStr(context.getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), result.getMsg()));
                pullToRefreshListView.onBottomRefreshComplete(0);
                errorView(mode);
            } else {
                // The cast expects every non-error result from this helper to be a
                // SupplyBusinessModelList.
                SupplyBusinessModelList modelList = (SupplyBusinessModelList) object;
                List<SupplyBusinessModel> indInfoModels = modelList.getSupplyBusinessInfo();
                if (indInfoModels == null) {
                    ToastUtil.warnMessageById(context, "load_data_fail");
                    pullToRefreshListView.onBottomRefreshComplete(0);
                    errorView(mode);
                } else {
                    // Kept so the next onMoreEvent asks for getPage() + 1.
                    currPageNum = modelList.getPage();
                    // Runs before dispatch, so an empty refresh page can still switch to the empty
                    // state through emptyView.
                    resetView();
                    // Modes 0 and 1 replace the rows and any other mode appends; hasNext only sets
                    // the bottom state.
                    if (mode == 1 || mode == 0) {
                        onRefreshPostExecute(indInfoModels, mode, modelList.hasNext());
                    } else {
                        onMorePostExecute(indInfoModels, 2, modelList.hasNext());
                    }
                }
            }
        }
    }

    /**
     * An empty page shows the empty state without clearing the old rows; otherwise list is
     * replaced, then the bottom state is 0 if more pages exist and 3 if not.
     */
    private void onRefreshPostExecute(List<SupplyBusinessModel> result, int mode, boolean hasNext) {
        if (result.isEmpty()) {
            /** 刷新失去 与 空数据一致 */
            pullToRefreshListView.onBottomRefreshComplete(2);
            emptyView(mode);
        } else {
            list.clear();
            list.addAll(result);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            // The items were copied into list first, so emptying the response's list does not
            // change the shown rows.
            result.clear();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }

    }

    /**
     * An empty next page only sets bottom state 3; a non-empty one is appended, and the bottom
     * state is then 0 or 3 by hasNext.
     */
    private void onMorePostExecute(List<SupplyBusinessModel> result, int mode, boolean hasNext) {
        if (result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(3);
        } else {
            list.addAll(result);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            result.clear();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the latest task is referenced, so only that one has cancel(true) called on it.
        if (dataAsyncTask != null) {
            dataAsyncTask.cancel(true);
        }
    }

}
