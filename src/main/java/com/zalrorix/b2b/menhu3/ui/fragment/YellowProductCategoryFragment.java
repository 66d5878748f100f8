/*
 * Shows the product categories of one enterprise, whose id comes from the fragment arguments, and
 * opens ContentActivity for the tapped category. Load, refresh and more each start a new
 * DataXmlAsyncTask with mode 0, 1 or 2, and the shared DataServiceHelper returns that mode to
 * updateView. updateView hides the dialog, reports failures through toasts and the error view, and
 * otherwise replaces or appends rows in the adapter's list.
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
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.CategoryModelList;
import com.zalrorix.b2b.menhu3.service.net.GetEnterProductCategoryXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.ProductEnterCategoryAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;

import java.util.ArrayList;
import java.util.List;

public class YellowProductCategoryFragment extends BaseContentFragment
		implements Menhu3Constant {

	private DataXmlAsyncTask dataAsyncTask;
	private GetEnterProductCategoryXmlHelper xmlHelper;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private ProductEnterCategoryAdapter adapter;
	private List<CategoryModel> list;

	public static final String INTENT = "intent";
	/**
	 * Keeps the enterprise id in the arguments under INTENT; onCreate copies it into the inherited
	 * enterId field.
	 */
	public static YellowProductCategoryFragment newInstance(long enterId) {
		YellowProductCategoryFragment f = new YellowProductCategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(INTENT, enterId);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enterId = getArguments().getLong(INTENT);
	}
	

	@Override
	protected void initData() {
		super.initData();
		list = new ArrayList<CategoryModel>();
		adapter = new ProductEnterCategoryAdapter(context, TAG, list);
		xmlHelper = new GetEnterProductCategoryXmlHelper(
				context.getApplicationContext());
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
				int mode = (Integer) params[0];
				updateView(result, mode);
			}
		};
	}

	@Override
	protected void onLoadEvent() {
		// Load and refresh set the enterprise id on the helper before each request.
		xmlHelper.updateData(enterId);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 0);
	}

	@Override
	protected void onRefreshEvent() {
		xmlHelper.updateData(enterId);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	@Override
	protected void onMoreEvent() {
		// No updateData call here, so the request reuses the helper's last parameters.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 2);
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header views count in list positions, so their number is subtracted. The extras
				// carry type 12, the category id as fromId2 and the enterprise id as fromId.
				CategoryModel model = adapter.getItem(position
						- pullToRefreshListView.getHeaderViewsCount());
				Intent intent = new Intent(context, ContentActivity.class);
				intent.putExtra("fromType", 12);
				intent.putExtra("fromId2", model.getCategoryId());
				intent.putExtra("fromId", enterId);
				context.startActivity(intent);

			}
		});

	}


	private void updateView(Object object, int mode) {
		// The dialog is hidden and, for modes 0 and 1, the refresh header stopped before the
		// result is checked, so both happen on failures too.
		hideDialog();
		if(mode == 1 || mode == 0) {
			// 第一次加载下拉刷新
			pullToRefreshListView.onRefreshComplete();
		}
		// Each failure path sets bottom state 0 and shows the error view for the mode.
		if (object == null) {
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
			BaseModel model= (BaseModel) object;
			if(model.isError()){
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								context.getApplicationContext(),
								model.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
				errorView(mode);
				return;
			}
			CategoryModelList modelList = (CategoryModelList) object;
			List<CategoryModel> models = modelList.getCategoryList();
			if(models == null) {
			    ToastUtil.warnMessageById(context, "load_data_fail");
			    errorView(mode);
			    pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				// resetView clears any error view left by an earlier failed request before rows
				// are shown.
				currPageNum = modelList.getPage();
				// 重置错误画面
				resetView();
				// A first load or refresh always passes false for hasNext, so it ends in state 3
				// with the bottom hidden; only appends read hasNext.
				if (mode == 1 || mode == 0) {
					// 第一次加载下拉刷新
					onRefreshPostExecute(models, mode, false);
				} else {
					onMorePostExecute(models, 2, modelList.hasNext());
				}
			}
		}
	}

	private void onRefreshPostExecute(List<CategoryModel> result, int type,
			boolean isNext) {
		// An empty first load or refresh sets state 2 and shows the empty view for that mode; the
		// old rows stay.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyView(type);
		} else {
			list.clear();
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			// addAll has already copied the rows into list, so clearing the response list does not
			// empty the adapter.
			result.clear();
			if (isNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
				pullToRefreshListView.hideBottom();
			}
		}
	}

	private void onMorePostExecute(List<CategoryModel> result, int type,
			boolean isNext) {
		// An empty page sets state 3 and leaves the existing rows.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			list.addAll(result);
			adapter.setList(list);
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
		// Only the last started task is cancelled.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
	}
	
	@Override
	public boolean showToTopImg() {
		return false;
	}
}
