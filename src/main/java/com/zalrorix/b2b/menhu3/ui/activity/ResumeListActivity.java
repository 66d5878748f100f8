/*
 * Shows a paged, pull-to-refresh list of resumes. A tap on an item opens ResumeDetailActivity with
 * that model. Every request reuses the same xmlHelper and dataServiceHelper but gets a new
 * DataXmlAsyncTask, tagged with mode 1 for a refresh or 2 for load-more. postExecute reads that
 * mode back and calls updateView. updateView checks for errors, records the page number from the
 * response, then either replaces the list (refresh) or appends to it (load-more). The last task is
 * cancelled in onDestroy.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.model.ResumeModel;
import com.zalrorix.b2b.menhu3.service.model.ResumeModelList;
import com.zalrorix.b2b.menhu3.service.net.ResumeListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.ResumeAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.List;

public class ResumeListActivity extends BaseMenhuLeftRightActivity implements Menhu3Constant {

	protected PullToRefreshListView pullToRefreshListView;
	
	private List<ResumeModel> resumeList;
	private ResumeAdapter adapter;
	
	private ResumeListXmlHelper xmlHelper;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	/**
	 * Holds only the most recent request; onRefreshPostExecute queries its data mode and onDestroy
	 * cancels it.
	 */
	private DataXmlAsyncTask dataAsyncTask;
	
	private ImageButton back;
	
	/**
	 * Last page number reported by the server; it stays 0 until a response arrives. After a
	 * response reporting page 3, the next load-more asks for page 4.
	 */
	private int currPageNum;

	@Override
	protected void initData() {
		resumeList = new ArrayList<ResumeModel>();
		// The adapter is given the same list instance that refresh and load-more later modify in
		// place.
		adapter = new ResumeAdapter(getApplicationContext(), TAG, resumeList);
		dataPool = new DataAsyncTaskPool();
		
		xmlHelper = new ResumeListXmlHelper(getApplicationContext());
		
		dataServiceHelper = new DataServiceHelper() {
			
			@Override
			public void preExecute() { }
			
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
			
			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// The only mode values this class passes to dataPool.execute are 1 for refresh and
				// 2 for load-more.
				int mode = (Integer) params[0];	// 数据请求类型，即手动刷新操作，还是上滑加载更多操作
				updateView(result, mode);
			}
		};
		
	}

	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("resume_list_activity"));
		
		back = (ImageButton) findViewById(R.id.menu_left_btn);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil.getViewId("refresh_list"));
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {	// 手动刷新或加载更多
				// A manual pull and any other refresh both end in onRefreshEvent, because
				// onLoadEvent just delegates to it.
				if(pullToRefreshListView.isHand()) {
					onRefreshEvent();
				} else {
					onLoadEvent();
				}
			}
		});
		pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			
			@Override
			public void onRefresh() {	//上滑加载更多
				LogUtil.i("", "load more");
				onMoreEvent();
			}
		});
		
		// Starts the first load when the screen opens, through the refresh listener set above.
		pullToRefreshListView.onRefresh();
	}
	
	protected void onLoadEvent() {
		onRefreshEvent();
	}

	protected void onRefreshEvent() {
		// A refresh passes only 20, while load-more also passes the next page number.
		xmlHelper.updateData(20);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}
	
	
	
	protected void onMoreEvent() {
		xmlHelper.updateData(20, currPageNum + 1);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 2);
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ResumeListActivity.this, ResumeDetailActivity.class);
				// List positions count the pull-to-refresh header views, so they are subtracted to
				// get the adapter index.
				ResumeModel model = (ResumeModel) adapter.getItem(position-pullToRefreshListView.getHeaderViewsCount());
				intent.putExtra("model", model);
				startActivity(intent);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
	
	private void updateView(Object object, int mode) {
		// Only a refresh closes the pull header. Each branch below ends with its own
		// onBottomRefreshComplete call.
		if(mode == 1) {	// 手动刷新操作
			pullToRefreshListView.onRefreshComplete();
		}
		if(object == null) {
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else if(object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(getApplicationContext(), errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else {
			BaseModel baseModel = (BaseModel) object;
			if(baseModel.isError()) {
				ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(getApplicationContext(), baseModel.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				// The cast is reached only for non-error results; any other BaseModel subtype here
				// would throw ClassCastException.
				ResumeModelList modelList = (ResumeModelList) object;
				List<ResumeModel> list = modelList.getRemuseList();
				
				if(list == null) {
					ToastUtil.warnMessageById(getApplicationContext(), "load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
				} else {
					// Updated before either refresh or load-more handling, so the next load-more
					// follows the page just received.
					currPageNum = modelList.getPage();
					
					// Any mode other than 0 or 1 is treated as load-more; in practice that is the
					// 2 sent by onMoreEvent.
					if(mode != 1 && mode != 0) {	// 加载更多
						onMorePostExecute(list, 2, modelList.hasNext());
					} else {
						onRefreshPostExecute(list, 1, modelList.hasNext());
					}
				}
			}
		}	
	}
	
	private void onRefreshPostExecute(List<ResumeModel> result, int mode,
			boolean hasNext) {
		// An empty refresh leaves the entries already shown untouched.
		if (result.isEmpty()) {
			
			pullToRefreshListView
					.onBottomRefreshComplete(2);
		} else {

			// The contents are replaced rather than the reference, because the adapter holds
			// resumeList. addAll copies the elements, so clearing result afterwards does not empty
			// resumeList.
			resumeList.clear();
			resumeList.addAll(result);
			adapter.setResumeList(resumeList);
			adapter.notifyDataSetChanged();
			// 释放内存
			result.clear();

			// In local paging mode the footer state is set from the data mode alone, whatever
			// hasNext says.
			if (!dataAsyncTask.isServerMode()
					&& dataAsyncTask.getDataMode() == DataMode.SERVER_LOCAL) {
				// 本地分页模式时，如当前数据为全部，则不显示放置到底部
				pullToRefreshListView
						.onBottomRefreshComplete(5);
			} else {
				if (hasNext) {	// 还有更多数据
					pullToRefreshListView
							.onBottomRefreshComplete(0);
				} else {	// 无更多数据
					pullToRefreshListView
							.onBottomRefreshComplete(3);
				}
			}
		}
	}
	
	private void onMorePostExecute(List<ResumeModel> result, int mode,
			boolean hasNext) {
		// An empty page is handled the same way as a page with no next page.
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
		} else {
			// New items are appended after those already loaded, in server order.
			resumeList.addAll(result);
			adapter.setResumeList(resumeList);
			adapter.notifyDataSetChanged();

			// 释放内存
			result.clear();

			if (hasNext) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the latest task is cancelled; earlier tasks are no longer referenced.
		if(dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
	}
}
