/*
 * Shows one blog post's comments, below a header view, in a list that loads page by page. Each
 * load sets the post's content ID and a page number on a CricleXmlHelper built for comment lists,
 * runs a DataXmlAsyncTask through the pool, and gets the result in the DataServiceHelper's
 * postExecute. postExecute passes the result with a mode to updateView. Mode 1 replaces the list
 * with page 1 and mode 2 appends the next page, while currPageNum tracks which page to request
 * next. The loading dialog covers sending a comment or transmit, and a successful comment reloads
 * the first page.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.service.helper.NetReqType;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModel;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModelList;
import com.zalrorix.b2b.menhu3.service.net.CricleXmlHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.CricleCommentAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CricleDetailActivity extends BaseCricleDetailActivity
		implements Menhu3Constant {

	protected PullToRefreshListView pullToRefreshListView;
	/**
	 * Next page to request when the bottom is reached; set to 2 once page 1 is shown and raised by
	 * one after each non-empty page, e.g. 2, then page 2 loads, then 3.
	 */
	private int currPageNum;

	private List<BlogInfoModel> list;
	private CricleCommentAdapter adapter;
	private DataServiceHelper dataServiceHelper;
	private CricleXmlHelper xmlHelper;

	private ImageButton homeBtn, commentBtn, transmitBtn;
	private LoadingDialog myDialog;
	private ImageView mTopImageView;

	@Override
	protected void initData() {
		super.initData();

		list = new ArrayList<BlogInfoModel>();
		adapter = new CricleCommentAdapter(getApplicationContext(),
				TAG, list);
		xmlHelper = new CricleXmlHelper(getApplicationContext(),
		        CricleXmlHelper.ReqType.COMMENT_LIST);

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
			public void postExecute(String TAG, Object result,
					Object... params) {
				// The mode is 1 for first-page loads and 2 for the next page, as passed to
				// dataPool.execute.
				int mode = (Integer) params[0];
				updateView(result, mode);
			}

		};
	}

	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("cricle_detail_activity"));
		super.initViews();
		homeBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_left_btn"));
		transmitBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_transmit_btn"));
		commentBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_comment_btn"));
		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil.getViewId("refresh_list"));
		mTopImageView = (ImageView)findViewById(resourceUtil.getViewId("gotop_img"));
		
        // The false argument makes the header row unselectable; the header still shifts item
        // positions by one.
        pullToRefreshListView.addHeaderView(headerView, null, false);
        pullToRefreshListView.setBackToTopView(mTopImageView);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.removePullToRefreshLayout();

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
		pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

			@Override
			public void onRefresh() {
				onMoreEvent();
			}

		});
		pullToRefreshListView.hideBottom();
		// The loading text stays visible until updateView handles the first mode 1 result, whether
		// that result succeeded or failed.
		loadingText.setVisibility(View.VISIBLE);
		// Starts the first comment load once both listeners are set.
		pullToRefreshListView.onRefresh();
		
		myDialog = new LoadingDialog(this, resourceUtil.getStyleId("my_dialog"));
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back (key code 4) cancels the dialog; every key is consumed.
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
		
		transmitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTransmitDialog();
			}
		});
		commentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCommentDialog();
			}
		});
	}

	/**
	 * Both first-page loads request page 1 of comments for blogInfoModel's content ID with mode 1;
	 * unlike the post list, neither sets a data mode.
	 */
	protected void onLoadEvent() {
		xmlHelper.updateData(blogInfoModel.getContentID(), 1);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				xmlHelper, NetReqType.HTTP_CLIENT);
		dataPool.execute(dataAsyncTask, 1);
	}

	protected void onRefreshEvent() {
		xmlHelper.updateData(blogInfoModel.getContentID(), 1);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				xmlHelper, NetReqType.HTTP_CLIENT);
		dataPool.execute(dataAsyncTask, 1);
	}

	/**
	 * currPageNum changes only when a page arrives, so a failed request asks for the same page
	 * next time.
	 */
	protected void onMoreEvent() {
		xmlHelper.updateData(blogInfoModel.getContentID(), currPageNum);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				xmlHelper, NetReqType.HTTP_CLIENT);
		dataPool.execute(dataAsyncTask, 2);
	}

	/**
	 * Modes 1 and 0 end the top refresh and hide the loading text. Every error, a null result or a
	 * missing list resets the bottom bar with code 0 and keeps the current list.
	 */
	private void updateView(Object object, int mode) {
		if (mode == 1
				|| mode == 0) {
			pullToRefreshListView.onRefreshComplete();
			loadingText.setVisibility(View.GONE);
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
			list.clear();
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();

			result.clear();

			if (hasNext(count)) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
			// Page 1 is now shown, so the next request is for page 2; an empty first page leaves
			// currPageNum as it was.
			currPageNum = 2;
		}
	}

	/**
	 * An empty page sets bottom code 3 and does not advance currPageNum.
	 */
	private void onMorePostExecute(List<BlogInfoModel> result, int mode, int count) {
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();

			result.clear();

			if (hasNext(count)) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}

			currPageNum++;
		}
	}

	/**
	 * True while the server's total exceeds the comments held; e.g. count 25 with 20 loaded allows
	 * another page.
	 */
	private boolean hasNext(int count) {
		return count > list.size() ? true : false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the latest task is cancelled, since each load overwrites dataAsyncTask.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
	}

	@Override
	protected int getCrileType() {
		return 2;
	}
	@Override
	protected void onCommentPre() {
		myDialog.show();
	}
	@Override
	protected void onTransmitPre() {
		myDialog.show();
	}
	@Override
	protected void onPostExecute() {
		myDialog.cancel();
	}
	@Override
	protected void onCommentSucc() {
		// After a successful comment, reloads the comments from page 1.
		pullToRefreshListView.onRefresh();
	}
	
}
