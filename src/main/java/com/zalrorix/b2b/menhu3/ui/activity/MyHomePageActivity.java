/*
 * Shows the stored user's home page as a pull-to-refresh list, with a profile header, a
 * publish-button header and an ad banner. onCreate runs initData, initViews and initWidgetActions
 * in that order, and the last one starts the first load, so the helpers and views must already
 * exist. Each load, refresh or load-more request puts the user id and a page index into the shared
 * jsonHelper and runs a DataJsonAsyncTask. The result comes back through
 * dataServiceHelper.postExecute into updateView, tagged with a mode: 0 for the first load, 1 for a
 * pull refresh and 2 for the next page. A broadcast on the package-specific refresh action
 * triggers a full reload.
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
import com.zalrorix.b2b.menhu3.service.model.MyHomePageListModel;
import com.zalrorix.b2b.menhu3.service.model.UserWeiboModel;
import com.zalrorix.b2b.menhu3.service.net.MyHomePageListJsonHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.MyHomePageAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.util.SharedPreferencesUtil;
import com.zalrorix.b2b.menhu3.ui.view.ADView;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.b2b.menhu3.ui.view.MyHomePageListHeadView;
import com.zalrorix.portals_package3507.R;

import java.util.List;

/**
 * 我的主页页面
 * 
 */
