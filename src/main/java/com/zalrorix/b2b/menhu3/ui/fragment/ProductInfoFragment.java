/*
 * Shows a paged list of products for one category id, fetched through ProductListXmlHelper and a
 * DataXmlAsyncTask run on a DataAsyncTaskPool. The load, refresh and more events each set up the
 * helper and start a task tagged with mode 0, 1 or 2, and postExecute sends the result and that
 * mode to updateView. updateView sorts out the error cases and hands the product list to
 * onRefreshPostExecute or onMorePostExecute. Those methods fill the one list the adapter shows,
 * and appended pages are also passed to the class-wide UpdateDataListener. Tapping a row opens
 * ProductDetailActivity, which can ask for more pages through a load-mode listener.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.application.MyApplication;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModel;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModelList;
import com.zalrorix.b2b.menhu3.service.net.ProductListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ProductDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.ProductInfoAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoFragment extends BaseContentFragment implements
		Menhu3Constant {

	/**
	 * Arguments key under which newInstance stores the category id that onCreate reads back.
	 */
	public static final String INTENT = "intent";


	private  List<ProductInfoModel> list;

	private ProductInfoAdapter adapter;

	private ProductListXmlHelper xmlHelper;

	private DataAsyncTaskPool dataPool;

	private DataXmlAsyncTask dataAsyncTask;

	private DataServiceHelper dataServiceHelper;
	/**
	 * Set from each successful response; the detail screen's loadMore only fetches another page
	 * while this is true.
	 */
	private boolean hasNext = false;

	/**
	 * 创建产品列表页面
	 * 
	 * @param categoryId
	 */
	public static ProductInfoFragment newInstance(long categoryId) {
		ProductInfoFragment f = new ProductInfoFragment();
		Bundle args = new Bundle();
		args.putLong(INTENT, categoryId);
		f.setArguments(args);
		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only filled by newInstance, so a fragment built any other way fails
		// here.
		enterId = getArguments().getLong(INTENT);
	}

	protected void initData() {
		super.initData();
		// The adapter keeps this same list, so the post-execute methods change its contents in
		// place instead of replacing it.
		list = new ArrayList<ProductInfoModel>();
		adapter = new ProductInfoAdapter(context, TAG, list);
		xmlHelper = new ProductListXmlHelper(context.getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		// doInBackground returns null and preExecute does nothing; the work here is in
		// postExecute, which reads the mode (0 load, 1 refresh, 2 more) from params[0].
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
		// Load and refresh send the same request and differ only in the mode passed to the pool,
		// which decides how updateView treats the result.
		xmlHelper.updateData(enterId, 20);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 0);
	}
	
	@Override
	protected void onRefreshEvent() {
		xmlHelper.updateData(enterId, 20);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	@Override
	protected void onMoreEvent() {
		// Asks for the page after the last one received: once page 2 has arrived, currPageNum is
		// 2, so page 3 is requested.
		xmlHelper.updateData(enterId, currPageNum+1, 20);
		// The field is overwritten by each request, so onDestroyView can cancel only the latest
		// task.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 2);
		
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								ProductDetailActivity.class);
						
						((MyApplication)((ContentActivity)getActivity()).getApplication()).setModel(adapter.getList());
						// Positions count the list's header views; with one header, a tap at
						// position 3 opens item index 2.
						intent.putExtra("defaultIndex",position - pullToRefreshListView.getHeaderViewsCount());
						intent.putExtra("fromType", ProductDetailActivity.ProductDetailType.RROM_PRODUCT_LIST);
						// The listener is registered on ProductDetailActivity statically, and each
						// tap replaces it with one bound to this fragment.
						ProductDetailActivity.setLoadModeListener(new ProductDetailActivity.LoadModeListener() {
							
							@Override
							public void loadMore() {
								if(hasNext){
									LogUtil.i("", "load more3");
									onMoreEvent();
								}
							}
						});
						context.startActivity(intent);
					}
				});

	}

	private void updateView(Object object, int mode) {
		hideDialog();
		// Only load and refresh show the pull-down indicator, so only they end it.
		if (mode == 1
				|| mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}

		// A null result, an ErrorModel, a model whose isError is true and a missing product list
		// all end the footer with code 0 and show the error view for this mode.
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
			// Anything that is not null or an ErrorModel is cast to BaseModel and then to
			// ProductInfoModelList, so another result type throws ClassCastException.
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								context.getApplicationContext(), result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
				errorView(mode);
			} else {
				ProductInfoModelList modelList = (ProductInfoModelList) object;
				List<ProductInfoModel> indInfoModels = modelList
						.getProductList();
				if (indInfoModels == null) {
					ToastUtil.warnMessageById(context,
							"load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
					errorView(mode);
				} else {
					// Page number and hasNext are stored before the lists are merged, so a
					// following onMoreEvent or loadMore sees the new page.
					currPageNum = modelList.getPage();
					hasNext = modelList.hasNext();
					resetView();
					if (mode == 1
							|| mode == 0) {
						onRefreshPostExecute(indInfoModels, mode, modelList.hasNext());
					} else {
						// Appends always pass mode 2, whatever mode arrived.
						onMorePostExecute(indInfoModels, 2, modelList.hasNext());
					}
				}
			}
		}
	}

	private void onRefreshPostExecute(List<ProductInfoModel> result, int mode, boolean hasNext) {
		// An empty first page leaves the shown rows as they were and shows the empty view; footer
		// code 2 is set only here.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyView(mode);
		} else {
			list.clear();
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			// result is the response model's own list, and it is emptied only after its items have
			// been copied into list.
			result.clear();
			// The parameter shadows the field of the same name; both hold the same value, since
			// updateView sets the field just before this call.
			if(hasNext){
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	private void onMorePostExecute(List<ProductInfoModel> result, int mode, boolean hasNext) {
		if (result.isEmpty()) {
			// An empty extra page only sets footer code 3 and does not notify the listener.
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			result.clear();
			if(hasNext){
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
			if(updateDataListener!=null){
				// The listener receives the whole list, not just the newly appended page.
				updateDataListener.updateData(list);
			}
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(dataAsyncTask!=null){
			// Cancels the most recent request when the view is torn down.
			dataAsyncTask.cancel(true);
		}
	}

	/**
	 * Static, so one listener serves every instance of this fragment and stays set until replaced
	 * or set to null.
	 */
	private static UpdateDataListener updateDataListener = null;

	public static UpdateDataListener getUpdateDataListener() {
		return updateDataListener;
	}

	public static void setUpdateDataListener(UpdateDataListener updateDataListener) {
		ProductInfoFragment.updateDataListener = updateDataListener;
	}

	public  interface UpdateDataListener{
		
		public void updateData(List<ProductInfoModel> products);
	}
}
