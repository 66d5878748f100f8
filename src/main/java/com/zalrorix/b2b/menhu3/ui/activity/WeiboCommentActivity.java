/*
 * Shows the comments under one weibo post in a pull-to-refresh list, with the post drawn as a
 * header row above them. The post comes in as a serialized intent extra, and every load builds a
 * new DataJsonAsyncTask over the shared jsonHelper and dataServiceHelper. Each load runs in
 * dataPool with a mode: 0 for the first load, 1 for a pull refresh, 2 for load-more. postExecute
 * hands the result and that mode to updateView, which chooses the error, empty or data handling
 * and moves pageNum on. A broadcast with refreshType 0 reloads from scratch; the receiver is
 * registered in initData and unregistered in onDestroy.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.model.CommentListModel;
import com.zalrorix.b2b.menhu3.service.model.UserWeiboModel;
import com.zalrorix.b2b.menhu3.service.model.WeiboCommentModel;
import com.zalrorix.b2b.menhu3.service.net.CommentListJsonHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.CommentListAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.b2b.menhu3.ui.view.WeiboCommentHeadView;
import com.zalrorix.portals_package3507.R;
import com.zalrorix.share.weixin.util.WeixinUtil;

import java.util.List;

public class WeiboCommentActivity extends BaseFragmentActivity implements Menhu3Constant{

    /**
     * Intent extra key for the UserWeiboModel. initData casts it without a null check, and every
     * load reads its id, so callers must set it.
     */
    public static final String WEIBO_MODEL = "weibo_model";
    
    // 数据
    private CommentListJsonHelper jsonHelper;
    private DataServiceHelper dataServiceHelper;
    private DataJsonAsyncTask asyncTask;
    private DataAsyncTaskPool dataPool;

    /**
     * Next page index for load-more. It is set to 1 after a first load or refresh and goes up by
     * one after each successful load-more. Example: load page 0, then more requests page 1,
     * leaving pageNum at 2.
     */
    private int pageNum = 0;

    private LoadingDialog loadingDialog;
    private UserWeiboModel userWeiboModel;
    private WeiboCommentHeadView listHeadView;

    private CommentListAdapter adapter;
    private WeixinUtil weixinUtil;
    // view组件
    private View backBtn;
    private RelativeLayout failBox; // 失败提示View
    private ImageView failImg; // 失败提示图片
    private TextView failText; // 失败提示内容

    protected PullToRefreshListView pullToRefreshListView;// 可拉伸下拉刷新列表

    // 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initViews();
        initWidgetActions();
    }

    /**
     * Created at field initialization so it already exists when initData registers it.
     */
    private RefreshBroadcastReceiver refreshBroadcastReceiver=new RefreshBroadcastReceiver();

    @Override
    protected void initData() {
        weixinUtil = new WeixinUtil(this);
        // The action is the package name plus "refreshFilter", so only broadcasts sent with this
        // app-specific action reach the receiver.
        IntentFilter intentFilter=new IntentFilter(AppUtil.getPackageName(this)+"refreshFilter");
        registerReceiver(refreshBroadcastReceiver, intentFilter);
        userWeiboModel = (UserWeiboModel) getIntent().getSerializableExtra(
                WEIBO_MODEL);
        loadingDialog = new LoadingDialog(this, R.style.dialog2_style, false);
        dataPool = new DataAsyncTaskPool();
        jsonHelper = new CommentListJsonHelper(this);
        // Only postExecute does anything here. It forwards the result along with the mode that was
        // given to dataPool.execute, read back as params[0].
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
                // The cast relies on every task started here passing an Integer mode first, as the
                // three load methods do.
                updateView(result, (Integer) params[0]);
            }

        };
    }
    
    public WeixinUtil getWeixinUtil(){
        return weixinUtil;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.weibo_comment_activity);

        backBtn = findViewById(R.id.menu_back_btn);

        failBox = (RelativeLayout) findViewById(R.id.no_data_box);
        failImg = (ImageView) findViewById(R.id.no_data_img);
        failText = (TextView) findViewById(R.id.no_data_text);
        pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil
                .getViewId("refresh_list"));

        listHeadView = new WeiboCommentHeadView(this);
        // The header is added with no data and as not selectable, so the post sits at list
        // position 0 and does not respond to taps.
        pullToRefreshListView.addHeaderView(listHeadView, null, false);
        adapter = new CommentListAdapter(this);
        pullToRefreshListView.setAdapter(adapter);
    }

    /**
     * 初始化各种组件的动作<br>
     * 如列表下拉刷新的组件，应该加入各种下拉刷新动作的回调方法<br>
     * 如布局中的按钮，应该加入各种点击获切换界面的方法
     */
    @Override
    protected void initWidgetActions() {

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A hand pull runs the quiet refresh (mode 1). Any other refresh trigger
                        // runs the full load with the dialog (mode 0).
                        if (pullToRefreshListView.isHand()) {
                            onRefreshEvent();
                        } else {
                            onLoadEvent();
                        }

                    }
                });

        pullToRefreshListView
                .setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
                    @Override
                    public void onRefresh() {
                        onMoreEvent();
                    }
                });
        // The first load starts only after the views and listeners exist, so the result always has
        // a list to fill.
        onLoadEvent();
    }

    /**
     * Mode 0 shows the dialog and asks for page 0 with 20 items. If it fails, errorView swaps the
     * list for a retry box.
     */
    protected void onLoadEvent() {
        showLoadDialog();
        jsonHelper.updateData(0, 20, userWeiboModel.getId() + "");
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(asyncTask, 0);
    }

    /**
     * Mode 1 asks for the same first page without the dialog. If it fails, the current rows stay
     * on screen.
     */
    protected void onRefreshEvent() {
        jsonHelper.updateData(0, 20, userWeiboModel.getId() + "");
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(asyncTask, 1);
    }

    /**
     * Mode 2 asks for page pageNum with 20 items and appends the result.
     */
    protected void onMoreEvent() {
        jsonHelper.updateData(pageNum, 20, userWeiboModel.getId() + "");
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
        dataPool.execute(asyncTask, 2);
    }

    /**
     * A null result is treated as a failure with no details. An ErrorModel carries a message to
     * show. Anything else is cast to CommentListModel. Modes 0 and 1 close the pull header first.
     * The footer then gets status 0 on errors or when more pages exist, 3 when no more pages
     * exist, and 2 only for an empty first page.
     */
    private void updateView(Object object, int mode) {
        hideLoadDialog();
        if (mode == 1 || mode == 0) {
            pullToRefreshListView.onRefreshComplete();
        }
        if (object == null) {
            ToastUtil.warnMessageById(this, "load_data_fail");
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorView(mode);
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            // When isError is true, the message text is converted for display. Otherwise the error
            // code is.
            if (errorModel.isError()) {
                ToastUtil.warnMessageByStr(this, ErrorCodeUtil
                        .convertErrorCode(this, errorModel.getMsg()));
            } else {
                ToastUtil.warnMessageByStr(this, ErrorCodeUtil
                        .convertErrorCode(this, errorModel.getErrorCode()));
            }
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorView(mode);
        } else {
            CommentListModel model = (CommentListModel) object;
            resetView();
            // The header is rebound on every successful response, load-more included.
            listHeadView.initData(userWeiboModel, TAG);
            boolean hasNext = false;
            if (model != null) {
                hasNext = model.isHasMore();
            }
            // After a load or refresh the adapter holds page 0, so the next page is 1. A
            // successful load-more adds one even when it returned no rows.
            if (mode == 1 || mode == 0) {
                onRefreshPostExecute(model.getCommentList(), mode, hasNext);
                pageNum = 1;
            } else {
                onMorePostExecute(model.getCommentList(), mode, hasNext);
                pageNum++;
            }
        }
    }

    protected void onRefreshPostExecute(List<WeiboCommentModel> result,
            int mode, boolean hasNext) {
        // An empty first page or refresh replaces the list with the no-data box.
        if (result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(2);
            emptyView(mode);
        } else {
            adapter.refresh(result);
            result.clear();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
    }

    protected void onMorePostExecute(List<WeiboCommentModel> result, int mode,
            boolean hasNext) {
        // An empty load-more keeps the existing rows and only sets footer status 3, the same as
        // having no further pages.
        if (result.isEmpty()) {
            pullToRefreshListView.onBottomRefreshComplete(3);
        } else {
            adapter.addData(result);
            result.clear();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
    }

    /**
     * Only mode 0 replaces the list with a retry box. Refresh and load-more failures leave the
     * list visible. Tapping the box shows the dialog and runs onLoadEvent again.
     */
    private void errorView(int mode) {
        if (mode == 0) {
            pullToRefreshListView.setVisibility(View.GONE);
            failBox.setVisibility(View.VISIBLE);
            failImg.setBackgroundResource(resourceUtil
                    .getDrawableId("view_no_response_img"));
            failText.setText(getString(com.zalrorix.base.android.R.string.cache_load_more));
            failBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLoadDialog();
                    onLoadEvent();
                }
            });
        }
    }

    /**
     * Called on every successful response, so a retry box or no-data box left by an earlier load
     * is cleared.
     */
    private void resetView() {
        pullToRefreshListView.setVisibility(View.VISIBLE);
        failBox.setVisibility(View.GONE);
    }

    /**
     * Load-more (mode 2) never shows the no-data box.
     */
    private void emptyView(int mode) {
        if (mode == 0 || mode == 1) {
            emptyView();
        }
    }

    private void emptyView() {
        pullToRefreshListView.setVisibility(View.GONE);
        failBox.setVisibility(View.VISIBLE);
        failImg.setBackgroundResource(resourceUtil
                .getDrawableId("view_no_data_img"));
        failText.setText(getString(R.string.cricle_just_no_data));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // asyncTask holds only the most recently started task, so only that task is cancelled
        // here.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        // Pairs with the registerReceiver call in initData. Receiving after this point is no
        // longer possible.
        unregisterReceiver(refreshBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"),resourceUtil.getAnimId("push_down_out"));
    }

    /**
     * Back presses and the back button both end with the same exit animation pair.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"),resourceUtil.getAnimId("push_down_out"));
    }
    
    /**
     * The null checks cover calls made before initData has created the dialog.
     */
    protected void showLoadDialog(){
        if(loadingDialog!=null){
            loadingDialog.show();
        }
    }
    
    protected void hideLoadDialog(){
        if(loadingDialog!=null){
            loadingDialog.cancel();
        }
    }
    
    /**
     * A missing refreshType reads as -1. Only 0 triggers a full mode-0 reload with the dialog;
     * every other value is ignored.
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                int refreshType=intent.getIntExtra("refreshType", -1);
                if(refreshType==0){
                    onLoadEvent();
                }
            }
        }
        
    }
    
}
