/*
 * Shows a pull-to-refresh list of supply-business entries for one category, loaded through
 * ListXmlHelper by DataXmlAsyncTask runs on a DataAsyncTaskPool. Load, refresh and more events
 * each set up the helper and start a task tagged with mode 0, 1 or 2. The shared DataServiceHelper
 * hands every result to updateView, which rejects errors, may adopt a default category from the
 * response, stores the page number and then replaces or appends rows. initData must run before any
 * event handler, since it creates the list, adapter, helper and pool they all use.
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
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.SupplyBusinessModel;
import com.zalrorix.b2b.menhu3.service.model.SupplyBusinessModelList;
import com.zalrorix.b2b.menhu3.service.net.ListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.SupplyBusinessDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.SupplyAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplyBusinessFragment extends BaseSlidingContentFragment
		implements Menhu3Constant, BoardConstant {

	private List<SupplyBusinessModel> list;
	private SupplyAdapter adapter;
	
	private CategoryModel currCategoryModel;
	/**
	 * Ids of categories that have had a successful response; only key presence is read (values are
	 * stored as null), and it picks the DataMode in onLoadEvent.
	 */
	private Map<Long, Boolean> contentListInfoMap = new HashMap<Long, Boolean>();
	
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private ListXmlHelper xmlListServiceHelper;
	private DataXmlAsyncTask dataAsyncTask;
	
	/**
	 * Page number from the last successful response; onMoreEvent asks for the next one, and
	 * updateTitle resets it to -1.
	 */
	private int currPageNum ;
	public static final String INTENT = "intent";
	
	/**
	 * The category goes into the fragment arguments under INTENT, so onCreate can read it back,
	 * also when the system recreates the fragment.
	 */
	public static SupplyBusinessFragment newInstance(CategoryModel categoryModel) {
		final SupplyBusinessFragment f = new SupplyBusinessFragment();
    	final Bundle args = new Bundle();
    	args.putSerializable(INTENT, categoryModel);
    	f.setArguments(args);
    	return f;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currCategoryModel = (CategoryModel)getArguments().getSerializable(INTENT);
	}

	@Override
	protected void initData() {
		super.initData();
		list = new ArrayList<SupplyBusinessModel>();
		adapter = new SupplyAdapter(context, TAG, list);

		xmlListServiceHelper = new ListXmlHelper(context.getApplicationContext(),
				CategoryType.SUPPLY_BUSINESS_TYPE);

		dataPool = new DataAsyncTaskPool();
		// Only postExecute does work: it reads p[0] as the mode number given to dataPool.execute
		// and passes the result to updateView.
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
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		titleText.setText(currCategoryModel.getCategoryName());
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context, SupplyBusinessDetailActivity.class);
						// The header row count is subtracted to reach the adapter index; with one
						// header, position 3 opens adapter item 2.
						final DetailModel model = adapter
								.getItem(position
										- pullToRefreshListView.getHeaderViewsCount())
								.convertModel();
						intent.putExtra("model", model);
						context.startActivity(intent);
					}
				});
	}
	
	/**
	 * Switching category empties the rows at once and resets the page to -1 before the refresh
	 * starts.
	 */
	public void updateTitle(CategoryModel categoryModel) {
		super.updateTitle(categoryModel);
		currCategoryModel = categoryModel;
		hideHeaderView();
		
		currPageNum = -1;
    	list = new ArrayList<SupplyBusinessModel>();
    	adapter.setList(list);
    	adapter.notifyDataSetChanged();
		pullToRefreshListView.onRefresh();
    }

	@Override
	protected void onLoadEvent() {
		xmlListServiceHelper.updateData(3, 20, currCategoryModel.getCategoryId());
		// A category already loaded in this view uses DataMode.LOCAL_SERVER; an unseen one uses
		// DataMode.SERVER_LOCAL.
		if(contentListInfoMap.containsKey(currCategoryModel.getCategoryId())) {
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlListServiceHelper, DataMode.LOCAL_SERVER,true);
		} else {
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlListServiceHelper, DataMode.SERVER_LOCAL,true);
		}
		dataPool.execute(dataAsyncTask, 0);
	}

	@Override
	protected void onRefreshEvent() {
		xmlListServiceHelper.updateData(3, 20, currCategoryModel.getCategoryId());
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				xmlListServiceHelper,true);
		dataPool.execute(dataAsyncTask, 1);
	}

	@Override
	protected void onMoreEvent() {
		if(null != currCategoryModel) {
			// Asks for the page after the last recorded one; after a response reporting page 2,
			// this requests page 3.
			xmlListServiceHelper.updateData(3, 20, currCategoryModel.getCategoryId(),currPageNum + 1);
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlListServiceHelper);
			dataPool.execute(dataAsyncTask, 2);
		} else {
			onRefreshEvent();
		}
	}

	/**
	 * The top indicator is closed first for modes 0 and 1; then a null result, an ErrorModel, a
	 * BaseModel flagged as error or a missing entry list each end the bottom indicator with code 0
	 * and leave the rows unchanged.
	 */
	@SuppressWarnings("unchecked")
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
			ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil
					.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
			return;
		}
		final BaseModel basemodel = (BaseModel) object;
		if (basemodel.isError()) {
			ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(
					context.getApplicationContext(), basemodel.getMsg()));
			pullToRefreshListView.onBottomRefreshComplete(0);
			return;
		}
		SupplyBusinessModelList supplyBusinessModelList = (SupplyBusinessModelList)object;
		List<SupplyBusinessModel> indInfoModels = supplyBusinessModelList.getSupplyBusinessInfo();
		if (null == indInfoModels) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			return ;
		}
		List<CategoryModel> categoryModels = supplyBusinessModelList.getCategoryList();
		// With a listener and categories present, only the category whose id equals
		// getDefaultIndex is marked, titled and made current; ids 5, 7, 9 with default index 7
		// mark only 7.
		if(null != getLoadedDataOnClickListener() && null != categoryModels) {
			LogUtil.i("","categoryModels " + categoryModels.size());
			int size = categoryModels.size() ;
			for(int i = 0 ; i < size ; i++) {
				CategoryModel categoryModel = categoryModels.get(i);
				if(categoryModel.getCategoryId() == supplyBusinessModelList.getDefaultIndex()) {
					categoryModel.setDefault(true);
					categoryModel.setSelected(true);
					titleText.setText(categoryModel.getCategoryName());
					currCategoryModel = categoryModel;
				} else {
					categoryModels.get(i).setDefault(false);
					categoryModels.get(i).setSelected(false);
				}
			}
			getLoadedDataOnClickListener().updateCategoryView(categoryModels, supplyBusinessModelList.getDefaultIndex());
		}
		currPageNum = supplyBusinessModelList.getPage();
		// This runs after the default category may have replaced currCategoryModel, so the
		// recorded id can differ from the one requested.
		if (currCategoryModel != null) {
			contentListInfoMap.put(currCategoryModel.getCategoryId(), null);
		}
		// Modes 0 and 1 replace the rows and mode 2 appends; neither method reads the mode it is
		// given.
		boolean isRefresh = (mode == 1 || mode == 0);
		if (isRefresh) {
			onRefreshPostExecute(indInfoModels, 1,
					supplyBusinessModelList.hasNext());
		} else {
			onMorePostExecute(indInfoModels, 2,
					supplyBusinessModelList.hasNext());
		}
	}

	/**
	 * An empty page keeps the current rows and ends with code 2; otherwise rows are copied into
	 * list before result is cleared.
	 */
	private void onRefreshPostExecute(List<SupplyBusinessModel> result, final int mode,
			boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			return;
		}
		list.clear();
		list.addAll(result);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		result.clear();
		// A SERVER_LOCAL task that reports it did not end in server mode ends with code 5; every
		// other case uses 0 when hasNext is true and 3 when not.
		if (!dataAsyncTask.isServerMode()
				&& dataAsyncTask.getDataMode() == DataMode.SERVER_LOCAL) {
			pullToRefreshListView.onBottomRefreshComplete(5);
		} else {
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	private void onMorePostExecute(List<SupplyBusinessModel> result, final int mode,
			boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
			return;
		}
		list.addAll(result);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		result.clear();
		if (hasNext) {
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else {
			pullToRefreshListView.onBottomRefreshComplete(3);
		}
	}
	
	/**
	 * Clearing the map makes every category unseen again, so the next load uses SERVER_LOCAL; the
	 * last started task is cancelled with the view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentListInfoMap.clear();
		if (null != dataAsyncTask) {
			dataAsyncTask.cancel(true);
		}
	}

	@Override
	protected boolean isShowHeader() {
		return false;
	}

	@Override
	protected int getSelectId() {
		return 3;
	}
}
