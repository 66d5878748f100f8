/*
 * Loads a paged list of comments through CommentListXmlHelper into a pull-to-refresh list. Pulling
 * down runs onRefreshEvent (mode 1, blank page number), and pulling at the bottom runs onMoreEvent
 * (mode 2, next page). Both configure the shared xmlHelper for 20 items and run a DataXmlAsyncTask
 * in dataPool. The result comes back through dataServiceHelper.postExecute, which reads the mode
 * from params[0] and passes it on to updateView. updateView records the page number, then either
 * replaces or appends adapter rows and sets the footer state. Tapping a row opens a detail screen
 * chosen by section id.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.util.Log;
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
import com.zalrorix.b2b.menhu3.service.model.CommentModel;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.MyCommentList;
import com.zalrorix.b2b.menhu3.service.net.CommentListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.MyAllCommentAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.portals_package3507.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAllCommentActivity extends BaseMenhuLeftRightActivity implements
		Menhu3Constant {

	private PullToRefreshListView pullToRefreshListView;

	private MyAllCommentAdapter adapter;

	private DataAsyncTaskPool dataPool;

	private DataXmlAsyncTask dataAsyncTask;

	private CommentListXmlHelper xmlHelper;

	private DataServiceHelper dataServiceHelper;

	private final int mode_get = 0;

	/**
	 * Page number reported by the last successful load; onMoreEvent requests the one after it. It
	 * starts at 0, so a bottom load before any success asks for page 1.
	 */
	private int currPageNum;

	@Override
	protected void initData() {
		dataPool = new DataAsyncTaskPool();
		xmlHelper = new CommentListXmlHelper(getApplicationContext());
		// preExecute and doInBackground do nothing here; all handling of a result happens in
		// postExecute.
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
				// params[0] is the mode passed to dataPool.execute: 1 for a refresh, 2 for loading
				// more.
				int mode = (Integer) params[0];
				updateView(result, mode);
			}
		};
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.my_comment_activity);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		adapter = new MyAllCommentAdapter(this);
		pullToRefreshListView.setAdapter(adapter);
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				onRefreshEvent();
			}
		});
		pullToRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
					@Override
					public void onRefresh() {
						onMoreEvent();
					}
				});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on each row view carrying its CommentModel as its tag.
				final CommentModel commentModel = (CommentModel) view.getTag();
				Intent intent = null;
				String SectionID = commentModel.getSectionID();
				// Section ids select the screen: 1 industry, 4 exhibition, 8 recruit, 3 supply
				// business. Any other id leaves intent null, and the tap is ignored.
				if (SectionID.equals("1")) {
					intent = new Intent(MyAllCommentActivity.this,
							IndustryDetailActivity.class);
				} else if (SectionID.equals("4")) {
					intent = new Intent(MyAllCommentActivity.this,
							ExhibitionDetailActivity.class);
				} else if (SectionID.equals("8")) {
					intent = new Intent(MyAllCommentActivity.this,
							RecruitDetailActivity.class);
				} else if (SectionID.equals("3")) {
					intent = new Intent(MyAllCommentActivity.this,
							SupplyBusinessDetailActivity.class);
				}
				if (intent == null) {
					return;
				}
				DetailModel dModel = new DetailModel();
				dModel.setCommentUrl(commentModel.getComment_url());
				dModel.setContentUrl(commentModel.getContent_url());

				// A non-numeric comment id makes Long.valueOf throw NumberFormatException.
				dModel.setId(Long.valueOf(commentModel.getId()));
				dModel.setMsg(commentModel.getPubContent());
				dModel.setTitle(commentModel.getComTitle());
				intent.putExtra("model", dModel);

				MyAllCommentActivity.this.startActivity(intent);
			}
		});

		findViewById(R.id.menu_left_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The first load goes through the same refresh path as a manual pull-down.
		pullToRefreshListView.onRefresh();
	}

	/**
	 * Only mode 1 closes the pull-down header. Every failure path (null result, ErrorModel, error
	 * flag, missing list) leaves the adapter untouched and resets the footer with state 0.
	 * Successful loads use footer state 2 for an empty first page and 3 when no further page
	 * exists.
	 */
	private void updateView(Object object, int mode) {

		if (mode == 1) {
			pullToRefreshListView.onRefreshComplete();
		}

		if (object == null) {
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(
					getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(getApplicationContext(),
							errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(getApplicationContext(),
								result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				// A BaseModel without the error flag is treated as a MyCommentList.
				MyCommentList modelList = (MyCommentList) object;
				List<CommentModel> models = modelList.getEvaluationList();
				if (models == null) {
					ToastUtil.warnMessageById(getApplicationContext(),
							"load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
				} else {
					// The server sends the page number as a string; for example, "2" makes the
					// next onMoreEvent request page 3.
					currPageNum = Integer.parseInt(modelList.getPageNum());
					Log.e("",currPageNum+"=currPageNum");
					if (mode == 1) {
						onRefreshPostExecute(models, mode, modelList.hasNext());
					} else if (mode == 2) {
						onMorePostExecute(models, mode, modelList.hasNext());
					}
				}
			}
		}
	}

	/**
	 * Replaces the adapter rows through refush. An empty first page keeps the rows already shown
	 * and sets footer state 2.
	 */
	private void onRefreshPostExecute(List<CommentModel> result, int mode,
			boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(2);
		} else {
			adapter.refush(result);
			if (hasNext) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
			}

		}
	}

	/**
	 * Appends rows. An empty page ends paging with footer state 3, the same as hasNext being
	 * false.
	 */
	private void onMorePostExecute(List<CommentModel> result, int mode,
			boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			if (hasNext) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
			}
		}
	}

	private void onRefreshEvent() {
		// A blank page_num asks for the first page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page_num", "");
		map.put("count", "20");
		// Both events share xmlHelper, so its parameters are reset with update(0, map) before each
		// new task.
		xmlHelper.update(0, map);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	
	protected void onMoreEvent() {
		Map<String, String> map = new HashMap<String, String>();
		// For example, with currPageNum at 1 this sends page_num "2".
		map.put("page_num", "" + (currPageNum + 1));
		map.put("count", "20");
		xmlHelper.update(0, map);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 2);
	}

}
