/*
 * Lists yellow-page entries near a given location in a pull-to-refresh list. updateData sets
 * coordinates, distance and type on AroundXmlHelper and starts a refresh; each refresh runs a
 * DataXmlAsyncTask with mode 1 on a DataAsyncTaskPool. The shared DataServiceHelper passes results
 * to updateView, which filters out errors and hands the rest to onPrepareView. onPrepareView and
 * the two post-execute methods update the shared list and adapter through onUpdateView, which also
 * reports rows to an optional LoadFinishListener; subclasses can override onPrepareView and
 * onUpdateView.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.model.SearchTypeModel;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModel;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModelList;
import com.zalrorix.b2b.menhu3.service.net.AroundXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.YellowPageDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.YellowPageAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索周边号码fragment
 * 
 */
public class YellowPageAroundFragment extends BaseMenhuFragment implements
		BoardConstant, Menhu3Constant {

	protected static final String INTENT_ID = "id";

	/**
	 * 列表集合
	 */
	protected List<YellowPageModel> list;

	/**
	 * 公共适配器
	 */
	private YellowPageAdapter adapter;

	/**
	 * listview
	 */
	protected PullToRefreshListView pullToRefreshListView;

	/**
	 * 当前页码
	 */
	protected int currPageNum = -1;

	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	protected AroundXmlHelper xmlHelper;
	private DataXmlAsyncTask dataAsyncTask;

	protected ImageView mTopImageView;

	protected SearchTypeModel model;

	protected long enterId;

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		list = new ArrayList<YellowPageModel>();
		dataPool = new DataAsyncTaskPool();
		// Only postExecute does work: p[0] is read as the mode number given to dataPool.execute,
		// and the result goes to updateView.
		dataServiceHelper = new DataServiceHelper() {

			public void preExecute() {
			}

			public Object doInBackground(Object... p) {
				return null;
			}

			public void postExecute(String TAG, Object object, Object... p) {
				final int mode = (Integer) p[0];
				updateView(object, mode);
			}

		};
		xmlHelper = new AroundXmlHelper(context.getApplicationContext());
		adapter = new YellowPageAdapter(context, TAG, list);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(resourceUtil
				.getLayoutId("content_fragment"), container, false);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(resourceUtil.getViewId("refresh_list"));
		mTopImageView = (ImageView) view.findViewById(resourceUtil
				.getViewId("gotop_img"));

		// Pulling the list down runs onRefreshEvent, which re-sends the query last set by
		// updateData.
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					public void onRefresh() {
						onRefreshEvent();
					}
				});
		return view;
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						final Intent intent = new Intent(context,
								YellowPageDetailActivity.class);
						// Only the clicked entry's id is sent, under the key enterModel, with
						// header rows subtracted from the position to index the adapter.
						intent
								.putExtra(
										"enterModel",
										adapter
												.getItem(
														position
																- pullToRefreshListView
																		.getHeaderViewsCount())
												.getId());
						context.startActivity(intent);

					}
				});
	}

	public void updateData(double longitude, double latitude,
			String dist, String type) {
		// The adapter is attached on the first call only, so the list has no adapter until a
		// location is supplied.
		if (pullToRefreshListView.getAdapter() == null) {
			pullToRefreshListView.setAdapter(adapter);
		}

		// Each coordinate is rounded to two decimals, e.g. 116.40739 becomes 116.41; Locale.US
		// symbols keep the separator a period, so Double.parseDouble reads the text in any default
		// locale.
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		longitude = Double.parseDouble(df.format(longitude));
		latitude = Double.parseDouble(df.format(latitude));

		xmlHelper.updateData(longitude, latitude, dist, type);

		// The shown rows are emptied before the new query runs, so entries for the previous
		// location do not stay on screen.
		adapter.setYellowPageList(new ArrayList<YellowPageModel>());
		pullToRefreshListView.onRefresh();
	}

	/**
	 * This class itself only starts mode 1 tasks and never requests a later page.
	 */
	protected void onRefreshEvent() {
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	/**
	 * Closes the top indicator for modes 0 and 1, then stops with bottom code 0 on a null result,
	 * an ErrorModel or a BaseModel flagged as error, showing the converted error text for the last
	 * two; anything else goes to onPrepareView.
	 */
	private void updateView(Object object, int mode) {
		if (mode == 1
				|| mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}

		if (null == object) {
			pullToRefreshListView
					.onBottomRefreshComplete(0);
			return;
		}
		if (object instanceof ErrorModel) {
			final ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(context
							.getApplicationContext(), errorModel
							.getErrorCode()));
			pullToRefreshListView
					.onBottomRefreshComplete(0);
			return;
		}
		final BaseModel basemodel = (BaseModel) object;
		if (basemodel.isError()) {
			ToastUtil.warnMessageByStr(context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(context
							.getApplicationContext(), basemodel.getMsg()));
			pullToRefreshListView
					.onBottomRefreshComplete(0);
			return;
		}
		onPrepareView(object, mode);
	}

	/**
	 * An empty page keeps the existing rows and ends with code 2; otherwise result is copied into
	 * list before being cleared.
	 */
	protected void onRefreshPostExecute(List<YellowPageModel> result,
			final int mode, boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(2);
			return;
		}
		list.clear();
		list.addAll(result);
		onUpdateView(list);
		result.clear();

		if (hasNext) {
			pullToRefreshListView
					.onBottomRefreshComplete(0);
		} else {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
		}
	}

	protected void onMorePostExecute(List<YellowPageModel> result,
			final int mode, boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
			return;
		}
		list.addAll(result);
		onUpdateView(list);
		result.clear();

		if (hasNext) {
			pullToRefreshListView
					.onBottomRefreshComplete(0);
		} else {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (null != dataAsyncTask) {
			dataAsyncTask.cancel(true);
		}
	}

	/**
	 * When called from the post-execute methods, result is the list field itself, so the listener
	 * gets the fragment's live list.
	 */
	protected void onUpdateView(List<YellowPageModel> result) {
		adapter.setYellowPageList(result);
		adapter.notifyDataSetChanged();
		if (null != loadFinishListener) {
			loadFinishListener.loadFinish(result);
		}
	}

	protected void onPrepareView(Object object, int mode) {
		final YellowPageModelList modelList = (YellowPageModelList) object;
		List<YellowPageModel> models = modelList.getYellowPageList();
		if (null == models) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView
					.onBottomRefreshComplete(0);
			return;
		}
		currPageNum = modelList.getPage();
		boolean isRefresh = (mode == 1 || mode == 0);
		if (isRefresh) {
			// The refresh path always passes hasNext as false, so a successful refresh ends with
			// code 3 whatever the response reports.
			onRefreshPostExecute(models, 1, false);
		} else {
			onMorePostExecute(models, 2, modelList
					.hasNext());
		}
	}

	private LoadFinishListener loadFinishListener;

	public static interface LoadFinishListener {
		public void loadFinish(List<YellowPageModel> data);
	}

	public LoadFinishListener getLoadFinishListener() {
		return loadFinishListener;
	}

	public void setLoadFinishListener(LoadFinishListener loadFinishListener) {
		this.loadFinishListener = loadFinishListener;
	}
}
