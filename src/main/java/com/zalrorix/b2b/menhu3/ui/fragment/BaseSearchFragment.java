/*
 * Generic base for search result lists of type T. Each list event fills xmlHelper with the query
 * from model and the page to fetch, wraps it in a new DataXmlAsyncTask and runs it through
 * dataPool with a mode. The result goes to updateView, which hides the dialog, ends the refresh
 * state, reports errors, or passes a success to onPrepareView. Subclasses parse the result there
 * and call onRefreshPostExecute or onMorePostExecute, which maintain list and call onUpdateView.
 * This class never assigns xmlHelper or model, so a subclass must set both before the first event.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.model.SearchTypeModel;
import com.zalrorix.b2b.menhu3.service.net.SearchResultxmlHelper;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Fragment基类
 * 
 *
 */
public abstract class BaseSearchFragment<T> extends BaseContentFragment implements BoardConstant,
    Menhu3Constant {

    protected SearchResultxmlHelper xmlHelper;
    
    protected List<T> list;
    
    private DataAsyncTaskPool dataPool;
    
    private DataXmlAsyncTask dataAsyncTask;
    
    protected SearchTypeModel model;
    
    /* 数据请求返回接口 */
    private DataServiceHelper dataServiceHelper;
    
    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<T>();
        dataPool = new DataAsyncTaskPool();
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
                    // Reads the mode back from params[0] as an Integer, matching the mode argument
                    // each event passes to dataPool.execute.
                    int mode = (Integer) params[0];
                    Object object = (Object) result;
                    updateView(object, mode);
                }
            };
    }

    @Override
    protected void onLoadEvent() {
        // Requests page -1, as onRefreshEvent does; the two differ only in the mode they pass, and
        // the mode decides how errors and empty results are shown.
        xmlHelper.updateData(model.getSelectionId(), -1, PAGE_SIZE, 
                model.getKeywords(), model.getCategoryId(), model.getOnlyVip(),
                model.getBeginDate(), model.getEndDate());
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, LOAD_MODE);
    }
    
    @Override
    protected void onRefreshEvent() {
        xmlHelper.updateData(model.getSelectionId(), -1, PAGE_SIZE, 
                model.getKeywords(), model.getCategoryId(), model.getOnlyVip(),
                model.getBeginDate(), model.getEndDate());
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, REFRESH_MODE);
    }

    @Override
    protected void onMoreEvent() {
        // The next page is currPageNum + 1, so the subclass must keep currPageNum at the last page
        // received; with 0 stored, this requests page 1.
        xmlHelper.updateData(model.getSelectionId(), currPageNum + 1, PAGE_SIZE, 
                model.getKeywords(), model.getCategoryId(), model.getOnlyVip(),
                model.getBeginDate(), model.getEndDate());
        // Each event replaces dataAsyncTask, so onDestroyView cancels only the latest task.
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, MORE_MODE);     
    }
    
    /**
     * 更新界面入口
     * 
     * @param object
     * @param mode
     */
    private void updateView(Object object, int mode) {
        hideDialog();
        // A load-more result leaves the top refresh indicator alone; only load and refresh reset
        // it.
        if (mode == REFRESH_MODE || mode == LOAD_MODE) {
            pullToRefreshListView.onRefreshComplete();
        }
        if (object == null) {
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorView(mode);
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(context.getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), 
                            errorModel.getErrorCode()));
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorView(mode);
        } else {
            // Anything that is neither null nor an ErrorModel is cast to BaseModel without a
            // check, so the helper must return one of those three.
            BaseModel result = ((BaseModel) object);
            if (result.isError()) {
                ToastUtil.warnMessageByStr(context.getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), result.getMsg()));
                pullToRefreshListView.onBottomRefreshComplete(0);
                errorView(mode);
            } else {
                onPrepareView(object, mode);
            }
        }
    }
    
    /**
     * 刷新返回后更新列表
     * 
     * @param result
     * @param mode
     * @param hasNext
     */
    protected void onRefreshPostExecute(List<T> result, int mode, boolean hasNext) {
        // An empty first page (load or refresh) shows the empty view and passes 2. A non-empty one
        // replaces the contents of list, after which the caller's result list is cleared, so the
        // caller must not reuse it.
        if (result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(2);
            emptyView(mode);
        } else {
            list.clear();
            list.addAll(result);
            onUpdateView(list);
            result.clear();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
    }
    
    /**
     * 加载更多返回后追加到列表
     * 
     * @param result
     * @param mode
     * @param hasNext
     */
    protected void onMorePostExecute(List<T> result, int mode, boolean hasNext) {
        // An empty next page keeps the items already shown and passes 3, the same value used for a
        // last page.
        if (result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(3);
        } else {
            list.addAll(result);
            onUpdateView(list);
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
        if (dataAsyncTask != null) {
            dataAsyncTask.cancel(true);
        }
    }

    /**
     * 返回值主要工作
     * 
     * @param object
     * @param mode
     */
    protected void onPrepareView(Object object, int mode) {
    }
    
    /**
     * Receives the shared list field itself, not a copy, so any change made here affects what the
     * next refresh clears or the next load-more appends to.
     */
    protected void onUpdateView (List<T> result) {
        
    }
}
