/*
 * Shows product search results for a SearchTypeModel, using the request, paging and list handling
 * of BaseSearchFragment with a SearchResultxmlHelper for the product type. onPrepareView turns
 * each response into a product list and sends it to the refresh or append step for its mode,
 * storing the page number and hasNext on the way. Tapping a row opens ProductDetailActivity with
 * the shown list and lets it ask for more pages. Appended pages are passed to a class-wide
 * UpdateDataListener.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.application.MyApplication;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModel;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModelList;
import com.zalrorix.b2b.menhu3.service.model.SearchTypeModel;
import com.zalrorix.b2b.menhu3.service.net.SearchResultxmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ProductDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.ProductInfoAdapter;

import java.util.List;

public class ProductSearchFragment extends BaseSearchFragment<ProductInfoModel> {

	public static final String INTENT = "intent";

	private ProductInfoAdapter adapter;
	private boolean hasNext;


	/**
	 * 创建产品列表页面
	 * 
	 * @param model
	 */
	public static ProductSearchFragment newInstance(SearchTypeModel model) {
		ProductSearchFragment f = new ProductSearchFragment();
		Bundle args = new Bundle();
		args.putSerializable(INTENT, model);
		f.setArguments(args);
		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only filled by newInstance, so the fragment must be built through it.
		model = (SearchTypeModel) getArguments().getSerializable(INTENT);
	}

	
	protected void initData() {
		super.initData();
		xmlHelper = new SearchResultxmlHelper(context.getApplicationContext(), CategoryType.PRODUCT_TYPE);
		adapter = new ProductInfoAdapter(context, TAG, list);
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
						// Subtracting the header count maps a list position to an index in the
						// adapter's list; with one header, position 3 becomes index 2.
						intent.putExtra("defaultIndex",position - pullToRefreshListView.getHeaderViewsCount());
						intent.putExtra("fromType", ProductDetailActivity.ProductDetailType.FROM_SEARCH_LIST);
						ProductDetailActivity.setLoadModeListener(new ProductDetailActivity.LoadModeListener() {
							
							@Override
							public void loadMore() {
								// hasNext comes from the latest response handled in onPrepareView,
								// so more pages are only fetched while the server reports them.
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

	@Override
	protected void onUpdateView(List<ProductInfoModel> result) {
		adapter.setList(result);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPrepareView(Object object, int mode) {
		// Casts without checking, so it expects a ProductInfoModelList; a null product list gives
		// footer code 0 and the error view.
		ProductInfoModelList modelList = (ProductInfoModelList) object;
		List<ProductInfoModel> indInfoModels = modelList
				.getProductList();
		if (indInfoModels == null) {
			ToastUtil.warnMessageById(context,
					"load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			// Page number and hasNext are stored before the lists are merged, so the next
			// onMoreEvent asks for the following page.
			currPageNum = modelList.getPage();
			hasNext = modelList.hasNext();
			resetView();
			if (mode == 1
					|| mode == 0) {
				onRefreshPostExecute(indInfoModels, mode, modelList.hasNext());
			} else {
				// Appends pass mode 2, whatever mode arrived.
				onMorePostExecute(indInfoModels, 2, modelList.hasNext());
			}
		}		
	}

	
	@Override
	protected void onMorePostExecute(List<ProductInfoModel> result, int mode,
			boolean hasNext) {
		super.onMorePostExecute(result, mode, hasNext);
		// Nothing is sent to the listener when the page was empty.
		if(result.isEmpty()){
			return;
		}
		if(updateDataListener!=null){
			updateDataListener.updateData(list);
		}
	}

	/**
	 * Static and separate from ProductInfoFragment's listener; one listener serves every instance
	 * of this search fragment.
	 */
	private static UpdateDataListener updateDataListener = null;

	public static UpdateDataListener getUpdateDataListener() {
		return updateDataListener;
	}

	public static void setUpdateDataListener(UpdateDataListener updateDataListener) {
		ProductSearchFragment.updateDataListener = updateDataListener;
	}

	public  interface UpdateDataListener{
		
		public void updateData(List<ProductInfoModel> products);
	}
}
