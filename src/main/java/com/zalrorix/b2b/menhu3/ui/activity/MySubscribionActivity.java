/*
 * Lists subscription records in a pull-to-refresh list and opens a detail screen for the tapped
 * row. initData configures one SubscriptionListXmlHelper with empty page_num and count, plus one
 * DataServiceHelper whose postExecute hands results to updateView. Each refresh, including the one
 * initWidgetActions triggers right after wiring the listener, builds a new task on that same
 * helper. updateView ends the refresh, reports errors and passes the returned list to the adapter.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.model.SubscriptionModel;
import com.zalrorix.b2b.menhu3.service.model.SubscriptionModelList;
import com.zalrorix.b2b.menhu3.service.net.SubscriptionListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.MySubScribionAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.portals_package3507.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订阅订购记录
 * 
 * 
 */
public class MySubscribionActivity extends BaseMenhuLeftRightActivity implements
                Menhu3Constant
{

    private MySubScribionAdapter mySubScribionAdapter;

    // DataRequest
    private DataServiceHelper dataServiceHelper;

    private DataAsyncTaskPool dataPool;

    private DataXmlAsyncTask dataAsyncTask;

    /**
     * this mode is to require the list
     */
    private final int mode_get = 0;

    private PullToRefreshListView pullToRefreshListView;

    private SubscriptionListXmlHelper xmlHelper;

    @Override
    protected void initData()
    {
        // DataRequest
        dataPool = new DataAsyncTaskPool();
        xmlHelper = new SubscriptionListXmlHelper(getApplicationContext());
        Map<String, String> map = new HashMap<String, String>();
        // Both paging values are left empty, and nothing in this class changes them after this
        // call.
        map.put("page_num", "");
        map.put("count", "");
        xmlHelper.update(mode_get, map);
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            // No loading dialog is shown; progress is only what the pull-to-refresh list itself
            // displays.
            @Override
            public void preExecute() {

            }

            @Override
            @SuppressWarnings("unchecked")
            public void postExecute(String TAG, Object result, Object... params) {
                updateView(result);
            }
        };
    }

    @Override
    protected void initViews()
    {
        setContentView(R.layout.my_subscription_activity);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        mySubScribionAdapter = new MySubScribionAdapter(this);
        this.pullToRefreshListView.setAdapter(mySubScribionAdapter);
    }

    @Override
    protected void initWidgetActions()
    {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onRefreshEvent();
            }
        });
        findViewById(R.id.menu_left_btn).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MySubscribionActivity.this.finish();
                            }
                        });

        // Called after the refresh listener is set, so this first call reaches onRefreshEvent and
        // loads the list on entry.
        pullToRefreshListView.onRefresh();
        pullToRefreshListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                                // Adapter positions exclude header views, so the header count is
                                // subtracted: with one header, tapping list position 3 opens
                                // adapter item 2.
                                SubscriptionModel subscriptionModel = mySubScribionAdapter
                                            .getItem(position
                                                            - pullToRefreshListView
                                                                            .getHeaderViewsCount());
                                Intent intent = new Intent(MySubscribionActivity.this,
                                        YellowPageDetailActivity.class);
                                // The id must be numeric text or Long.parseLong throws
                                // NumberFormatException; the detail screen receives it as
                                // "enterModel".
                                intent.putExtra("enterModel",Long.parseLong(subscriptionModel.getId()));
                                startActivity(intent);
                            }
                        });

    }

    /**
     * 更新界面
     * 
     * @param object
     */
    private void updateView(Object object)
    {
        // The refresh is completed first so it ends on every outcome; each failure path also calls
        // onBottomRefreshComplete(0).
        pullToRefreshListView.onRefreshComplete();
        if (object == null) {
            pullToRefreshListView.onBottomRefreshComplete(0);
            return;
        }
        if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(getApplicationContext(),
                            errorModel.getErrorCode()));
            pullToRefreshListView.onBottomRefreshComplete(0);
        } else {
            BaseModel result = (BaseModel) object;
            if (result.isError()) {
                ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(getApplicationContext(),
                                result.getMsg()));
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else
            {
                // Successful results are cast to SubscriptionModelList; a null data list counts as
                // a load failure, not as an empty result.
                SubscriptionModelList mysubscriptionModelList = (SubscriptionModelList) object;
                List<SubscriptionModel> list = mysubscriptionModelList
                                .getDataList();
                if (list == null) {
                    ToastUtil.warnMessageById(getApplicationContext(), "load_data_fail");
                    pullToRefreshListView.onBottomRefreshComplete(0);
                    return;
                }

                // An empty list sets bottom state 2 and a non-empty one hides the bottom; either
                // list is then passed to refush.
                if (list.isEmpty()) {
                    pullToRefreshListView.onBottomRefreshComplete(2);
                } else {
                    pullToRefreshListView.hideBottom();// 隐藏
                }
                this.mySubScribionAdapter.refush(list);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void onRefreshEvent()
    {
        // A new task per refresh on the shared helpers; no extra argument is passed, since
        // postExecute here does not read params.
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask);
    }
}
