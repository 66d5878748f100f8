/*
 * Shows one category's products for an enterprise as a paged pull-to-refresh list, loaded through
 * GetEnterProductListXmlHelper on a DataAsyncTaskPool. Each of the three load methods sets the
 * helper's parameters, builds a new DataXmlAsyncTask and runs it with a mode: 0 for the first
 * load, 1 for a pull refresh and 2 for the next page. The shared DataServiceHelper hands the
 * result and that mode to updateView, which handles failures first. On success, modes 0 and 1
 * replace the shared list and mode 2 appends to it. Tapping an item opens ProductDetailActivity
 * with the whole list, and that screen can pull further pages through onMoreEvent while hasNext is
 * true.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModel;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModelList;
import com.zalrorix.b2b.menhu3.service.net.GetEnterProductListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.ProductDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.ProductEnterListAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页  - 产品分类列表fragment
 */
public class YellowProductListFragment extends BaseContentFragment implements Menhu3Constant {

    /** 企业主页产品 */
    private List<ProductInfoModel> list;
    /**
     * Built over the same list instance and handed that list again through setList after each
     * change, so changing list and then notifying is what updates the rows.
     */
    private ProductEnterListAdapter adapter;

    /**
     * Runs every load task; created once in initData.
     */
    private DataAsyncTaskPool dataPool;
    /**
     * Reused for all requests: each load method rewrites its parameters with updateData before a
     * task is built on it, so the helper must be configured before the task starts.
     */
    private GetEnterProductListXmlHelper xmlHelper;
    private DataServiceHelper dataServiceHelper;
    /**
     * The most recently started task, kept so onDestroyView can cancel it.
     */
    private DataXmlAsyncTask dataAsyncTask;

    /**
     * Bundle keys written by newInstance and read back in onCreate; if one side changes without
     * the other, getLong returns 0.
     */
    public static final String INTENT_ID = "intentId";
    public static final String INTENT_CATEOGRY_ID = "categoryId";

    /**
     * Copied from each successful response in updateView, and checked by the detail screen's
     * loadMore callback so no page past the last is requested.
     */
    private boolean hasNext = false; // 是否有更多

    /** 产品分类id */
    private long categoryId;

