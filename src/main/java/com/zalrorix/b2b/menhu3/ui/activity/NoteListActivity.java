/*
 * Shows a paged list of notes in a pull-to-refresh list and reloads it after a note is posted.
 * Each load sets up the shared NoteListXmlHelper, wraps it in a new DataXmlAsyncTask and runs that
 * task through the pool with a mode tag: 1 for a refresh that replaces the list, 2 for a page
 * appended at the bottom. postExecute passes the result and the tag to updateView, which reports
 * errors or hands the notes on. noteList is the one list the adapter shows, and currPageNum holds
 * the last page the server reported, so the next "more" request can ask for the page after it.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.widget.ImageView;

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
import com.zalrorix.b2b.menhu3.service.model.NoteModel;
import com.zalrorix.b2b.menhu3.service.model.NoteModelList;
import com.zalrorix.b2b.menhu3.service.net.NoteListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.NoteAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;

import java.util.ArrayList;
import java.util.List;

public class NoteListActivity extends BaseDetailToolActivity implements
		Menhu3Constant {

	public static final String SELECT_ID = "selectId";

	private int selectId;
	private long paramId;
	protected PullToRefreshListView pullToRefreshListView;
	private NoteListXmlHelper xmlHelper;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	private DataXmlAsyncTask dataAsyncTask;
	private List<NoteModel> noteList;
	private NoteAdapter adapter;
	/**
	 * Page number returned with the latest successful load.
	 */
	private int currPageNum;
	private ImageView mTopImageView;

	@Override
	protected void initData() {
		super.initData();
		// Defaults to 0 when the extra is missing; it is sent with every request together with
		// paramId, which comes from the base class's model.
		selectId = getIntent().getIntExtra(SELECT_ID, 0);
		paramId = model.getId();
		noteList = new ArrayList<NoteModel>();
		adapter = new NoteAdapter(getApplicationContext(), TAG, noteList);
		dataPool = new DataAsyncTaskPool();

		xmlHelper = new NoteListXmlHelper(getApplicationContext());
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
				// The mode is the tag given to dataPool.execute by the request that produced this
				// result.
				int mode = (Integer) params[0];
				updateView(result, mode);
			}
		};
	}

	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("note_list_activity"));
		super.initViews();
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
						// Both branches end in onRefreshEvent unless a subclass overrides
						// onLoadEvent.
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
						LogUtil.i("", "load more");
						onMoreEvent();
					}

				});
		// Starts the first load as soon as the views exist.
		pullToRefreshListView.onRefresh();
	}

	protected void onLoadEvent() {
		onRefreshEvent();
	}

	protected void onRefreshEvent() {
		// Asks for 20 notes with no page number, unlike onMoreEvent.
		xmlHelper.updateData(selectId, paramId, 20);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	protected void onMoreEvent() {
		// Asks for the page after the last one loaded; if the last response reported page 2, this
		// requests page 3.
		xmlHelper.updateData(selectId, paramId, 20, currPageNum + 1);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 2);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
	}

	private void updateView(Object object, int mode) {
		// Only a refresh ends the pull-down animation, and every path below also sets a state code
		// on the bottom loader.
		if (mode == 1) {
			pullToRefreshListView.onRefreshComplete();
		}
		// A null result, an error object, an error flag or a missing note list all leave the notes
		// on screen as they are and set the bottom loader to state 0.
		if (object == null) {
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil
					.warnMessageByStr(
							getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(
									getApplicationContext(),
									errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(getApplicationContext(), result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				NoteModelList modelList = (NoteModelList) object;
				List<NoteModel> list = modelList.getNoteList();
				if (list == null) {
					ToastUtil.warnMessageById(getApplicationContext(),
							"load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
				} else {
					// The page number is stored even when the returned list turns out to be empty.
					currPageNum = modelList.getPage();
					// Modes 0 and 1 replace the list; any other mode appends to it.
					if (mode == 1 || mode == 0) {
						onRefreshPostExecute(list,
								1, modelList.hasNext());
					} else {
						onMorePostExecute(list, 2,
								modelList.hasNext());
					}
				}
			}
		}
	}

	private void onRefreshPostExecute(List<NoteModel> result, int mode,
			boolean hasNext) {
		// An empty refresh keeps the notes already shown and sets state 2.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
		} else {
			// The notes are copied into noteList before the response list is cleared, so clearing
			// it does not empty what the adapter shows.
			noteList.clear();
			noteList.addAll(result);
			adapter.setNoteList(noteList);
			adapter.notifyDataSetChanged();
			result.clear();

			// When the task was not in server mode and its data mode is SERVER_LOCAL, the state is
			// 5; otherwise it is 0 if the server reports another page and 3 if it does not.
			if (!dataAsyncTask.isServerMode()
					&& dataAsyncTask.getDataMode() == DataMode.SERVER_LOCAL) {
				pullToRefreshListView.onBottomRefreshComplete(5);
			} else if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	private void onMorePostExecute(List<NoteModel> result, int mode,
			boolean hasNext) {
		// An empty page gets state 3, the same state as a last page.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			noteList.addAll(result);
			adapter.setNoteList(noteList);
			adapter.notifyDataSetChanged();
			result.clear();

			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the most recent request, if one was made.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
	}

	@Override
	protected int getSelectId() {
		return selectId;
	}

	@Override
	protected void sendNoteSucc() {
		// After a note is sent, the dialog closes and the list scrolls to the top and refreshes so
		// the new note can appear.
		hideWriteDialog();
		pullToRefreshListView.setSelection(0);
		pullToRefreshListView.onRefresh();
	}
}
