/*
 * Shows one user's page: a header with that user's follow state and a paged, pull-to-refresh list
 * of their posts, plus a button to follow or unfollow them. Every request goes through the single
 * dataServiceHelper. Its postExecute passes the result and a mode number to updateView, which
 * picks how to render from that mode: 0 is the first load, 1 a pull refresh, 2 the next page, 3
 * follow and 4 unfollow. A successful follow change flips isFollow and sends a package-scoped
 * broadcast, and this activity's own receiver answers it by reloading from page 0. The receiver is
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
import android.widget.Toast;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.model.MyHomePageListModel;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.service.model.UserWeiboModel;
import com.zalrorix.b2b.menhu3.service.net.AttentionJsonHelper;
import com.zalrorix.b2b.menhu3.service.net.MyHomePageListJsonHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.FriendPageAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.FriendPageListHeadView;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;
import com.zalrorix.share.weixin.util.WeixinUtil;

import java.util.List;

public class FriendPageActivity extends BaseFragmentActivity implements Menhu3Constant{
	public static final String USERID = "userId";
	public static final String USER_NAME = "userName";
	public static final String IS_FOLLOW = "isFollow";
	
	
	/**
	 * Suffix appended to the package name to form the broadcast action; initData and
	 * sendRefreshBroadCast must build it the same way.
	 */
	public static final String ATTENTION_REFRESH_FILTER = "refreshFilter";
	/**
	 * Extra key on that broadcast; only the value 0 triggers a reload.
	 */
	public static final String ATTENTION_REFRESH_TYPE = "refreshType";
	
	
	protected PullToRefreshListView pullToRefreshListView;
	private FriendPageListHeadView listHeadView;
	private FriendPageAdapter adapter;
	private View backBut;
	private RelativeLayout failBox;
	private ImageView failImg;
	private TextView failText;
	private TextView name;
	private String userId;
	private String userName;
	private boolean isFollow;
	/**
	 * Count of pages loaded, used as the page index for the next "more" request. A fresh load sets
	 * it to 1. Two later "more" loads request pages 1 and 2, leaving it at 3.
	 */
	private int pageNum = 0;
	private LoadingDialog loadingDialog;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private MyHomePageListJsonHelper jsonHelper;
	private AttentionJsonHelper attentionJsonHelper;
	private DataJsonAsyncTask asyncTask;
	private WeixinUtil weixinUtil;
	/**
	 * Created with the field, so the receiver already exists when initData registers it.
	 */
	private RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();
	/**
	 * 刷新广播
	 */
	private class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A missing extra yields -1, which is ignored.
				int refreshType = intent.getIntExtra(ATTENTION_REFRESH_TYPE, -1);
				if(refreshType == 0){
					onLoadEvent();
					// More than one page means appended rows exist, so the list jumps back to the
					// top after the reload.
					if(pageNum>1){
						pullToRefreshListView.smoothScrollToPosition(0);
					}
				}
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		initWidgetActions();
	}
	
	@Override
	protected void initData() {
		weixinUtil = new WeixinUtil(this);
		IntentFilter filter = new IntentFilter(AppUtil.getPackageName(this) + ATTENTION_REFRESH_FILTER);
		registerReceiver(refreshBroadcastReceiver, filter);

		Intent intent = getIntent();
		userId = intent.getStringExtra(USERID);
		userName = intent.getStringExtra(USER_NAME);
		isFollow = intent.getBooleanExtra(IS_FOLLOW, false);
		
		loadingDialog = new com.zalrorix.b2b.menhu3.ui.view.LoadingDialog(this, R.style.dialog2_style, false);

		dataPool = new DataAsyncTaskPool();
		jsonHelper = new MyHomePageListJsonHelper(this);
		attentionJsonHelper = new AttentionJsonHelper(this);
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
				// params[0] is the mode int given to dataPool.execute with the request, which
				// tells updateView how to handle the result.
				updateView(result, (Integer) params[0]);
			}
		};
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.friend_page_activity);
		
		backBut = findViewById(R.id.menu_back_btn);
		failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);
		name = (TextView) findViewById(R.id.user_name_text);
		name.setText(userName);
		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil.getViewId("refresh_list"));
		listHeadView = new FriendPageListHeadView(this);
		// The header is added as non-selectable before the adapter is set.
		pullToRefreshListView.addHeaderView(listHeadView, null, false);
		adapter = new FriendPageAdapter(this, TAG);
		pullToRefreshListView.setAdapter(adapter);
	}
	public WeixinUtil getWeixinUtil(){
		return weixinUtil;
	}
	@Override
	protected void initWidgetActions() {
		backBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//刷新
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
             @Override
             public void onRefresh() {
            	// When isHand() is true the refresh runs as mode 1 without the loading dialog.
            	// Otherwise it runs as a mode 0 load, which shows the dialog and, on failure, the
            	// full-screen retry box.
            	if(pullToRefreshListView.isHand()){
            		onRefreshEvent();
				}else{
					onLoadEvent();
				}
             }
        });
        //加载更多
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			
			@Override
			public void onRefresh() {
				onMoreEvent();
			}
		});
        listHeadView.setRelationListener(new FriendPageListHeadView.RelationListener() {
			
			@Override
			public void doRelation() {
				// 4 unfollows when already following; 3 follows otherwise.
				int mode = isFollow ? 4 : 3;
				attentionFriend(mode, userId);
			}
		});
		onLoadEvent();
	}
	/**
	 * Mode 0 fetches the first 20 items and shows the loading dialog.
	 */
	protected void onLoadEvent(){
		showLoadDialog();
		jsonHelper.updateData(0, 20, userId);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}
	protected void onRefreshEvent(){
		jsonHelper.updateData(0, 20, userId);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);
	}
	protected void onMoreEvent(){
		// Requests page pageNum. Each request overwrites asyncTask, so onDestroy can cancel only
		// the latest one.
		jsonHelper.updateData(pageNum, 20, userId);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}
	private void attentionFriend(int type, String userId){
		showLoadDialog();
		// The first argument to attentionJsonHelper.updateData is 0 for follow and 1 for unfollow.
		if (type == 3) {
			attentionJsonHelper.updateData(0, userId);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, attentionJsonHelper);
			dataPool.execute(asyncTask, 3);
		}else if(type == 4){
			// 取消添加朋友
			attentionJsonHelper.updateData(1, userId);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, attentionJsonHelper);
			dataPool.execute(asyncTask, 4);
		}
	}
	
	private void updateView(Object object, int mode){
		hideLoadDialog();
		// Modes 0 and 1 started from the top refresh, so its indicator is closed. Mode 2 instead
		// has its bottom indicator settled in the branches below.
		if(mode == 1 || mode == 0){
			pullToRefreshListView.onRefreshComplete();
		}
		// A null result counts as a failed load. The bottom indicator goes back to state 0, and
		// errorView only acts for mode 0.
		if(object == null){
			ToastUtil.warnMessageById(this, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		}else if(object instanceof ErrorModel){
			ErrorModel errorModel = (ErrorModel) object;
			// isError() decides whether the message or the error code is converted for the toast.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		}else if(mode == 3 || mode == 4){
			ResultModel resultModel = (ResultModel) object;
			resetView();
			if (resultModel != null) {
				// Only a reply of "yes" flips the follow state and notifies listeners. Any other
				// reply shows the server's message and keeps the state.
				if (resultModel.getRs().equals("yes")) {
					if (isFollow) {
						isFollow = false;
					} else {
						isFollow = true;
					}
					listHeadView.updateAttentionViews(isFollow);
					if (isFollow) {
						Toast.makeText(this, getString(R.string.cricle_attention_friend_success), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, getString(R.string.cricle_cancel_attention_friend_success), Toast.LENGTH_SHORT).show();
					}
					sendRefreshBroadCast(this);
				} else {
					Toast.makeText(this, resultModel.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			MyHomePageListModel model = (MyHomePageListModel) object;
			resetView();
			// The header is redrawn with the current follow state on every list result, not just
			// on follow changes.
			listHeadView.updateAttentionViews(isFollow);
			listHeadView.initData(model, TAG, userId, userName);
			boolean hasNext = false;
			if(model != null){
				hasNext = model.isHasMore();
			}
			// Modes 0 and 1 replace the list and restart paging at 1. Mode 2 appends and advances
			// pageNum.
			if(mode == 1 || mode == 0){
				onRefreshPostExecute(model.getWeiboList(),mode,hasNext);
				pageNum = 1;
			}else{
				onMorePostExecute(model.getWeiboList(),mode,hasNext);
				pageNum++;
			}
		}
	}
	
	private static void sendRefreshBroadCast(Context context) {
		// Same action as the filter in initData, so this activity itself receives it and reloads.
		Intent intent = new Intent(AppUtil.getPackageName(context) + ATTENTION_REFRESH_FILTER);
		intent.putExtra(ATTENTION_REFRESH_TYPE, 0);
		context.sendBroadcast(intent);
	}
	
	protected void onRefreshPostExecute(List<UserWeiboModel> result,
			int loadType, boolean hasNext) {
		// Bottom states used here: 2 when a fresh load is empty, 3 when there is no further page,
		// 0 when more can be loaded.
		if(result.isEmpty()){
			pullToRefreshListView.onBottomRefreshComplete(2);
			adapter.refresh(result);
		}else{
			adapter.refresh(result);
			result.clear();
			if(hasNext){
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	protected void onMorePostExecute(List<UserWeiboModel> result,
			int loadType, boolean hasNext) {
		// An empty next page marks the end with state 3 and leaves the adapter untouched.
		if(result.isEmpty()){
			pullToRefreshListView.onBottomRefreshComplete(3);
		}else{
			adapter.addData(result);
			result.clear();
			if(hasNext){
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
	private void errorView(int mode){
		 // Only a failed first load swaps the list for the retry box. A tap on the box reruns the
		 // mode 0 load.
		 if(mode == 0){
			 pullToRefreshListView.setVisibility(View.GONE);
				failBox.setVisibility(View.VISIBLE);
				failImg.setBackgroundResource(resourceUtil.getDrawableId("view_no_response_img"));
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
	 * Undoes errorView whenever a non-error result arrives.
	 */
	private void resetView(){
		pullToRefreshListView.setVisibility(View.VISIBLE);
		failBox.setVisibility(View.GONE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only the most recently started request.
		if(asyncTask != null){
			asyncTask.cancel(true);
		}
		listHeadView.recycleBitmaps();
		unregisterReceiver(refreshBroadcastReceiver);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same transition pair as finish(), which plays on both the back key and the back button.
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),resourceUtil.getAnimId("push_down_out"));
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),resourceUtil.getAnimId("push_down_out"));
	}
	/**
	 * 显示加载提示框
	 */
	protected void showLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}
	
	/**
	 * 隐藏加载提示框
	 */
	protected void hideLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}
}
