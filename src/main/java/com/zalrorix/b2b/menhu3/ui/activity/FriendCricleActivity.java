/*
 * Shows a pull-to-refresh list of friend entries for one of two tabs (type 0 or 1). It fetches
 * pages of 20 through FriendCricleJsonHelper on a DataAsyncTaskPool. Every result returns through
 * one shared DataServiceHelper to updateView, where the request code (0 load, 1 refresh, 2 more, 3
 * follow, 4 unfollow) picks the handling. Follow and unfollow taps from the adapter go through
 * AttentionJsonHelper and flip the follow flag of matching entries. initData must run first,
 * because initWidgetActions starts the first load with the helpers and pool it creates.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView.OnRefreshListener;
import com.zalrorix.b2b.menhu3.service.model.FriendCricleModel;
import com.zalrorix.b2b.menhu3.service.model.FriendModel;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.service.net.AttentionJsonHelper;
import com.zalrorix.b2b.menhu3.service.net.FriendCricleJsonHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.FindFriendAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.List;

public class FriendCricleActivity extends BaseFragmentActivity implements Menhu3Constant {

	protected PullToRefreshListView pullToRefreshListView;
	private List<FriendModel> list;
	/**
	 * Page index that onMoreEvent requests next: load and refresh fetch page 0 and set it to 1,
	 * and each more-page result increments it, so a load followed by two more-pages leaves it at
	 * 3.
	 */
	private int pageNum = 0;
	private FindFriendAdapter adapter;
	private View listHeadView;
	private LoadingDialog loadingDialog;
	private DataAsyncTaskPool dataPool;
	private DataJsonAsyncTask asyncTask;
	private DataServiceHelper dataServiceHelper;
	private View backBut;
	public static final int MY_ATTENTION_TYPE = 0;
	public static final int MY_FANS_TYPE = 1;
	/**
	 * Chooses which list jsonHelper requests; the tab listeners change it only when it differs, so
	 * tapping the current tab does not reload.
	 */
	private int type = MY_ATTENTION_TYPE;// 0:我的关注 1：我的粉丝
	private View myAttentionBtn;
	private View myFansBtn;
	private RelativeLayout failBox;
	private ImageView failImg;
	private TextView failText;
	private FriendCricleJsonHelper jsonHelper;
	/**
	 * Id of the entry last followed or unfollowed; updateView compares it with each entry's
	 * getId() as a string when code 3 or 4 returns.
	 */
	private String id;
	private AttentionJsonHelper attentionJsonHelper;
	/**
	 * Created with the activity, so initData registers and onDestroy unregisters the same
	 * instance.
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
		// The action is the package name plus "refreshFilter"; only broadcasts with that exact
		// action reach the receiver.
		IntentFilter intentFilter = new IntentFilter(
				AppUtil.getPackageName(this) + "refreshFilter");
		registerReceiver(refreshBroadcastReceiver, intentFilter);
		loadingDialog = new LoadingDialog(this, R.style.dialog2_style, false);
		dataPool = new DataAsyncTaskPool();
		list = new ArrayList<FriendModel>();
		jsonHelper = new FriendCricleJsonHelper(this);
		attentionJsonHelper = new AttentionJsonHelper(this);
		// Shared by every request; preExecute and doInBackground do nothing here, and postExecute
		// casts params[0] to Integer as the request code, so each execute call must pass an
		// Integer code.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {

			}

			@Override
			public Object doInBackground(Object... params) {

				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				updateView(result, (Integer) params[0]);
			}
		};
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.friend_cricle_activity);
		backBut = findViewById(R.id.menu_back_btn);
		failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);

		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil
				.getViewId("refresh_list"));
		listHeadView = getLayoutInflater().inflate(
				R.layout.friend_cricle_list_headview, null);
		myAttentionBtn = listHeadView
				.findViewById(R.id.friend_cricle_attention_btn);
		myFansBtn = listHeadView.findViewById(R.id.friend_cricle_fans_btn);
		pullToRefreshListView.addHeaderView(listHeadView, null, false);
		// Matches the default type of MY_ATTENTION_TYPE so the highlighted tab agrees with the
		// first load.
		myAttentionBtn.setSelected(true);
		adapter = new FindFriendAdapter(this, TAG);
		pullToRefreshListView.setAdapter(adapter);
	}

	/**
	 * Clears both tabs before selecting the clicked one, so exactly one tab appears selected.
	 */
	private void updateBtn(View myBtn) {
		myAttentionBtn.setSelected(false);
		myFansBtn.setSelected(false);
		myBtn.setSelected(true);
	}

	@Override
	protected void initWidgetActions() {
		backBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myAttentionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type != MY_ATTENTION_TYPE) {
					type = MY_ATTENTION_TYPE;
					// Emptied before the reload so entries of the other tab are not matched by
					// later follow results.
					list.clear();
					onLoadEvent();
					updateBtn(v);
				}
			}
		});
		myFansBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type != MY_FANS_TYPE) {
					list.clear();
					type = MY_FANS_TYPE;
					onLoadEvent();
					updateBtn(v);
				}
			}
		});
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener() {

					@Override
					public void onRefresh() {
						// When isHand() is true a refresh runs without the dialog (code 1);
						// otherwise a full load with the dialog runs (code 0).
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

		// Starts the first load only after the list and footer listeners are attached.
		onLoadEvent();

		adapter.setAttentionListener(new FindFriendAdapter.AttentionListener() {

			@Override
			public void attention(int mode, String id) {
				// Stored before the request so updateView can find the affected entries when the
				// result arrives.
				FriendCricleActivity.this.id = id;
				attentionFriend(mode, id);
			}
		});
	}

	/**
	 * <p>
	 * Title: onLoadEvent
	 * </p>
	 * <p>
	 * Description: 加载事件
	 * </p>
	 */
	protected void onLoadEvent() {
		showLoadDialog();
		// Load and refresh both ask for page 0 with 20 items; they differ only in the dialog and
		// the request code.
		jsonHelper.updateData(type, 0, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}

	/**
	 * <p>
	 * Title: onRefreshEvent
	 * </p>
	 * <p>
	 * Description: 刷新事件
	 * </p>
	 */
	protected void onRefreshEvent() {
		jsonHelper.updateData(type, 0, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);
	}

	/**
	 * <p>
	 * Title: onMoreEvent
	 * </p>
	 * <p>
	 * Description: 获取更多
	 * </p>
	 */
	protected void onMoreEvent() {
		jsonHelper.updateData(type, pageNum, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}

	/**
	 * <p>
	 * Title: attentionFriend
	 * </p>
	 * <p>
	 * Description: 网络请求
	 * </p>
	 */
	private void attentionFriend(int mode, String id) {
		showLoadDialog();
		// Mode 3 sends action 0 and mode 4 sends action 1 to the helper; any other mode starts no
		// request.
		if (mode == 3) {// 关注
			attentionJsonHelper.updateData(0, id);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
					attentionJsonHelper);
			dataPool.execute(asyncTask, 3);
		} else if (mode == 4) {// 取消关注
			attentionJsonHelper.updateData(1, id);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
					attentionJsonHelper);
			dataPool.execute(asyncTask, 4);
		}
	}

	/**
	 * <p>
	 * Title: updateView
	 * </p>
	 * <p>
	 * Description: 更新viewUI
	 * </p>
	 * 
	 * @param object
	 * @param what
	 */
	private void updateView(Object object, int what) {
		// Runs for every result, including codes 1 and 2, which never showed the dialog.
		hideLoadDialog();
		if (what == 1 || what == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		// A null result shows a failure toast, resets the footer with state 0 and calls errorView,
		// which swaps in the retry box only for code 0.
		if (object == null) {
			ToastUtil.warnMessageById(this, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(what);
		} else {
			if (object instanceof ErrorModel) {
				ErrorModel error = (ErrorModel) object;
				// When isError() is true the message text is converted; otherwise the error code
				// is.
				if (error.isError()) {
					ToastUtil.warnMessageByStr(
							this,
							ErrorCodeUtil.convertErrorCode(this,
									error.getMsg()));
				} else {
					ToastUtil.warnMessageByStr(this, ErrorCodeUtil
							.convertErrorCode(this, error.getErrorCode()));
				}
				pullToRefreshListView.onBottomRefreshComplete(0);
				errorView(what);
			} else {
				// Codes 3 and 4 carry a ResultModel; every other code carries a FriendCricleModel.
				if (what == 3 || what == 4) {
					ResultModel model = (ResultModel) object;
					resetView();
					if (model != null) {
						// An rs of "yes" means success: every entry whose id matches (for example
						// id "42" against getId() 42) gets follow true for code 3 or false for
						// code 4, then the whole list is redrawn.
						if (model.getRs().equals("yes")) {
							int len = list.size();
							for (int i = 0; i < len; i++) {
								if (id.equals(list.get(i).getId() + "")) {
									if (what == 3) {
										list.get(i).setFollow(true);

									} else if (what == 4) {
										list.get(i).setFollow(false);
									}
								}
							}
							adapter.refresh(list);
							if (what == 3) {
								Toast.makeText(
										FriendCricleActivity.this,
										getString(R.string.cricle_attention_friend_success),
										Toast.LENGTH_SHORT).show();
							} else if (what == 4) {
								Toast.makeText(
										FriendCricleActivity.this,
										getString(R.string.cricle_cancel_attention_friend_success),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(FriendCricleActivity.this,
									model.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					FriendCricleModel model = (FriendCricleModel) object;
					resetView();
					boolean hasMore = false;
					if (model != null) {
						hasMore = model.isHasMore();
					}
					// Codes 0 and 1 replace the list and set pageNum to 1; code 2 appends the page
					// and advances pageNum.
					if (what == 1 || what == 0) {
						list.clear();
						list.addAll(model.getFriendList());
						onRefreshPostExecute(model.getFriendList(), what,
								hasMore);
						pageNum = 1;
					} else {
						list.addAll(model.getFriendList());
						onMorePostExecute(model.getFriendList(), what, hasMore);
						pageNum++;
					}
				}
			}
		}
	}

	protected void onRefreshPostExecute(List<FriendModel> result, int what,
			boolean hasMore) {
		// Footer state is 2 for an empty first page, 0 when hasMore is true and 3 when it is
		// false.
		if (result.isEmpty()) {
			adapter.refresh(result);
			pullToRefreshListView.onBottomRefreshComplete(2);
		} else {
			adapter.refresh(result);
			// updateView has already copied these entries into list with addAll, so clearing
			// result leaves list intact.
			result.clear();
			if (hasMore) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	protected void onMorePostExecute(List<FriendModel> result, int what,
			boolean hasMore) {
		// An empty extra page leaves the adapter untouched and sets footer state 3.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			result.clear();
			if (hasMore) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	private void errorView(int what) {
		// Only a failed initial load (code 0) hides the list and shows the retry box; tapping the
		// box starts a new load.
		if (what == 0) {
			pullToRefreshListView.setVisibility(View.GONE);
			failBox.setVisibility(View.VISIBLE);
			failImg.setBackgroundResource(resourceUtil
					.getDrawableId("view_no_response_img"));
			failText.setText(getString(com.zalrorix.base.android.R.string.cache_load_more));
			failBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoadDialog();
					onLoadEvent();
				}
			});
		}
	}

	/**
	 * Undoes errorView after any successful result.
	 */
	private void resetView() {
		pullToRefreshListView.setVisibility(View.VISIBLE);
		failBox.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// asyncTask holds the most recently started request, and that is the one cancelled.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		// Pairs with the registerReceiver call in initData.
		unregisterReceiver(refreshBroadcastReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same exit transition as finish.
		overridePendingTransition(
				resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(
				resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	protected void showLoadDialog() {
		// The null check guards against calls before initData creates the dialog.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	protected void hideLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	// 广播，用于接收更新指令
	private class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only refreshType 0 reloads; a missing extra defaults to -1 and is ignored.
			if (intent != null) {
				int refresh_type = intent
						.getIntExtra("refreshType", -1);
				if (refresh_type == 0) {
					onLoadEvent();
				}
			}
		}

	}
}
