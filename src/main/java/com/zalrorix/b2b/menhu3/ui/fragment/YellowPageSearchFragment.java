/*
 * Runs a yellow-page search for the SearchTypeModel passed in the fragment arguments and shows the
 * hits in a pull-to-refresh list. The base search fragment drives the requests; this class
 * supplies the search helper and adapter, turns each response into rows, and opens
 * YellowPageDetailActivity for a tapped hit.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.model.SearchTypeModel;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModel;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModelList;
import com.zalrorix.b2b.menhu3.service.net.SearchResultxmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.YellowPageDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.YellowPageAdapter;

import java.util.List;

/**
 * 网站搜索
 */
public class YellowPageSearchFragment extends
		BaseSearchFragment<YellowPageModel> {

	public static final String INTENT = "intent";

	private YellowPageAdapter adapter;

	/**
	 * Stores the search model in the arguments under INTENT so onCreate can read it back into the
	 * inherited model field.
	 */
	public static YellowPageSearchFragment newInstance(SearchTypeModel model) {
		YellowPageSearchFragment f = new YellowPageSearchFragment();
		Bundle b = new Bundle();
		b.putSerializable(INTENT, model);
		f.setArguments(b);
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
		xmlHelper = new SearchResultxmlHelper(context.getApplicationContext(),
				CategoryType.YELLOW_PAGE_TYPE);
		// The adapter wraps the inherited list.
		adapter = new YellowPageAdapter(context, TAG, list);
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						YellowPageDetailActivity.class);
				// Header views are subtracted from the position; every hit opens the same detail
				// activity with its id.
				intent.putExtra("enterModel", YellowPageSearchFragment.this.adapter
						.getItem(position
								- pullToRefreshListView.getHeaderViewsCount())
						.getId());
				context.startActivity(intent);

			}
		});

	}

	@Override
	protected void onUpdateView(List<YellowPageModel> result) {
		adapter.setYellowPageList(result);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPrepareView(Object object, int mode) {
		// A missing entry list shows a load-failure toast and the error view; otherwise the page
		// is recorded, the error view reset, and modes 0 and 1 pass their own mode to
		// onRefreshPostExecute while any other mode appends as mode 2.
		YellowPageModelList modelList = (YellowPageModelList) object;
		List<YellowPageModel> yellowPageModels = modelList.getYellowPageList();
		if (yellowPageModels == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			currPageNum = modelList.getPage();
			resetView();
			if (mode == 1 || mode == 0) {
				onRefreshPostExecute(yellowPageModels, mode, modelList.hasNext());
			} else {
				onMorePostExecute(yellowPageModels, 2, modelList.hasNext());
			}
		}
	}
}
