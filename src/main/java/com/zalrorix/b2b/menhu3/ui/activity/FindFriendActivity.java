/*
 * Shows a batch of suggested friends and lets the user follow or unfollow each one. Every request
 * goes through the single dataServiceHelper: preExecute shows the loading dialog, and postExecute
 * passes the result and the mode number in params[0] to updateView. updateView branches on the
 * same numbers given to dataPool.execute: 5 for a friend list, 3 for follow and 4 for unfollow.
 * The loaded list and the last tapped user id are kept in fields, so a follow result can flip the
 * matching entry. A broadcast receiver is registered in initData and unregistered in onDestroy,
 * and it reloads the list on request.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.FriendModel;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.service.net.AttentionJsonHelper;
import com.zalrorix.b2b.menhu3.service.net.FindFriendJsonHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.FindFriendAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.List;

/**
 * 发现好友页
 */
public class FindFriendActivity extends BaseFragmentActivity implements Menhu3Constant {

    private View backBut;
    private View searchBtn;
    private View anotherBtn;
    private RelativeLayout failBox;
    private ImageView failImg;
    private TextView failText;
    private ListView listView;
    private FindFriendAdapter adapter;
    /**
     * Batch size for every list request, whether it comes from the first load, the "another"
     * button, the retry box or a broadcast refresh.
     */
    private int count = 10;

    private FindFriendJsonHelper jsonHelper;
    private DataAsyncTaskPool dataPool;
    /**
     * Holds only the most recently started task. Each getFriend or attentionFriend call overwrites
     * it, so onDestroy can cancel just that one.
     */
    private DataJsonAsyncTask asyncTask;
    private DataServiceHelper dataServiceHelper;

    private LoadingDialog loadingDialog;

    private AttentionJsonHelper attentionJsonHelper;

    private RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();

