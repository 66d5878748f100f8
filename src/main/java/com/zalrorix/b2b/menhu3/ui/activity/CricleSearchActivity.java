/*
 * Runs a keyword search over circle posts and shows the results in a pull-to-refresh list with
 * paging. Each of the three load events points the shared SearchCricleXmlHelper at a start cursor
 * and the keyword, then runs a new DataXmlAsyncTask through the pool with a mode number. The
 * anonymous DataServiceHelper reads that mode back from params[0] and hands the result to
 * updateView. updateView either shows the fail box or passes the items to the refresh or load-more
 * handler. Those handlers keep the shared list, the adapter and currContentId in step.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModel;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModelList;
import com.zalrorix.b2b.menhu3.service.net.SearchCricleXmlHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.CricleContentAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.List;

public class CricleSearchActivity extends BaseMenhuLeftRightActivity
		implements Menhu3Constant {

	/**
	 * Intent extra key that the caller must fill; a missing extra leaves keyword null for every
	 * request.
	 */
	public static final String SEARCH_CRICLE_KEYWORD = "keyword";
	private ImageButton homeBtn;
	protected PullToRefreshListView pullToRefreshListView;
	private CricleContentAdapter adapter;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private SearchCricleXmlHelper xmlHelper;
	private DataXmlAsyncTask dataAsyncTask;
	private RelativeLayout failBox;
	private ImageView failImg;
	private TextView failText;
	private List<BlogInfoModel> list;
	private LoadingDialog myDialog;
	/**
	 * Paging cursor: the ContentID of the last item loaded, sent by load-more. "-1" is what
	 * initial load and refresh send to start from the top.
	 */
	private String currContentId = "-1";
	private ImageView mTopImageView;

	private String keyword;

	/**
	 * Builds the data side before initViews, because initViews hands this adapter, and so this
	 * list, to the list view.
	 */
	@Override
	protected void initData() {
		keyword = getIntent().getStringExtra(SEARCH_CRICLE_KEYWORD);
		list = new ArrayList<BlogInfoModel>();
		// The adapter is built over the same list instance that the post-execute handlers clear
		// and refill.
		adapter = new CricleContentAdapter(getApplicationContext(), TAG, list);

		xmlHelper = new SearchCricleXmlHelper(getApplicationContext());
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
				int mode = (Integer) params[0];
				updateView(result, mode);
			}

		};
	}

	/**
	 * Wires the views and finishes with onRefresh(), which starts the first search as soon as the
	 * screen is built.
	 */
	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("cricle_search_activity"));

		homeBtn = (ImageButton) findViewById(resourceUtil
				.getViewId("menu_left_btn"));
		homeBtn.setBackgroundResource(resourceUtil
				.getDrawableId("top_back"));

		failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);
		myDialog = new LoadingDialog(this, resourceUtil
				.getStyleId("my_dialog"));
		// Back would not close the non-cancelable dialog, so the key listener cancels it on back.
		// Returning true consumes every key while the dialog is up.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK)
					myDialog.cancel();
				return true;
			}
		});
		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil
				.getViewId("refresh_list"));
		mTopImageView = (ImageView) findViewById(resourceUtil
				.getViewId("gotop_img"));
		pullToRefreshListView.setBackToTopView(mTopImageView);
		pullToRefreshListView.setAdapter(adapter);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// isHand() tells a manual pull (mode 1 refresh) from a programmatic
						// onRefresh() call (mode 0 initial load).
						if (pullToRefreshListView.isHand())
							onRefreshEvent();
						else
							onLoadEvent();
					}
				});
		pullToRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
					@Override
					public void onRefresh() {
						onMoreEvent();
					}
				});

		// Runs the top-refresh listener above, so the first search goes through the same path as a
		// retry from the fail box.
		pullToRefreshListView.onRefresh();
	}

	@Override
	protected void initWidgetActions() {

		homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CricleSearchActivity.this,
						CricleDetailActivity.class);
				// The list view's position counts header rows, so they are subtracted to get the
				// adapter index. The chosen model is passed through the application object, not
				// the intent.
				application.setModel(adapter
						.getItem(position
								- pullToRefreshListView.getHeaderViewsCount()));
				intent.putExtra("fromType", 1);
				startActivity(intent);
			}
		});
	}

	// mode 0: initial load, 1: pull-down refresh, 2: load more
	protected void onLoadEvent() {
		// Initial load and refresh differ only in the mode passed, which decides whether a failure
		// replaces the list with the fail box.
		xmlHelper.updateData("-1", keyword);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		// dataAsyncTask is replaced on every event, so onDestroy can cancel only the latest task.
		dataPool.execute(dataAsyncTask, 0);
	}

	protected void onRefreshEvent() {
		xmlHelper.updateData("-1", keyword);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	protected void onMoreEvent() {
		// Sends the last loaded ContentID so the next page begins after the current one.
		xmlHelper.updateData(currContentId, keyword);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 2);
	}

	/**
	 * Routes a result through four failure checks: a null result, an ErrorModel, a BaseModel
	 * flagged as an error, and a null item list. Each failure resets the bottom loader with code 0
	 * and calls errorView. Only a list that passes them all reaches the refresh or load-more
	 * handler.
	 */
	private void updateView(Object object, int mode) {
		hideDialog();
		// Only modes 0 and 1 started the top refresh indicator, so only they close it.
		if (mode == 1
				|| mode == 0)
			pullToRefreshListView.onRefreshComplete();
		if (object == null) {
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			final ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(
					getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(getApplicationContext(),
							errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(
						getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(getApplicationContext(),
								result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
				errorView(mode);
			} else {
				// This cast assumes any non-error BaseModel from this helper is a
				// BlogInfoModelList.
				BlogInfoModelList listResult = (BlogInfoModelList) object;
				List<BlogInfoModel> indInfoModels = listResult.getBlogInfoList();
				if (indInfoModels == null) {
					ToastUtil.warnMessageById(getApplicationContext(),
							"load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
					errorView(mode);
				} else {
					resetView();
					if (mode == 1
							|| mode == 0)
						onRefreshPostExecute(indInfoModels, mode,
								listResult.getCount());
					else
						onMorePostExecute(indInfoModels,
								2, listResult.getCount());
				}
			}
		}

	}

	/**
	 * Replaces the list with a fresh first page, or shows the empty view when the page has none.
	 * The bottom code chosen depends on the task's data mode and on hasNext.
	 */
	private void onRefreshPostExecute(List<BlogInfoModel> result, int mode,
			int hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyView(mode);
		} else {
			// Records the last item's ContentID before the list is touched, so load-more continues
			// from here.
			currContentId = result.get(result.size() - 1).getContentID();
			list.clear();
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			// The items are already copied into the shared list, so clearing the model's own list
			// drops only that second reference.
			result.clear();
			if (!dataAsyncTask.isServerMode()
					&& dataAsyncTask.getDataMode() == DataMode.SERVER_LOCAL)
				pullToRefreshListView.onBottomRefreshComplete(5);
			else if (hasNext(hasNext))
				pullToRefreshListView.onBottomRefreshComplete(0);
			else
				pullToRefreshListView.onBottomRefreshComplete(3);
		}
	}

	/**
	 * Appends a page to the existing list. An empty page only sets the bottom loader to 3 and
	 * keeps the rows already shown.
	 */
	private void onMorePostExecute(List<BlogInfoModel> result, int mode,
			int hasNext) {
		if (result.isEmpty())
			pullToRefreshListView.onBottomRefreshComplete(3);
		else {
			currContentId = result.get(result.size() - 1).getContentID();
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			result.clear();
			if (hasNext(hasNext))
				pullToRefreshListView.onBottomRefreshComplete(0);
			else
				pullToRefreshListView.onBottomRefreshComplete(3);
		}
	}

	/**
	 * The count parameter is the total from the response. With 25 in total and 20 loaded, 25 > 20
	 * gives true; with 20 of 20 it gives false.
	 */
	private boolean hasNext(int hasNext) {
		if (hasNext > list.size())
			return true;
		return false;
	}

	/**
	 * Closes the dialog, cancels the pending task and releases the adapter's bitmaps when the
	 * screen goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideDialog();
		if (dataAsyncTask != null)
			dataAsyncTask.cancel(true);
		adapter.recycleBitmaps();
	}

	/**
	 * Only an initial load (mode 0) swaps the list for the fail box. A failed refresh or load-more
	 * leaves the current rows visible.
	 */
	protected void errorView(int mode) {
		if (mode == 0) {

			pullToRefreshListView.setVisibility(View.GONE);
			failBox.setVisibility(View.VISIBLE);
			failImg.setBackgroundResource(resourceUtil
					.getDrawableId("view_no_response_img"));
			failText.setText(getString(com.zalrorix.base.android.R.string.cache_load_more));
			// Tapping the fail box shows the loading dialog and re-triggers the same refresh path;
			// updateView hides the dialog again via hideDialog.
			failBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.show();
					pullToRefreshListView.onRefresh();
				}
			});
		}
	}

	/**
	 * Called before every successful result is applied, so a fail or empty box from an earlier
	 * attempt is cleared.
	 */
	protected void resetView() {
		pullToRefreshListView.setVisibility(View.VISIBLE);
		failBox.setVisibility(View.GONE);
	}

	/**
	 * Load-more never reaches this because onMorePostExecute does not call it, so the empty view
	 * only replaces the list for modes 0 and 1.
	 */
	protected void emptyView(int mode) {
		if (mode == 1
				|| mode == 0)
			emptyView();
	}

	protected void emptyView() {
		pullToRefreshListView.setVisibility(View.GONE);
		failBox.setVisibility(View.VISIBLE);
		failImg.setBackgroundResource(resourceUtil
				.getDrawableId("view_no_data_img"));
		failText.setText(getString(R.string.no_data_str));
	}

	/**
	 * Safe to call when the dialog was never shown; it is called on every result and in onDestroy.
	 */
	protected void hideDialog() {
		if (myDialog != null && myDialog.isShowing())
			myDialog.cancel();

	}

}
