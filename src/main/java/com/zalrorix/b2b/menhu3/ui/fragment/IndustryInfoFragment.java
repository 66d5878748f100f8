/*
 * Lists industry news items in a pull-to-refresh list, with a category bar and header images
 * filled from the same responses. The load, refresh and more handlers set up either the category
 * XML helper or the per-category list helper, wrap it in a DataXmlAsyncTask and run it through
 * dataPool with mode 0, 1 or 2. postExecute then hands the result and that mode to updateView.
 * updateView filters out errors, updates categories and headers, records the page number and
 * category, and then either replaces or appends the list. industryInfoList is shared with the
 * adapter, and the last task created is read back after it finishes.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.application.MyApplication;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.HeaderModel;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModel;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModelList;
import com.zalrorix.b2b.menhu3.service.net.CategoryXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.ListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.IndustryNewDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.IndustryInfoAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndustryInfoFragment extends BaseSlidingContentFragment implements
		Menhu3Constant, BoardConstant {

	/**
	 * ListView数据适配器
	 */
	private IndustryInfoAdapter indutryInfoAdapter;

	/**
	 * 产经资讯列表数据
	 */
	private List<IndustryInfoModel> industryInfoList;
	/**
	 * 当前页码
	 */
	private int currPageNum;

	/**
	 * The category whose items are shown. It stays null until updateTitle or a response with
	 * categories sets it. While it is null, the load and refresh handlers use the category helper,
	 * and the more handler runs a refresh instead.
	 */
	private CategoryModel currCategoryModel;

	/**
	 * Lets preExecute show the blocking dialog only for the first request made by this fragment
	 * instance.
	 */
	private boolean isInitData = true;

	/**
	 * Used as a set of category ids that have already loaded successfully; the values put here are
	 * always null. An id in the set makes onLoadEvent use LOCAL_SERVER instead of SERVER_LOCAL.
	 */
	private Map<Long, Boolean> contentListInfoMap = new HashMap<Long, Boolean>();

	/**
	 * 产业资讯文档解析接口
	 */
	private ListXmlHelper xmlListServiceHelper;

	/**
	 * 产业资讯分类文档解析接口
	 */
	private CategoryXmlHelper xmlCategoryServiceHelper;

	/**
	 * Holds the task started most recently. onRefreshPostExecute inspects its mode and
	 * onDestroyView cancels it.
	 */
	private DataXmlAsyncTask dataAsyncTask;

	private DataAsyncTaskPool dataPool;

	private DataServiceHelper dataServiceHelper;

	/**
	 * Dialog对象
	 */
	private LoadingDialog myDialog;

	@Override
	protected int getSelectId() {
		return 1;
	}

	@Override
	protected void initData() {
		super.initData();
		// The same list object is handed to the adapter, so later clear and addAll calls change
		// what the list displays.
		industryInfoList = new ArrayList<IndustryInfoModel>();

		indutryInfoAdapter = new IndustryInfoAdapter(context, TAG,
				industryInfoList);

		xmlCategoryServiceHelper = new CategoryXmlHelper(
				context.getApplicationContext(),
				CategoryType.INDUSTRY_INFO_TYPE);

		xmlListServiceHelper = new ListXmlHelper(
				context.getApplicationContext(), CategoryType.INDUSTRY_INFO_TYPE);

		dataPool = new DataAsyncTaskPool();

		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				if (isInitData) {
					myDialog = new LoadingDialog(context, resourceUtil.getStyleId("my_dialog"));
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
			public void postExecute(String TAG, Object result, Object... params) {
				// params[0] carries the integer given to dataPool.execute: 0 from onLoadEvent, 1
				// from onRefreshEvent and 2 from onMoreEvent.
				int mode = (Integer) params[0];
				updateView(result, mode);
			}
		};
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		pullToRefreshListView.setAdapter(indutryInfoAdapter);
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// List positions include header views, so the header count is subtracted
						// to get the adapter index.
						IndustryInfoModel infoModel = indutryInfoAdapter
								.getItem(position
										- pullToRefreshListView
												.getHeaderViewsCount());
						if (!infoModel.isSubject()) {
							Intent intent = new Intent(context,
									IndustryNewDetailActivity.class);
							DetailModel model = infoModel
									.convertModel();
							intent.putExtra(
									"model", model);
							// The detail screen receives only non-subject items, stored on
							// MyApplication, plus the clicked item's index within that filtered
							// list. For example, clicking C in items [A subject, B, C] gives the
							// list [B, C] and position 1. If ids repeat, the first match by id
							// wins.
							List<DetailModel> list = new ArrayList<DetailModel>();
							for (IndustryInfoModel industryInfoModel : indutryInfoAdapter
									.getIndustryInfoModels()) {
								if (!industryInfoModel.isSubject()) {
									list.add(industryInfoModel
											.convertModel());
								}
							}
							// 在非专题列表中查找当前项的位置
							int index = 0;
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getId() == infoModel.getId()) {
									index = i;
									break;
								}
							}
							intent.putExtra("position", index);
							((MyApplication) context
									.getApplicationContext()).setModel(list);
							context.startActivity(intent);
						} else {
							// Subject items open ContentActivity with fromType 2 and the item id
							// instead of a detail page.
							Intent intent = new Intent(context,
									ContentActivity.class);
							intent.putExtra("fromType", 2);
							intent.putExtra("fromId",
									infoModel.getId());
							context.startActivity(intent);
						}
					}
				});
	}

	@Override
	public void updateTitle(CategoryModel categoryModel) {
		super.updateTitle(categoryModel);
		currCategoryModel = categoryModel;
		// Resetting to -1 makes a more request sent before any response ask for page 0. The fresh
		// list is passed to the adapter so the old category's items disappear before onRefresh
		// starts the new load.
		currPageNum = -1;
		industryInfoList = new ArrayList<IndustryInfoModel>();
		indutryInfoAdapter.setIndustryInfoModels(industryInfoList);
		indutryInfoAdapter.notifyDataSetChanged();
		pullToRefreshListView.onRefresh();

	}

	@Override
	protected void onLoadEvent() {
		if (currCategoryModel != null && !currCategoryModel.isDefault()) {
			xmlListServiceHelper.updateData(1, 20, currCategoryModel.getCategoryId());
			// A category that has loaded before is read with LOCAL_SERVER, and a new one with
			// SERVER_LOCAL.
			if (contentListInfoMap.containsKey(currCategoryModel.getCategoryId())) {
				dataAsyncTask = new DataXmlAsyncTask(TAG,dataServiceHelper,
						xmlListServiceHelper, DataMode.LOCAL_SERVER, true);
			} else {
				dataAsyncTask = new DataXmlAsyncTask(TAG,dataServiceHelper,
						xmlListServiceHelper, DataMode.SERVER_LOCAL, true);
			}
			dataPool.execute(dataAsyncTask, 0);
		} else {
			xmlCategoryServiceHelper.updateData(1, 20,10000,10000);
			// currCategoryModel can be null on this branch, so it is checked before its id is
			// read.
			if (currCategoryModel != null && contentListInfoMap.containsKey(currCategoryModel.getCategoryId())) {
				dataAsyncTask = new DataXmlAsyncTask(TAG,dataServiceHelper,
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
		if (currCategoryModel != null && !currCategoryModel.isDefault()) {
			xmlListServiceHelper.updateData(1, 20, currCategoryModel.getCategoryId());
			// Refresh uses the task constructor that takes no DataMode and passes mode 1, which
			// updateView handles the same way as a load.
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlListServiceHelper, true);
			dataPool.execute(dataAsyncTask, 1);
		} else {
			xmlCategoryServiceHelper.updateData(1, 20);
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlCategoryServiceHelper, true);
			dataPool.execute(dataAsyncTask, 1);
		}

	}

	@Override
	protected void onMoreEvent() {
		// Asks for the page after the last one received; with page 3 loaded, the request names
		// page 4. Without a category there is nothing to page, so a refresh runs instead.
		if (currCategoryModel != null) {
			xmlListServiceHelper.updateData(1, 20, currCategoryModel.getCategoryId(),
					currPageNum + 1);
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlListServiceHelper);
			dataPool.execute(dataAsyncTask, 2);
		} else {
			onRefreshEvent();
		}
	}

	private void updateView(Object object, int mode) {
		// Load and refresh both end the top refresh indicator, while more requests leave it alone.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}

		// A null result, an ErrorModel or a BaseModel flagged as an error each leave the list
		// unchanged and reset the bottom state to 0.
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
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								context.getApplicationContext(),
								result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				// Any other non-error result must be an IndustryInfoModelList for this cast to
				// hold.
				IndustryInfoModelList industryInfoModelList = (IndustryInfoModelList) object;
				List<IndustryInfoModel> indInfoModels = industryInfoModelList.getIndusInfoList();
				if (indInfoModels == null) {
					ToastUtil.warnMessageById(context, "load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
					return;
				}

				List<CategoryModel> categoryModels = industryInfoModelList.getCategoryList();
				// Categories are processed only when a listener is registered. The category whose
				// id equals getDefaultIndex() becomes default, selected and current, and its name
				// becomes the title. Every other category is cleared.
				if (getLoadedDataOnClickListener() != null
						&& categoryModels != null) {
					LogUtil.i("", "categoryModels " + categoryModels.size());
					int size = categoryModels.size();
					for (int i = 0; i < size; i++) {
						CategoryModel categoryModel = categoryModels.get(i);
						if (categoryModel.getCategoryId() == industryInfoModelList.getDefaultIndex()) {
							categoryModel.setDefault(true);
							categoryModel.setSelected(true);
							titleText.setText(categoryModel.getCategoryName());
							currCategoryModel = categoryModel;
						} else {
							categoryModels.get(i).setDefault(false);
							categoryModels.get(i).setSelected(false);
						}
					}
					getLoadedDataOnClickListener().updateCategoryView(categoryModels,industryInfoModelList.getDefaultIndex());
				}
				List<HeaderModel> headerModels = industryInfoModelList.getHeaderList();
				if (headerModels != null) {
					LogUtil.i("", "headerModels " + headerModels.size());
					showHeaderView(headerModels);
				}
				// Stored before dispatch so that onMoreEvent asks for the page after this one.
				currPageNum = industryInfoModelList.getPage();
				if (currCategoryModel != null) {
					// Only the key matters here: its presence makes the next onLoadEvent for this
					// category use LOCAL_SERVER.
					contentListInfoMap.put(currCategoryModel.getCategoryId(), null);
				}

				if (mode == 1 || mode == 0) {
					onRefreshPostExecute(indInfoModels, 1,industryInfoModelList.hasNext());
				} else {
					onMorePostExecute(indInfoModels, 2,industryInfoModelList.hasNext());
				}
			}
		}
	}

	private void onRefreshPostExecute(List<IndustryInfoModel> result, int mode, boolean hasNext) {
		// An empty refresh keeps the items already shown and only sets bottom state 2.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
		} else {
			industryInfoList.clear();
			industryInfoList.addAll(result);
			indutryInfoAdapter.setIndustryInfoModels(industryInfoList);
			indutryInfoAdapter.notifyDataSetChanged();
			// The response list is cleared after its items have been copied into industryInfoList,
			// so the copy keeps the display intact.
			result.clear();
			// 服务器优先模式下实际使用了本地数据
			if (!dataAsyncTask.isServerMode()
					&& dataAsyncTask.getDataMode() == DataMode.SERVER_LOCAL) {
				// This branch returns before hasNext is read, so state 5 replaces the 0 or 3 that
				// would otherwise be chosen.
				pullToRefreshListView.onBottomRefreshComplete(5);
				return;
			}
			if (hasNext) {
				// 显示正在加载
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				// 没有更多数据
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	/**
	 * Appends to the current items. An empty page sets state 3 and leaves the list unchanged.
	 */
	private void onMorePostExecute(List<IndustryInfoModel> result, int mode, boolean hasNext) {
		if (result.isEmpty()) {
			// 没有更多数据
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			industryInfoList.addAll(result);
			indutryInfoAdapter.setIndustryInfoModels(industryInfoList);
			indutryInfoAdapter.notifyDataSetChanged();
			result.clear();
			if (hasNext) {
				// 显示正在加载
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				// 没有更多数据
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the map cleared, every category uses SERVER_LOCAL again on its first load after the
        // view is rebuilt. The running task is then cancelled and the adapter's bitmaps recycled.
        contentListInfoMap.clear();
        if (dataAsyncTask != null) {
            dataAsyncTask.cancel(true);
        }
        indutryInfoAdapter.recycleBitmaps();
    }
}