    /**
     * User id from the last follow or unfollow tap, which updateView reads to find the entry to
     * flip. A second tap made before the first result arrives overwrites it.
     */
    private String id;
    /**
     * Latest batch from a mode 5 result. Follow results change its entries in place and then pass
     * it to the adapter again.
     */
    private List<FriendModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initViews, because initViews already calls getFriend, which
        // needs jsonHelper, dataPool and dataServiceHelper.
        initData();
        initViews();
        initWidgetActions();
    }

    @Override
    protected void initData() {
        // The action is the package name with "refreshFilter" appended, so only broadcasts with
        // exactly that action reach the receiver.
        IntentFilter filter = new IntentFilter(AppUtil.getPackageName(this) + "refreshFilter");
        registerReceiver(refreshBroadcastReceiver, filter);
        loadingDialog = new LoadingDialog(this, R.style.dialog2_style, false);
        dataPool = new DataAsyncTaskPool();
        jsonHelper = new FindFriendJsonHelper(this);
        attentionJsonHelper = new AttentionJsonHelper(this);
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public void preExecute() {
                showLoadDialog();
            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                // params[0] is unboxed as the mode; anything other than an Integer there would
                // throw ClassCastException.
                updateView(result, (Integer) params[0]);
            }

        };
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.find_friend_activity);
        backBut = findViewById(R.id.menu_back_btn);
        searchBtn = findViewById(R.id.find_friend_search);
        anotherBtn = findViewById(R.id.find_friend_btn);
        failBox = (RelativeLayout) findViewById(R.id.no_data_box);
        failImg = (ImageView) findViewById(R.id.no_data_img);
        failText = (TextView) findViewById(R.id.no_data_text);
        listView = (ListView) findViewById(R.id.find_friend_list);
        adapter = new FindFriendAdapter(this, TAG);
        listView.setAdapter(adapter);

        // The first batch is requested as soon as the adapter is set, before initWidgetActions
        // attaches the listeners.
        getFriend(count);
    }

    @Override
    protected void initWidgetActions() {
        backBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindFriendActivity.this, SearchFriendActivity.class);
                startActivity(intent);
            }
        });
        anotherBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFriend(count);
            }
        });
        adapter.setAttentionListener(new FindFriendAdapter.AttentionListener() {

            @Override
            public void attention(int mode, String userId) {
                // Stored before the request is sent, so updateView knows which entry to update
                // when the result comes back.
                id = userId;
                attentionFriend(mode, userId);
            }

        });
    }

    private void getFriend(int count) {
        // The shared helper is updated and then wrapped in a fresh task on each call; mode 5 makes
        // updateView treat the result as a friend list.
        jsonHelper.updateData(count);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(asyncTask, 5);
    }

    private void attentionFriend(int type, String userId) {
        // Type 3 sends action 0 and tags the result 3 (follow). Type 4 sends action 1 and tags it
        // 4 (unfollow). Any other type sends no request.
        if (type == 3) {
            attentionJsonHelper.updateData(0, userId);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, attentionJsonHelper);
            dataPool.execute(asyncTask, 3);
        } else if (type == 4) {
            attentionJsonHelper.updateData(1, userId);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, attentionJsonHelper);
            dataPool.execute(asyncTask, 4);
        }
    }

    private void updateView(Object object, int mode) {
        // Hiding the dialog first means it closes on every outcome, including null and error
        // results.
        hideLoadDialog();
        if (object == null) {
            ToastUtil.warnMessageById(this, "load_data_fail");
            errorView(mode);
        } else if (object instanceof ErrorModel) {
            ErrorModel err = (ErrorModel) object;
            // If isError() is true the message text is converted and shown; otherwise the error
            // code is converted and shown. Both paths then call errorView for the current mode.
            if (err.isError()) {
                ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, err.getMsg()));
            } else {
                ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, err.getErrorCode()));
            }
            errorView(mode);
        } else {
            // Mode 5 replaces the cached list. A null or empty list shows the no-data box and does
            // not refresh the adapter, so the adapter keeps whatever rows it had before.
            if (mode == 5) {
                list = (List<FriendModel>) object;
                resetView();
                if (list == null || list.isEmpty()) {
                    emptyView(mode);
                } else {
                    adapter.refresh(list);
                }
            } else {
                ResultModel result = (ResultModel) object;
                resetView();
                if (result != null) {
                    // Only an rs value of "yes" counts as success; any other value shows the
                    // server's message in a toast.
                    if (result.getRs().equals("yes")) {
                        int len = list.size();
                        for (int i = 0; i < len; i++) {
                            // Ids are compared as text, with "" + getId() turning the model id
                            // into a string. For example, id 42 becomes "42" and matches the
                            // String from the adapter callback. Every matching entry is updated,
                            // not just the first.
                            if (id.equals("" + list.get(i).getId())) {
                                if (mode == 3) {
                                    list.get(i).setFollow(true);
                                } else if (mode == 4) {
                                    list.get(i).setFollow(false);
                                }
                            }
                        }
                        adapter.refresh(list);
                        if (mode == 3) {
                            Toast.makeText(this, getString(R.string.cricle_attention_friend_success),
                                    Toast.LENGTH_SHORT).show();
                        } else if (mode == 4) {
                            Toast.makeText(this, getString(R.string.cricle_cancel_attention_friend_success),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Only a failed list load (mode 5) shows the retry box; failed follow or unfollow requests get
     * just the toast. Tapping the box requests a new batch.
     */
    private void errorView(int mode) {
        if (mode == 5) {
            failBox.setVisibility(View.VISIBLE);
            failImg.setBackgroundResource(resourceUtil.getDrawableId("view_no_response_img"));
            failText.setText(getString(com.zalrorix.base.android.R.string.cache_load_more));
            failBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getFriend(count);
                }
            });
        }
    }

    private void resetView() {
        failBox.setVisibility(View.GONE);
    }

    private void emptyView(int mode) {
        // Shows the no-data state for modes 5 and 1; any other mode leaves the views unchanged.
        if (mode == 5 || mode == 1) {
            emptyView();
        }
    }

    private void emptyView() {
        failBox.setVisibility(View.VISIBLE);
        failImg.setBackgroundResource(resourceUtil.getDrawableId("view_no_data_img"));
        failText.setText(getString(R.string.cricle_just_no_data));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the task held in asyncTask; this method holds no reference to tasks started
        // earlier.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        // Pairs with the registerReceiver call in initData; the receiver must be released before
        // the activity goes away.
        unregisterReceiver(refreshBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same transition is applied in finish, so both exit paths show the same animation.
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra defaults to -1, so only an explicit refreshType of 0 reloads the
                // list.
                int refreshType = intent.getIntExtra("refreshType", -1);
                if (refreshType == 0) {
                    getFriend(count);
                }
            }
        }
    }

    /**
     * 显示加载框
     */
    protected void showLoadDialog() {
        // Guards against the dialog not having been created yet, since it is built only in
        // initData.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    protected void hideLoadDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
