/*
 * Shows a pull-to-refresh list of posts with two tabs: tab position 1 is backed by the hot-topics
 * adapter and any other position by the concerned-topics adapter, under a header view that
 * switches tabs, plus a banner and a publish button. The load, refresh and load-more handlers set
 * paging and the tab on the JSON helper, then run a DataJsonAsyncTask through the pool with mode
 * 0, 1 or 2. The completion callback hands the result and mode to updateView, which shows an error
 * or fills the active adapter. pageNum and otherPageNum keep paging for the shown and hidden tab
 * and are swapped on a tab change. A broadcast on the package name plus REFRESH_FILTER can force a
 * reload, and onCreate also fetches messages on a background thread.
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
import com.zalrorix.b2b.menhu3.service.helper.MessageServiceHelper;
import com.zalrorix.b2b.menhu3.service.model.CricleMainListModel;
import com.zalrorix.b2b.menhu3.service.model.MainWeiboModel;
import com.zalrorix.b2b.menhu3.service.net.CricleMainListJsonHelper;
import com.zalrorix.b2b.menhu3.service.net.MessageListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.ConcernedTopicsAdapter;
import com.zalrorix.b2b.menhu3.ui.adapter.HotTopicsAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.ADView;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.b2b.menhu3.ui.view.NewCricleListHeadView;
import com.zalrorix.portals_package3507.R;
import com.zalrorix.share.weixin.util.WeixinUtil;

import java.util.List;

public class NewCricleActivity extends BaseFragmentActivity implements Menhu3Constant {
	/**
	 * Intent extra key read by the receiver; only the value 0 triggers a reload, and a missing
	 * extra reads as -1 and is ignored.
	 */
	public static final String REFRESH_TYPE = "refreshType";
	/**
	 * Suffix appended to the package name to form the broadcast action the receiver listens for.
	 */
	public static final String REFRESH_FILTER = "refreshFilter";
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private CricleMainListJsonHelper jsonHelper;
	protected PullToRefreshListView pullToRefreshListView;
	private TextView failText;
	private ImageView failImg;
	private RelativeLayout failBox;
	private View backBut;
	private View writeBtn;
	private ImageView mTopImageView;
	/**
	 * Selected tab: 1 means the hot list, any other value the concerned list; it is also sent to
	 * the JSON helper as the third request argument.
	 */
	private int currentListPostion = 1;
	protected WeixinUtil weixinUtil;
	private ADView adLayout = null;
	private NewCricleListHeadView listHeadView;
	private LoadingDialog loadingDialog;
	/**
	 * Paging counter of the shown tab: set to 1 after a successful load or refresh and raised by
	 * one after each successful load-more, so two load-mores after a refresh leave it at 3.
	 */
	private int pageNum = 0;
	/**
	 * Counter of the hidden tab, swapped with pageNum when the tab changes so each tab resumes its
	 * own paging.
	 */
	private int otherPageNum = 0;
	/**
	 * Only the latest task is kept here, because each event method overwrites it; onDestroy
	 * cancels this one.
	 */
	private DataJsonAsyncTask asyncTask;// 监听页面销毁
	
	private HotTopicsAdapter hotTopicsAdapter;
	private ConcernedTopicsAdapter concernedTopicsAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		initWidgetActions();
		// The message fetch uses the application context on a plain thread, separate from the list
		// loading and its pool.
		new Thread() {
			@Override
			public void run() {
				MessageServiceHelper.getMessageByNet(getApplicationContext(), new MessageListXmlHelper(getApplicationContext()));
			}
		}.start();
	}
	
	@Override
	protected void initData() {
		weixinUtil = new WeixinUtil(this);
		IntentFilter listFilter = new IntentFilter(AppUtil.getPackageName(this)
				+ REFRESH_FILTER);
		registerReceiver(refreshBroadcastReceiver, listFilter);
		IntentFilter refreshFilter = new IntentFilter(AppUtil.getPackageName(this)
				+ REFRESH_FILTER);
		this.registerReceiver(refreshBroadcastReceiver, refreshFilter);
		
		loadingDialog = new LoadingDialog(this, R.style.dialog2_style, false);
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new CricleMainListJsonHelper(this);
		
		// Only postExecute does work: it casts params[0] to Integer and passes it to updateView as
		// the mode (0 first load, 1 pull refresh, 2 load more, as the event methods pass to
		// dataPool.execute).
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
				
			}
			
			public Object doInBackground(Object... params) {
				return null;
			};
			
			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				updateView(result, (Integer) params[0]);
			}
		};
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.new_cricle_activity);
		adViewInit();
		backBut = findViewById(R.id.menu_back_btn);
		writeBtn = findViewById(R.id.menu_publish_btn);
		failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);
		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil
				.getViewId("refresh_list"));
		mTopImageView = (ImageView) findViewById(resourceUtil.getViewId("gotop_img"));
		
		pullToRefreshListView.setBackToTopView(mTopImageView);
		listHeadView = new NewCricleListHeadView(this);
		// The header is added before any adapter is set and is passed false so it cannot be
		// selected as a list item.
		pullToRefreshListView.addHeaderView(listHeadView, null, false);
		
		hotTopicsAdapter = new HotTopicsAdapter(this, TAG);
		concernedTopicsAdapter = new ConcernedTopicsAdapter(this, TAG);
	}
	
	@Override
	protected void initWidgetActions() {
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		writeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewCricleActivity.this, CriclePublishActivity.class);
				startActivity(intent);
			}
		});
		
		// Picking the other tab swaps the counters: with hot at pageNum 3 and concerned at 0,
		// switching makes pageNum 0 and otherPageNum 3; picking the same tab leaves both
		// unchanged.
		listHeadView.setChangeButListener(new NewCricleListHeadView.ChangeButListener() {
			@Override
			public void choiceBut(int postion) {
				if (postion != currentListPostion) {
					int savedPageNum = pageNum;
					pageNum = otherPageNum;
					otherPageNum = savedPageNum;
				}
				currentListPostion = postion;
				setAdapterView();
			}
		});
		
		// Sets the adapter for the starting tab (1, hot) before the first load is started below.
		setAdapterView();
		
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull by the user refreshes without the loading dialog; a refresh
						// started from code, such as the one in setAdapterView, goes through
						// onLoadEvent and shows the dialog.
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
		
		// The first load runs once the listeners are in place, so its result can be shown in the
		// list.
		onLoadEvent();
		adLayout.updateView(5);
	}
	
	public WeixinUtil getWeixinUtil() {
		return weixinUtil;
	}
	
	/**
	 * Full load from the start (first argument 0, 20 items) for the current tab, run as mode 0
	 * behind the loading dialog.
	 */
	protected void onLoadEvent() {
		showLoadDialog();
		jsonHelper.updateData(0, 20, currentListPostion);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}
	
	/**
	 * Same request as onLoadEvent but as mode 1 and without showing the dialog, since the pull
	 * header shows progress.
	 */
	protected void onRefreshEvent() {
		jsonHelper.updateData(0, 20, currentListPostion);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);
	}
	
	/**
	 * Asks for the next 20 items using pageNum as the first argument and runs as mode 2, which
	 * updateView appends.
	 */
	protected void onMoreEvent() {
		jsonHelper.updateData(pageNum, 20, currentListPostion);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}
	
	/**
	 * Every completion hides the dialog, then a null result or an ErrorModel shows a toast and the
	 * error view, and any other result is cast to CricleMainListModel and fed to the list.
	 */
	private void updateView(Object object, int mode) {
		hideLoadDialog();
		// Only load and refresh use the top pull header, so only they complete it here.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (object == null) {// 数据获取失败
			ToastUtil.warnMessageById(this, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// When isError is true the message text is converted for the toast; otherwise the
			// error code is.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(this,
						ErrorCodeUtil.convertErrorCode(this, errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(this,
						ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			CricleMainListModel mainListModel = (CricleMainListModel) object;
			resetView();
			listHeadView.initData(mainListModel, TAG);
			boolean isHasNext = false;
			if (mainListModel != null) {
				isHasNext = mainListModel.isHasMore();
			}
			
			// After a load or refresh the next load-more starts from page 1.
			if (mode == 1 || mode == 0) {// 下拉刷新或首次加载
				onRefreshPostExecute(mainListModel.getWeiboList(), mode, isHasNext);
				pageNum = 1;
			} else {
				onMorePostExecute(mainListModel.getWeiboList(), mode, isHasNext);
				pageNum++;
			}
		}
	}
	
	/**
	 * Only a failed first load (mode 0) hides the list and shows the retry box; a failed refresh
	 * or load-more keeps the list already shown.
	 */
	private void errorView(int mode) {
		if (mode == 0) {
			pullToRefreshListView.setVisibility(View.GONE);
			failBox.setVisibility(View.VISIBLE);
			failImg.setBackgroundResource(resourceUtil.getDrawableId("view_no_response_img"));
			failText.setText(getString(com.zalrorix.base.android.R.string.cache_load_more));
			// Tapping the retry box starts a new full load for the current tab.
			failBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showLoadDialog();
					onLoadEvent();
				}
			});
		}
	}
	
	/**
	 * Reverses errorView so a later successful result makes the list visible again.
	 */
	private void resetView() {
		pullToRefreshListView.setVisibility(View.VISIBLE);
		failBox.setVisibility(View.GONE);
	}
	
	/**
	 * Replaces the active tab's adapter contents with the result; footer state 2 is used when the
	 * list is empty, and otherwise isHasNext chooses between 0 and 3.
	 */
	protected void onRefreshPostExecute(List<MainWeiboModel> result, int mode, boolean isHasNext) {
		if (result.isEmpty()) {// 空数据
			pullToRefreshListView.onBottomRefreshComplete(2);
			if (currentListPostion == 1) {
				hotTopicsAdapter.refresh(result);
			} else {
				concernedTopicsAdapter.refresh(result);
			}
		} else {
			if (currentListPostion == 1) {
				hotTopicsAdapter.refresh(result);
			} else {
				concernedTopicsAdapter.refresh(result);
			}
			result.clear();
			// 存在下页
			if (isHasNext) {// 加载更多
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {// 隐藏加载更多
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
	/**
	 * Appends the page to the active tab's adapter; an empty page hides the footer with state 3
	 * whatever isHasNext says.
	 */
	protected void onMorePostExecute(List<MainWeiboModel> result, int mode, boolean isHasNext) {
		if (result.isEmpty()) {// 数据为空 隐藏
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			if (currentListPostion == 1) {
				hotTopicsAdapter.addData(result);
			} else {
				concernedTopicsAdapter.addData(result);
			}
			result.clear();
			if (isHasNext) {// 存在下页
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {// 隐藏
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
	/**
	 * On the concerned tab an empty adapter triggers onRefresh, which runs as a code-started
	 * refresh and therefore goes through onLoadEvent.
	 */
	private void setAdapterView() {
		
		if (currentListPostion == 1) {
			pullToRefreshListView.setAdapter(hotTopicsAdapter);
		} else {
			pullToRefreshListView.setAdapter(concernedTopicsAdapter);
			if (concernedTopicsAdapter.getCount() < 1) {// 第一次加载
				pullToRefreshListView.onRefresh();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancelling keeps the pending result from reaching updateView after the views are gone.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		listHeadView.recycleBitmaps();
		
		this.unregisterReceiver(refreshBroadcastReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		this.overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}
	
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}
	
	private class RefreshBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int refreshType = intent.getIntExtra(REFRESH_TYPE, -1);
				if (refreshType == 0) {// 重新刷新数据
					onLoadEvent();
					// pageNum still holds the count from before the reload, which runs
					// asynchronously, so the list scrolls to the top only when more than one page
					// was loaded.
					if (pageNum > 1) {
						pullToRefreshListView.smoothScrollToPosition(0);
					}
				}
			}
		}
	}
	
	/**
	 * Created with the instance, before onCreate runs, so initData can register it.
	 */
	private RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();
	
	/**
	 * Null-guarded so callers need not check whether initData has created the dialog yet.
	 */
	protected void showLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}
	
	protected void hideLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}
	
	/**
	 * 广告牌的初始化
	 */
	private void adViewInit() {
		// Found here so initWidgetActions can call adLayout.updateView(5) after the first load
		// starts.
		adLayout = (ADView) findViewById(R.id.bannerlayout);
		
	}
}