    /**
     * Stores the enterprise id and category id as fragment arguments rather than constructor
     * parameters, so they are kept when the framework recreates the fragment.
     */
    public static YellowProductListFragment newInstance(long id, long categoryId) {
        YellowProductListFragment f = new YellowProductListFragment();
        Bundle args = new Bundle();
        args.putLong(INTENT_ID, id);
        args.putLong(INTENT_CATEOGRY_ID, categoryId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enterId is an inherited field; it is read here so it is set before any load method
        // builds a request from it.
        enterId = getArguments().getLong(INTENT_ID);
        categoryId = getArguments().getLong(INTENT_CATEOGRY_ID);
    }

    /**
     * Creates the list, adapter, helper and pool that the load methods use, so it has to run
     * before onLoadEvent, onRefreshEvent or onMoreEvent.
     */
    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<ProductInfoModel>();
        adapter = new ProductEnterListAdapter(context, TAG, list);
        xmlHelper = new GetEnterProductListXmlHelper(context.getApplicationContext());
        dataPool = new DataAsyncTaskPool();

        // Only postExecute does work here; doInBackground returns null and preExecute is empty, so
        // the result passed to postExecute is not produced by this object.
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
                // Expects params[0] to be the Integer mode (0, 1 or 2) that the load methods pass
                // to dataPool.execute.
                int mode = (Integer) params[0];
                updateView(result, mode);
            }
        };
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are looked up by name through resourceUtil, so renaming them
        // breaks these lookups at runtime rather than at compile time.
        View view = inflater.inflate(resourceUtil.getLayoutId("product_enter_fragment"), container, false);
        contentBox = (RelativeLayout) view.findViewById(resourceUtil.getViewId("content_box1"));
        initEmptyView(view);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(resourceUtil.getViewId("refresh_list"));
        // One listener serves both the user's pull and the programmatic refresh: when isHand() is
        // true it calls onRefreshEvent (mode 1), otherwise onLoadEvent (mode 0).
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pullToRefreshListView.isHand()) {
                    onRefreshEvent();
                } else {
                    onLoadEvent();
                }
            }
        });
        // A pull at the bottom always asks for the next page (mode 2).
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
            @Override
            public void onRefresh() {
                onMoreEvent();
            }
        });
        // Starts loading as soon as the view is built, through the listener set above.
        pullToRefreshListView.onRefresh();

        return view;
    }

    /** 首次使用数据加载方法 */
    @Override
    protected void onLoadEvent() {
        // Sends no page number, unlike onMoreEvent, and the same count of 20 as the other
        // requests.
        xmlHelper.updateData(enterId, categoryId, 20);
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, 0);
    }

    /** 分类更新 使用数据加载方法 **/
    @Override
    protected void onRefreshEvent() {
        xmlHelper.updateData(enterId, categoryId, 20);
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        // Sends the same request as onLoadEvent; only mode 1 differs, and that changes how
        // errorView reacts.
        dataPool.execute(dataAsyncTask, 1);
    }

    /** 加载更多分类方法 **/
    @Override
    protected void onMoreEvent() {
        // Asks for the page after the last one reported; if the previous response gave getPage()
        // 2, this requests page 3.
        xmlHelper.updateData(enterId, categoryId, currPageNum + 1, 20);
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
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The whole adapter list goes through the application object, not a single item,
                // and defaultIndex tells the detail screen which entry to show.
                application.setModel(adapter.getList());
                // List positions include header rows, so they are subtracted: with one header,
                // tapping the first product gives position 1 and index 0.
                intent.putExtra("defaultIndex", position - pullToRefreshListView.getHeaderViewsCount());
                intent.putExtra("fromType", ProductDetailActivity.ProductDetailType.FROM_ENTER_LIST);
                intent.putExtra("enter_clickable", false);
                // Set statically on ProductDetailActivity on every tap, replacing any earlier
                // listener. A loadMore call runs onMoreEvent, and its result comes back through
                // updateView and updateDataListener.
                ProductDetailActivity.setLoadModeListener(new ProductDetailActivity.LoadModeListener() {
                    @Override
                    public void loadMore() {
                        if (hasNext) {
                            LogUtil.i("", "load more3");
                            onMoreEvent();
                        }
                    }
                });
                context.startActivity(intent);
            }
        });
    }

    //-----------更新界面-------------

    private void updateView(Object object, int mode) {
        // hideDialog runs on every outcome. The header refresh indicator is finished only for
        // modes 0 and 1, because mode 2 is started by the bottom listener.
        hideDialog();
        if (mode == 1 || mode == 0) {
            pullToRefreshListView.onRefreshComplete();
        }
        // A null result, an ErrorModel, a BaseModel flagged isError and a null product list all
        // end the same way after any toast: bottom state 0 and errorView(mode).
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
                // ProductInfoModelList.
                ProductInfoModelList modelList = (ProductInfoModelList) object;
                List<ProductInfoModel> indInfoModels = modelList.getProductList();
                if (indInfoModels == null) {
                    ToastUtil.warnMessageById(context, "load_data_fail");
                    pullToRefreshListView.onBottomRefreshComplete(0);
                    errorView(mode);
                } else {
                    // Saved before dispatch so the next onMoreEvent requests getPage() + 1.
                    currPageNum = modelList.getPage();
                    // Runs before dispatch, so an empty refresh page can still hide contentBox
                    // again through emptyView.
                    resetView();
                    hasNext = modelList.hasNext();
                    if (mode == 1 || mode == 0) {
                        // Modes 0 and 1 replace the list; any other mode appends, and 2 is passed
                        // on as the mode.
                        onRefreshPostExecute(indInfoModels, mode, modelList.hasNext());
                    } else {
                        onMorePostExecute(indInfoModels, 2, modelList.hasNext());
                    }
                }
            }
        }
    }

    /**
     * An empty page shows the empty state and leaves list as it was; otherwise list is replaced.
     * The bottom state is 0 when more pages exist and 3 when none do.
     */
    private void onRefreshPostExecute(List<ProductInfoModel> result, int mode, boolean hasNext) {
        if (result.isEmpty()) {
            /** 刷新失去 与 空数据一致 */
            pullToRefreshListView.onBottomRefreshComplete(2);
            emptyView(mode);
        } else {
            list.clear();
            list.addAll(result);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            // The items now live in list, so emptying the response's own list does not change what
            // is shown.
            result.clear();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }

    }

    /**
     * An empty page only sets bottom state 3 and keeps the list; a non-empty page is appended,
     * with bottom state 0 or 3 depending on hasNext.
     */
    private void onMorePostExecute(List<ProductInfoModel> result, int mode, boolean hasNext) {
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

            // After each appended page, the grown list goes to the listener set through
            // setUpdateDataListener.
            if (updateDataListener != null) {
                updateDataListener.updateData(list);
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

    /**
     * Receives the whole accumulated list after each non-empty next page.
     */
    public static interface UpdateDataListener {
        public void updateData(List<ProductInfoModel> list);
    }

    /**
     * Because it is static, one listener is shared by every instance of this fragment and stays
     * set until it is replaced.
     */
    private static UpdateDataListener updateDataListener = null;

    public static UpdateDataListener getUpdateDataListener() {
        return updateDataListener;
    }

    public static void setUpdateDataListener(UpdateDataListener updateDataListener) {
        YellowProductListFragment.updateDataListener = updateDataListener;
    }

    @Override
    protected void emptyView(int mode) {
        super.emptyView(mode);
        if (mode == 0 || mode == 1) {
            contentBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected void errorView(int mode) {
        // Hides contentBox only when the first load fails; after a failed pull refresh or next
        // page, the rows already shown stay visible.
        super.errorView(mode);
        if (mode == 0) {
            contentBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected void resetView() {
        super.resetView();
        contentBox.setVisibility(View.VISIBLE);
    }

    /**
     * Found in initViews, shown by resetView and hidden by emptyView or errorView.
     */
    private RelativeLayout contentBox;

}
