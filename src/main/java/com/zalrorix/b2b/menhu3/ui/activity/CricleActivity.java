/*
 * Shows a pull-to-refresh list of blog posts. It loads the first page on start and further pages
 * when the user reaches the bottom. Each load sets a request cursor on the shared CricleXmlHelper
 * and runs a DataXmlAsyncTask through the pool. The result comes back through the
 * DataServiceHelper's postExecute, which hands it with a mode to updateView. There, mode 1 or 0
 * replaces the list and mode 2 appends to it, and either path records the last post's content ID
 * as the cursor for the next page. Posting shows the loading dialog and ends in a full refresh,
 * and tapping a row stores the post in the application object before opening CricleDetailActivity.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.service.helper.NetReqType;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModel;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModelList;
import com.zalrorix.b2b.menhu3.service.net.CricleXmlHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.CricleContentAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.ADView;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 1 发布微博文章
 *
 * 2 刷新微博文章列表
 *
 * 3 点击列表查看详情
 */
public class CricleActivity extends BaseWriteActivity implements Menhu3Constant {

    protected PullToRefreshListView pullToRefreshListView;
    /**
     * Paging cursor holding the content ID of the last post loaded, which onMoreEvent sends to
     * fetch the posts after it; first-page loads send "-1" instead, and onRefreshPostExecute then
     * resets this field.
     */
    private String currContentId = "-1";

    /**
     * Backing list shared with the adapter; refreshes replace its contents, page loads append to
     * it, and hasNext compares its size with the server's total.
     */
    private List<BlogInfoModel> list;
    private CricleContentAdapter adapter;
    private DataServiceHelper dataServiceHelper;
    private CricleXmlHelper xmlHelper;

    private ImageButton homeBtn, writeBtn, refreshBtn;
    private LoadingDialog myDialog;//写微博时加载的dialog
    private ImageView mTopImageView;

    private ADView adLayout = null;
//banner

    @Override
    protected void initData() {
        super.initData();

        // Creates the list, adapter and request helper that initViews attaches to the list view,
        // so this must run before initViews.
        list = new ArrayList<BlogInfoModel>();
        adapter = new CricleContentAdapter(getApplicationContext(), TAG, list);
        xmlHelper = new CricleXmlHelper(getApplicationContext(),
                CricleXmlHelper.ReqType.BLOG_LIST);

        dataPool = new DataAsyncTaskPool();
        // Does no background work of its own; postExecute reads params[0] as the mode the load
        // methods pass to dataPool.execute, 1 for first-page loads and 2 for the next page.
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
                int mode = (Integer) params[0];
                updateView(result, mode);
            }

        };
    }

    @Override
    protected void initViews() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(resourceUtil.getLayoutId("cricle_activity"));
        super.initViews();