public class MyHomePageActivity extends BaseFragmentActivity implements
		Menhu3Constant {
	private View publishBtn;
	private View settingBtn;
	private View backBut;
	private View publishView;
	private RelativeLayout failBox;
	private ImageView failImg;
	private TextView failText;
	private LoadingDialog loadingDialog;
	protected PullToRefreshListView pullToRefreshListView;
	private ImageView mTopImageView;
	private DataServiceHelper dataServiceHelper;
	private MyHomePageAdapter adapter;
	private DataAsyncTaskPool dataPool;
	private DataJsonAsyncTask asyncTask;
	private MyHomePageListJsonHelper jsonHelper;
	private MyHomePageListHeadView listHeadView;
	/**
	 * Index of the next page that onMoreEvent will request. It is set to 1 after a successful mode
	 * 0 or 1 load and incremented after each successful mode 2 load; loads and refreshes always
	 * request page 0.
	 */
	private int pageNum = 0;
	private ADView adLayout = null;// 广告
	/**
	 * Created with the activity, registered in initData and unregistered in onDestroy.
	 */
	private RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		initWidgetActions();
	}

	@Override
	protected void initData() {

		// The action is the package name plus "refreshFilter";
		// MyHomePageSettingActivity.sendRefreshBroadCast builds the same string.
		IntentFilter refreshFilter = new IntentFilter(
				AppUtil.getPackageName(MyHomePageActivity.this)
						+ "refreshFilter");
		registerReceiver(refreshBroadcastReceiver, refreshFilter);// 注册广播
		loadingDialog = new LoadingDialog(this, R.style.dialog2_style, false);
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new MyHomePageListJsonHelper(this);
		// Only postExecute does work. It casts params[0] to the mode, and each request passes its
		// mode as the first extra argument to dataPool.execute, for example 0 from onLoadEvent's
		// execute(asyncTask, 0, 1, 2).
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
				updateView(result, (Integer) params[0]);
			}
		};
	};

	@Override
	protected void initViews() {
		// The layout must be set before adViewInit and the findViewById calls below, or they find
		// nothing.
		setContentView(R.layout.my_home_page_activity);
		// 初始化广告
		adViewInit();
		backBut = findViewById(R.id.menu_back_btn);
		settingBtn = findViewById(R.id.home_page_setting_btn);
		failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);
		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil
				.getViewId("refresh_list"));
		mTopImageView = (ImageView) findViewById(resourceUtil
				.getViewId("gotop_img"));
		pullToRefreshListView.setBackToTopView(mTopImageView);
		listHeadView = new MyHomePageListHeadView(this);
		// Headers are added in this order so the profile header sits above the publish button, and
		// both are added before setAdapter.
		pullToRefreshListView.addHeaderView(listHeadView, null, false);

		publishView = getLayoutInflater().inflate(
				R.layout.publish_button_view, null);
		publishBtn = publishView.findViewById(R.id.publish_btn);
		pullToRefreshListView.addHeaderView(publishView, null, false);

		adapter = new MyHomePageAdapter(this, TAG);
		pullToRefreshListView.setAdapter(adapter);
	}

	@Override
	protected void initWidgetActions() {
		backBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		settingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyHomePageActivity.this,
						MyHomePageSettingActivity.class);
				startActivity(intent);
			}
		});
		publishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyHomePageActivity.this,
						CriclePublishActivity.class);
				startActivity(intent);
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// When isHand() is true, this runs onRefreshEvent (mode 1, no dialog). Otherwise
				// it runs the full onLoadEvent (mode 0, with the dialog and the error page on
				// failure).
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
		// 初次加载
		onLoadEvent();
		// adLayout is set only by adViewInit inside initViews, so this call depends on initViews
		// having run first.
		adLayout.updateView(5);
	}

	/**
	 * Shows the dialog and requests page 0 with 20 items in mode 0, the only mode in which a
	 * failure swaps the list for the error box.
	 */
	protected void onLoadEvent() {
		this.showLoadDialog();
		jsonHelper.updateData(0, 20,
				SharedPreferencesUtil.getUserId(MyHomePageActivity.this));
		// Each event replaces asyncTask, so onDestroy can cancel only the latest request.
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0, 1, 2);
	}

	/**
	 * Same request as onLoadEvent, but in mode 1 and without the dialog, so a failure leaves the
	 * current list on screen.
	 */
	protected void onRefreshEvent() {
		jsonHelper.updateData(0, 20,
				SharedPreferencesUtil.getUserId(MyHomePageActivity.this));
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);
	}

	/**
	 * Requests page pageNum. For example, after the first load pageNum is 1, so the second page of
	 * 20 is fetched, and on success updateView makes it 2.
	 */
	protected void onMoreEvent() {
		jsonHelper.updateData(pageNum, 20,
				SharedPreferencesUtil.getUserId(MyHomePageActivity.this));
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}

	/**
	 * 任务完成，分发任务
	 * 
	 * @param object
	 * @param mode
	 */
	private void updateView(Object object, int mode) {
		// The dialog is hidden for every mode, including refresh and more requests that never
		// showed it.
		this.hideLoadDialog();
		// Only modes 0 and 1 end the top refresh indicator; mode 2 is finished through
		// onBottomRefreshComplete.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		// A null result counts as a failed load: a generic toast, bottom state 0, then errorView
		// for the mode.
		if (object == null) {
			ToastUtil.warnMessageById(this, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
			return;
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// When isError() is true the toast text comes from getMsg(), otherwise from
			// getErrorCode(); both pass through ErrorCodeUtil.convertErrorCode.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(
						this,
						ErrorCodeUtil.convertErrorCode(this,
								errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(this, ErrorCodeUtil
						.convertErrorCode(this, errorModel.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
			return;
		} else {
			MyHomePageListModel model = (MyHomePageListModel) object;
			// Any successful result restores the list and hides the fail box, and the header is
			// re-filled from the model even on page loads.
			resetView();
			listHeadView.initData(model, TAG);
			boolean hasNext = false;
			if (model != null) {
				hasNext = model.isHasMore();
			}
			// Trace: load gives pageNum 1, then more gives 2, then more gives 3; a refresh in
			// between resets it to 1.
			if (mode == 1 || mode == 0) {
				onRefreshPostExecute(model.getWeiboList(), mode, hasNext);
				pageNum = 1;
			} else {
				onMorePostExecute(model.getWeiboList(), mode, hasNext);
				pageNum++;
			}
		}
	}

	protected void onRefreshPostExecute(List<UserWeiboModel> result, int mode,
			boolean hasNext) {
		// An empty first page still goes to adapter.refresh so old rows are replaced. Otherwise
		// the list is cleared after it is handed to the adapter, and the bottom state is 0 when
		// hasNext is true and 3 when it is false.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			adapter.refresh(result);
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

	protected void onMorePostExecute(List<UserWeiboModel> result, int mode,
			boolean hasNext) {
		// An empty next page appends nothing and sets bottom state 3, the same value used when
		// hasNext is false, yet updateView still increments pageNum.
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
	 * @param mode
	 *            页面异常默认处理方式
	 */
	private void errorView(int mode) {
		// Only a failed mode 0 load changes the layout. Tapping the fail box retries with
		// onLoadEvent, and a later success makes resetView show the list again.
		if (mode == 0) {
			pullToRefreshListView.setVisibility(View.GONE);
			failBox.setVisibility(View.VISIBLE);
			failImg.setBackgroundResource(resourceUtil
					.getDrawableId("view_no_response_img"));
			failText.setText(this.getString(com.zalrorix.base.android.R.string.cache_load_more));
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
	 * 重新变成ListView模式
	 */
	private void resetView() {
		pullToRefreshListView.setVisibility(View.VISIBLE);
		failBox.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the most recent request so its result does not reach updateView after the
		// activity is gone.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		listHeadView.recycleBitmaps();
		// Pairs with the registerReceiver call in initData.
		unregisterReceiver(refreshBroadcastReceiver);//解除广播
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The same animation pair is applied after both back press and finish.
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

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

	private void adViewInit() {
		adLayout = (ADView) findViewById(R.id.bannerlayout);
	}

	/** 广播接收 */
	private class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// refreshType 0 reloads from page 0, and a missing extra gives -1, which is
				// ignored. pageNum is read before the reload finishes, so the list scrolls to the
				// top only when at least two pages had been loaded.
				int loginType = intent.getIntExtra("refreshType", -1);
				if (loginType == 0) {
					onLoadEvent();
					if (pageNum > 1) {
						pullToRefreshListView.smoothScrollToPosition(0);
					}
				}
			}
		}
	}
}
