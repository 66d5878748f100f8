/*
 * Adapts the shared search list to supply-business results: it builds the search helper for
 * CategoryType.SUPPLY_BUSINESS_TYPE and a SupplyAdapter over the inherited list, and turns each
 * parsed SupplyBusinessModelList into refresh or append calls on the base class.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.SearchTypeModel;
import com.zalrorix.b2b.menhu3.service.model.SupplyBusinessModel;
import com.zalrorix.b2b.menhu3.service.model.SupplyBusinessModelList;
import com.zalrorix.b2b.menhu3.service.net.SearchResultxmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.SupplyBusinessDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.SupplyAdapter;

import java.util.List;

public class SupplySearchFragment extends
		BaseSearchFragment<SupplyBusinessModel> {

	private SupplyAdapter adapter;
	
	public static final String INTENT = "intent";
	
	/**
	 * The search type travels in the arguments under INTENT and is read back into the inherited
	 * model in onCreate.
	 */
	public static SupplySearchFragment newInstance(SearchTypeModel intent) {
		final SupplySearchFragment f = new SupplySearchFragment();
		final Bundle args = new Bundle();
		args.putSerializable(INTENT, intent);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		model = (SearchTypeModel) getArguments().getSerializable(INTENT);
	}
	
	@Override
	protected void initData() {
		super.initData();

		xmlHelper = new SearchResultxmlHelper(context.getApplicationContext(), CategoryType.SUPPLY_BUSINESS_TYPE);
		adapter = new SupplyAdapter(context, TAG, list);
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Intent intent = new Intent(context,
						SupplyBusinessDetailActivity.class);
				// Header rows are subtracted from the clicked position; position 2 with one header
				// opens adapter item 1.
				final DetailModel model = adapter
						.getItem(position
								- pullToRefreshListView.getHeaderViewsCount())
						.convertModel();
				intent.putExtra("model", model);
				context.startActivity(intent);
			}
		});
	}

	@Override
	protected void onUpdateView(List<SupplyBusinessModel> result) {
		adapter.setList(result);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPrepareView(Object object, int mode) {
		SupplyBusinessModelList modelList = (SupplyBusinessModelList) object;
		List<SupplyBusinessModel> indInfoModels = modelList.getSupplyBusinessInfo();
		if (null == indInfoModels) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
			return ;
		}
		currPageNum = modelList.getPage();
		resetView();
		boolean isRefresh  = (mode == 1 || mode == 0);
		if (isRefresh) {
			onRefreshPostExecute(indInfoModels, mode, modelList.hasNext());
		} else {
			onMorePostExecute(indInfoModels, 2, modelList.hasNext());
		}
	}

}