//banner
        adViewInit();

        homeBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_left_btn"));
        writeBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_write_btn"));
        refreshBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_refresh_btn"));

        pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil.getViewId("refresh_list"));
        mTopImageView = (ImageView) findViewById(resourceUtil.getViewId("gotop_img"));


        pullToRefreshListView.setBackToTopView(mTopImageView);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A user-driven pull (isHand) goes through onRefreshEvent; other calls, such as
                // the one below and the refresh button's, go through onLoadEvent, whose task uses
                // DataMode.SERVER_LOCAL.
                if (pullToRefreshListView.isHand()) {
                    onRefreshEvent();
                } else {
                    onLoadEvent();
                }
            }

        });
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

            @Override
            public void onRefresh() {
                onMoreEvent();
            }

        });
        // Starts the first load as soon as both listeners are set.
        pullToRefreshListView.onRefresh();
        // Relies on adViewInit having run earlier in this method; otherwise adLayout is still null
        // here.
        adLayout.updateView(5);

        myDialog = new LoadingDialog(this, resourceUtil.getStyleId("my_dialog"));
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Key code 4 is KeyEvent.KEYCODE_BACK, so back cancels the dialog; returning true
                // consumes every key, so together with setCancelable(false) no other key dismisses
                // it.
                if (keyCode == 4) {
                    myDialog.cancel();
                }
                return true;
            }
        });

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        homeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps back to the first row, then reloads the first page.
                pullToRefreshListView.setSelection(0);
                pullToRefreshListView.onRefresh();
            }
        });

        writeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWriteDialog();
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(CricleActivity.this, CricleDetailActivity.class);
                // Item positions include the list's header views, so their count is subtracted
                // before reading the adapter; with one header, a tap on position 1 opens post 0.
                // The chosen post is handed over through the application object, not the intent.
                application.setModel(adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount()));
                intent.putExtra("fromType", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * First-page load: cursor "-1", DataMode.SERVER_LOCAL, mode 1.
     */
    protected void onLoadEvent() {
        xmlHelper.updateData("-1");
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
                xmlHelper, DataMode.SERVER_LOCAL, NetReqType.HTTP_CLIENT, true);
        dataPool.execute(dataAsyncTask, 1);
    }

    /**
     * Same cursor and mode as onLoadEvent, but the task is built without a data mode.
     */
    protected void onRefreshEvent() {
        xmlHelper.updateData("-1");
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
                xmlHelper, NetReqType.HTTP_CLIENT, true);
        dataPool.execute(dataAsyncTask, 1);
    }

    /**
     * Requests the posts after currContentId with mode 2, so the result is appended instead of
     * replacing the list.
     */
    protected void onMoreEvent() {
        xmlHelper.updateData(currContentId);
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
                xmlHelper, NetReqType.HTTP_CLIENT);
        dataPool.execute(dataAsyncTask, 2);
    }

    /**
     * Modes 1 and 0 end the top refresh animation whatever the outcome. A null result, an
     * ErrorModel, a BaseModel flagged isError and a null post list all reset the bottom bar with
     * code 0 and leave the list unchanged; errors are shown as a toast through ErrorCodeUtil.
     */
    private void updateView(Object object, int mode) {
        if (mode == 1
                || mode == 0) {
            pullToRefreshListView.onRefreshComplete();
        }
        if (object == null) {
            pullToRefreshListView.onBottomRefreshComplete(0);
        } else {
            if (object instanceof ErrorModel) {
                ErrorModel errorModel = (ErrorModel) object;
                ToastUtil.warnMessageByStr(
                        getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(getApplicationContext(),
                                errorModel.getErrorCode()));
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                BaseModel result = (BaseModel) object;
                if (result.isError()) {
                    ToastUtil.warnMessageByStr(
                            getApplicationContext(),
                            ErrorCodeUtil.convertErrorCode(
                                    getApplicationContext(), result.getMsg()));
                    pullToRefreshListView.onBottomRefreshComplete(0);
                } else {
                    // Any BaseModel that is not an error is cast to BlogInfoModelList; any other
                    // type would throw ClassCastException here.
                    BlogInfoModelList modelList = (BlogInfoModelList) object;
                    List<BlogInfoModel> indInfoModels = modelList.getBlogInfoList();
                    if (indInfoModels == null) {
                        ToastUtil.warnMessageById(getApplicationContext(), "load_data_fail");
                        pullToRefreshListView.onBottomRefreshComplete(0);
                    } else {
                        if (mode == 1 || mode == 0) {
                            onRefreshPostExecute(indInfoModels, 1, modelList.getCount());
                        } else {
                            onMorePostExecute(indInfoModels, 2, modelList.getCount());
                        }
                    }
                }
            }
        }
    }

    private void onRefreshPostExecute(List<BlogInfoModel> result, int mode, int count) {
        if (result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(2);
        } else {
            // The last post's content ID becomes the cursor for the next onMoreEvent.
            currContentId = result.get(result.size() - 1).getContentID();
            list.clear();
            list.addAll(result);
            adapter.setList(list);
            adapter.notifyDataSetChanged();

            // The posts have already been copied into list, so clearing the task's result list
            // does not change what the adapter shows.
            result.clear();

            // When the task did not get its data from the server and was a SERVER_LOCAL load, the
            // bottom bar gets code 5 instead of the hasNext check.
            if (!dataAsyncTask.isServerMode() && dataAsyncTask.getDataMode() == DataMode.SERVER_LOCAL) {
                pullToRefreshListView.onBottomRefreshComplete(5);
            } else {
                if (hasNext(count)) {
                    pullToRefreshListView.onBottomRefreshComplete(0);
                } else {
                    pullToRefreshListView.onBottomRefreshComplete(3);
                }
            }
        }
    }

    /**
     * An empty page sets bottom code 3 and leaves currContentId unchanged.
     */
    private void onMorePostExecute(List<BlogInfoModel> result, int mode, int count) {
        if (result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(3);
        } else {
            currContentId = result.get(result.size() - 1).getContentID();
            list.addAll(result);
            adapter.setList(list);
            adapter.notifyDataSetChanged();

            result.clear();

            if (hasNext(count)) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
    }

    /**
     * True while the server's total exceeds the posts held; e.g. count 45 with 40 loaded allows
     * another page, count 40 does not.
     */
    private boolean hasNext(int count) {
        return count > list.size() ? true : false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent task is cancelled, since each load overwrites dataAsyncTask.
        if (dataAsyncTask != null) {
            dataAsyncTask.cancel(true);
        }
        adapter.recycleBitmaps();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
                resourceUtil.getAnimId("push_down_out"));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
                resourceUtil.getAnimId("push_down_out"));
    }

    @Override
    protected void onSendPre() {
        // Shown while a post is sent; setCancelable(false) and the key listener leave back as the
        // only way to dismiss it.
        myDialog.show();
    }

    @Override
    protected void onPostExecute() {
        myDialog.cancel();
    }

    @Override
    protected void onSendSucc() {
        // Reuses the refresh button's handler, so after a successful post the list jumps to the
        // top and reloads.
        refreshBtn.performClick();
    }

//banner
    private void adViewInit() {
        adLayout = (ADView)findViewById(R.id.bannerlayout);
    }
}
