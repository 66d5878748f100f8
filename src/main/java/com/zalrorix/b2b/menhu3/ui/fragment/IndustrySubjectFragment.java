/*
 * Shows a paged list of industry items for the id given to newInstance, fetched by
 * DataXmlAsyncTask runs through SubjectInfoXmlHelper in a DataAsyncTaskPool. The load, refresh and
 * more events each build a fresh task with the same DataServiceHelper and run it with mode 0, 1 or
 * 2. postExecute hands the result and that mode to updateView, which sorts null, error and success
 * results. A successful load or refresh replaces the items in industryInfoList, while a more-load
 * appends to it; the adapter is bound to that same list, so each change is followed by
 * notifyDataSetChanged.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModel;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModelList;
import com.zalrorix.b2b.menhu3.service.net.SubjectInfoXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.IndustryDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.IndustryInfoAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业专题
 */
public class IndustrySubjectFragment extends BaseContentFragment implements
		Menhu3Constant {
	public static IndustrySubjectFragment newInstance(long id) {
		IndustrySubjectFragment fragment = new IndustrySubjectFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(INTENT, id);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static final String INTENT = "intent";

	private IndustryInfoAdapter indutryInfoAdapter;
	private List<IndustryInfoModel> industryInfoList;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	private DataXmlAsyncTask dataAsyncTask;
	private SubjectInfoXmlHelper xmlHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments set by newInstance; without them getArguments() returns null and
		// this line throws.
		enterId = getArguments().getLong(INTENT);
	}

	@Override
	protected void initData() {
		super.initData();
		industryInfoList = new ArrayList<IndustryInfoModel>();
		indutryInfoAdapter = new IndustryInfoAdapter(context, TAG,
				industryInfoList);

		xmlHelper = new SubjectInfoXmlHelper(
				context.getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		// Only postExecute does work; it reads the mode from params[0], matching the 0, 1 or 2
		// that the event methods pass to dataPool.execute.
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

	@Override
	protected void onLoadEvent() {
		xmlHelper.updateData(enterId);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				xmlHelper);
		dataPool.execute(dataAsyncTask, 0);
	}

	@Override
	protected void onRefreshEvent() {
		xmlHelper.updateData(enterId);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	@Override
	protected void onMoreEvent() {
		// Unlike load and refresh, this does not call updateData before building the task; mode 2
		// makes updateView append the result instead of replacing the list.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				xmlHelper);
		dataPool.execute(dataAsyncTask, 2);
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setAdapter(indutryInfoAdapter);
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								IndustryDetailActivity.class);

						// List positions count header views, so the header count is subtracted;
						// with one header, tapping position 1 reads adapter item 0.
						IndustryInfoModel infoModel = indutryInfoAdapter
								.getItem(position
										- pullToRefreshListView
												.getHeaderViewsCount());
						DetailModel model = infoModel.convertModel();
						intent.putExtra("model", model);
						context.startActivity(intent);
					}
				});
	}

	/**
	 * Modes 0 and 1 end the pull-down indicator. Every failure path resets the bottom bar with
	 * code 0 and shows errorView for the mode: a null result, an ErrorModel, a BaseModel flagged
	 * as error, or a missing item list.
	 */
	private void updateView(Object object, int mode) {

		hideDialog();
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (null == object) {
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(
							context.getApplicationContext(),
							errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								context.getApplicationContext(),
								result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
				errorView(mode);
			} else {
				// A non-error result is cast to IndustryInfoModelList; any other BaseModel subtype
				// would throw ClassCastException here.
				IndustryInfoModelList industryInfoModelList = (IndustryInfoModelList) result;
				List<IndustryInfoModel> indInfoModels = industryInfoModelList
						.getIndusInfoList();
				if (indInfoModels == null) {
					ToastUtil.warnMessageById(context, "load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
					errorView(mode);
				} else {
					currPageNum = industryInfoModelList.getPage();
					resetView();
					// Refresh passes hasMore as false, so a non-empty first page always ends with
					// bottom code 3 and a hidden bottom bar; only more-loads consult hasNext().
					if (mode == 1 || mode == 0) {
						onRefreshPostExecute(indInfoModels, mode, false);
					} else {
						onMorePostExecute(indInfoModels, 2,
								industryInfoModelList.hasNext());
					}
				}

			}

		}

	}

	private void onRefreshPostExecute(List<IndustryInfoModel> result,
			int mode, boolean hasMore) {
		// An empty first page leaves the current items in place and shows emptyView with bottom
		// code 2.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyView(mode);
		} else {
			industryInfoList.clear();
			industryInfoList.addAll(result);
			indutryInfoAdapter.setIndustryInfoModels(industryInfoList);
			indutryInfoAdapter.notifyDataSetChanged();
			// The response's own list is emptied after its items are copied into industryInfoList.
			result.clear();
			if (hasMore) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
				pullToRefreshListView.hideBottom();
			}
		}
	}

	private void onMorePostExecute(List<IndustryInfoModel> result, int mode,
			boolean hasMore) {
		// An empty more-page keeps the current items and only sets bottom code 3; no empty view is
		// shown.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			industryInfoList.addAll(result);
			indutryInfoAdapter.setIndustryInfoModels(industryInfoList);
			indutryInfoAdapter.notifyDataSetChanged();
			result.clear();
			if (hasMore) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the most recently created task is held, so only that one is cancelled before the
		// adapter's bitmaps are recycled.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		indutryInfoAdapter.recycleBitmaps();
	}
}
