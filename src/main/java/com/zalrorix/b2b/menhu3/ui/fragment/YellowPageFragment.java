/*
 * Lists yellow-page entries for the current category in a pull-to-refresh list, fetching either
 * the category list or one category's entries through two XML helpers. Load, refresh and more
 * events each build a new DataXmlAsyncTask and run it in the pool with a mode number (0 load, 1
 * refresh, 2 more), which the shared DataServiceHelper passes back to updateView. updateView picks
 * up the category list and default category from a response, records which categories have loaded,
 * then replaces or appends the adapter's rows. Tapping a row opens a detail activity chosen by the
 * entry's detail type, and updateTitle clears the rows and starts a refresh for a new category.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModel;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModelList;
import com.zalrorix.b2b.menhu3.service.net.CategoryXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.ListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.AroundActivity;
import com.zalrorix.b2b.menhu3.ui.activity.NewSpreadYellowPageDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SpreadYellowPageDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.YellowPageDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.YellowPageAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黄页
 */
public class YellowPageFragment extends BaseSlidingContentFragment implements
		Menhu3Constant, BoardConstant {
	/**
	 * Most recently started task; onRefreshPostExecute reads it again and onDestroyView cancels
	 * it.
	 */
	private DataXmlAsyncTask dataAsyncTask;
	private ListXmlHelper xmlListServiceHelper;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private CategoryXmlHelper xmlCategoryServiceHelper;
	private YellowPageAdapter adapter;
	/**
	 * Page number of the last successful response; onMoreEvent asks for this plus one, and
	 * updateTitle resets it to -1.
	 */
	private int currPageNum;
	/**
	 * Null until a response or updateTitle sets it; while it is null or default, load and refresh
	 * go through the category helper instead of the list helper.
	 */
	private CategoryModel currCategoryModel;
	private List<YellowPageModel> list;
	/**
	 * Cleared in the first request's preExecute, so the loading dialog appears only once.
	 */
	private boolean isInitData = true;
	private LoadingDialog myDialog;
	private List<CategoryModel> categoryModels;
	/**
	 * Keys are category ids that have had a successful response; values are always null and only
	 * containsKey is used.
	 */
	private Map<Long, Boolean> contentListInfoMap = new HashMap<Long, Boolean>();

	@Override
	protected void initData() {
		super.initData();
		list = new ArrayList<YellowPageModel>();
		adapter = new YellowPageAdapter(context, TAG, list);
		xmlCategoryServiceHelper = new CategoryXmlHelper(
				context.getApplicationContext(), CategoryType.YELLOW_PAGE_TYPE);
		xmlListServiceHelper = new ListXmlHelper(
				context.getApplicationContext(), CategoryType.YELLOW_PAGE_TYPE);
		dataPool = new DataAsyncTaskPool();
		// One callback for every task started here; postExecute gets back as params[0] the mode
		// given to dataPool.execute.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				if (isInitData) {
					myDialog = new LoadingDialog(context,
							resourceUtil.getStyleId("my_dialog"));
					myDialog.setCancelable(false);
					myDialog.show();
					isInitData = false;
				}
			}

			@Override
			public Object doInBackground(Object... params) {

				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				int mode = (Integer) params[0];
				updateView(result, mode);

			}
		};
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// The around button is made visible only when the configured version string equals this
		// value.
		if (ResourceUtil.getInstance(context).getString("merber_version")
				.equals("member_18000")) {
			aroundBtn.setVisibility(View.VISIBLE);
		}
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// List positions count header views, so their number is subtracted; with one
				// header, position 3 maps to adapter item 2.
				YellowPageModel model = YellowPageFragment.this.adapter
						.getItem(position
								- pullToRefreshListView.getHeaderViewsCount());
				if (!TextUtils.isEmpty(model.getDetailType())) {
					// Type 2 and 3 open the spread detail activities; 1, any other number and an
					// empty type all open YellowPageDetailActivity with the entry id.
					int key = Integer.parseInt(model.getDetailType());
					Intent intent;
					switch (key) {
					case 1:
						intent = new Intent(context,
								YellowPageDetailActivity.class);
						intent.putExtra("enterModel", model.getId());
						context.startActivity(intent);
						break;

					case 2:
						intent = new Intent(context,
								NewSpreadYellowPageDetailActivity.class);
						intent.putExtra("enterModel", model.getId());
						context.startActivity(intent);
						break;
					case 3:
						intent = new Intent(context,
								SpreadYellowPageDetailActivity.class);
						intent.putExtra("enterModel", model.getId());
						context.startActivity(intent);
						break;

					default:
						intent = new Intent(context,
								YellowPageDetailActivity.class);
						intent.putExtra("enterModel", model.getId());
						context.startActivity(intent);
						break;
					}
				} else {
					Intent intent = new Intent(context,
							YellowPageDetailActivity.class);
					intent.putExtra("enterModel", model.getId());
					context.startActivity(intent);
				}
			}
		});

		aroundBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AroundActivity.class);
				// Hands AroundActivity the category list last stored by updateView, which is null
				// until a response has carried one.
				application.setModel(categoryModels);
				context.startActivity(intent);
			}
		});
	}

	@Override
	protected void onLoadEvent() {
		// A non-default category fetches its entries directly; otherwise, including when no
		// category is known yet, the category helper is used, whose response also carries the
		// category list.
		if (currCategoryModel != null && !currCategoryModel.isDefault()) {
			xmlListServiceHelper.updateData(2,
					20, currCategoryModel.getCategoryId());
			// A category already recorded in contentListInfoMap uses LOCAL_SERVER; a first visit
			// uses SERVER_LOCAL.
			if (contentListInfoMap.containsKey(currCategoryModel
					.getCategoryId())) {
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
						xmlListServiceHelper, DataMode.LOCAL_SERVER, true);
			} else {
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
						xmlListServiceHelper, DataMode.SERVER_LOCAL, true);
			}
			dataPool.execute(dataAsyncTask, 0);
		} else {
			xmlCategoryServiceHelper.updateData(2,
					20, 10000, 10000);
			if (currCategoryModel != null
					&& contentListInfoMap.containsKey(currCategoryModel
							.getCategoryId())) {
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
						xmlCategoryServiceHelper, DataMode.LOCAL_SERVER, true);
			} else {
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
						xmlCategoryServiceHelper, DataMode.SERVER_LOCAL, true);
			}
			dataPool.execute(dataAsyncTask, 0);
		}
	}

	@Override
	protected void onRefreshEvent() {
		// Same helper choice as onLoadEvent, but the task is built without a DataMode argument,
		// and mode 1 marks it as a refresh.
		if (currCategoryModel != null && !currCategoryModel.isDefault()) {
			xmlListServiceHelper.updateData(2,
					20, currCategoryModel.getCategoryId());
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlListServiceHelper, true);
			dataPool.execute(dataAsyncTask, 1);
		} else {
			xmlCategoryServiceHelper.updateData(2,
					20);
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlCategoryServiceHelper, true);
			dataPool.execute(dataAsyncTask, 1);
		}
	}

	@Override
	protected void onMoreEvent() {
		// Even the default category pages through the list helper with currPageNum + 1; with no
		// category yet there is no page to continue, so a refresh runs instead.
		if (currCategoryModel != null) {
			xmlListServiceHelper.updateData(2,
					20, currCategoryModel.getCategoryId(),
					currPageNum + 1);
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlListServiceHelper);
			dataPool.execute(dataAsyncTask, 2);
		} else {
			onRefreshEvent();
		}
	}

	private void updateView(Object object, int mode) {
		// Modes 0 and 1 stop the pull-to-refresh header before the result is checked, so it also
		// stops on failure.
		if (mode == 1 || mode == 0) {
			// 第一次加载下拉刷新
			pullToRefreshListView.onRefreshComplete();
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// A null result, an ErrorModel or a BaseModel flagged as error each end with bottom state
		// 0 and leave the rows unchanged.
		if (object == null) {
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(
							context.getApplicationContext(),
							errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else {
			BaseModel model = (BaseModel) object;
			if (model.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								context.getApplicationContext(),
								model.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
				return;
			}

			YellowPageModelList modelList = (YellowPageModelList) object;
			List<YellowPageModel> yellowPageModels = modelList
					.getYellowPageList();
			if (yellowPageModels == null) {
				ToastUtil.warnMessageById(context, "load_data_fail");
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				List<CategoryModel> models = modelList.getCategoryList();
				// The category list is used only when the loaded-data listener is set. The
				// category whose id equals defaultIndex becomes default and selected, sets the
				// title and becomes currCategoryModel; the others are cleared, so ids 5, 7, 9 with
				// defaultIndex 7 mark only 7.
				if (getLoadedDataOnClickListener() != null && models != null) {
					categoryModels = models;
					int size = models.size();
					for (int i = 0; i < size; i++) {
						CategoryModel c = models.get(i);
						if (c.getCategoryId() == modelList.getDefaultIndex()) {
							c.setDefault(true);
							c.setSelected(true);
							titleText.setText(c.getCategoryName());
							currCategoryModel = c;
						} else {
							models.get(i).setDefault(false);
							models.get(i).setSelected(false);
						}
					}
					getLoadedDataOnClickListener().updateCategoryView(models,
							modelList.getDefaultIndex());
				}
				currPageNum = modelList.getPage();
				if (currCategoryModel != null) {
					// Records this category so the next onLoadEvent for it picks LOCAL_SERVER.
					contentListInfoMap.put(currCategoryModel.getCategoryId(), null);
				}
				if (mode == 1 || mode == 0) {
					onRefreshPostExecute(yellowPageModels, 1,
							modelList.hasNext());
				} else {
					onMorePostExecute(yellowPageModels, 2, modelList.hasNext());
				}
			}
		}
	}

	private void onRefreshPostExecute(List<YellowPageModel> result, int type,
			boolean isNext) {
		// An empty refresh sets bottom state 2 and keeps the old rows on screen.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
		} else {
			list.clear();
			list.addAll(result);
			adapter.setYellowPageList(list);
			adapter.notifyDataSetChanged();
			// addAll has already copied the rows into list, so clearing the response list leaves
			// the adapter's data intact.
			result.clear();
			// Reads the most recently started task: in server mode or in a mode other than
			// SERVER_LOCAL, hasNext picks state 0 or 3; otherwise state 5 is set.
			if (dataAsyncTask.isServerMode()
					|| dataAsyncTask.getDataMode() != DataMode.SERVER_LOCAL) {
				if (isNext) {
					pullToRefreshListView.onBottomRefreshComplete(0);
				} else {
					pullToRefreshListView.onBottomRefreshComplete(3);
				}
			} else {
				pullToRefreshListView.onBottomRefreshComplete(5);
			}
		}
	}

	private void onMorePostExecute(List<YellowPageModel> result, int type,
			boolean isNext) {
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			list.addAll(result);
			adapter.setYellowPageList(list);
			adapter.notifyDataSetChanged();
			result.clear();
			if (isNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With the record cleared, a recreated view loads every category with SERVER_LOCAL again;
		// only the last started task is cancelled.
		contentListInfoMap.clear();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
	}

	@Override
	public void updateTitle(CategoryModel model) {
		super.updateTitle(model);
		// A new empty list is given to the adapter before the refresh, so old rows vanish at once
		// and later results fill this new list.
		this.currCategoryModel = model;
		hideHeaderView();
		currPageNum = -1;
		list = new ArrayList<YellowPageModel>();
		adapter.setYellowPageList(list);
		adapter.notifyDataSetChanged();
		pullToRefreshListView.onRefresh();
	}

	@Override
	protected int getSelectId() {
		return 2;
	}

	@Override
	protected boolean isShowHeader() {
		return false;
	}

}
