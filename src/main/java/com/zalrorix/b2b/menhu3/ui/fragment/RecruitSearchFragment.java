/*
 * Recruitment search results shown in a pull-to-refresh list. The search criteria arrive as a
 * serialized SearchTypeModel in the fragment arguments. The inherited base class fetches results
 * through a recruit-type XML helper and passes each parsed page to onPrepareView. That method
 * routes the page into the refresh or load-more path, which refills the adapter through
 * onUpdateView.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.RecruitModel;
import com.zalrorix.b2b.menhu3.service.model.RecruitModelList;
import com.zalrorix.b2b.menhu3.service.model.SearchTypeModel;
import com.zalrorix.b2b.menhu3.service.net.SearchResultxmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.RecruitDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.RecruitAdapter;

import java.util.List;

/**
 * 招聘搜索结果页面交互
 * 
 */
public class RecruitSearchFragment extends BaseSearchFragment<RecruitModel> {
	/**
	 * Argument key that newInstance writes to and onCreate reads from.
	 */
	public static final String INTENT = "intent";
	private RecruitAdapter adapter;

	public static RecruitSearchFragment newInstance(SearchTypeModel model) {
		RecruitSearchFragment fragment = new RecruitSearchFragment();
		Bundle args = new Bundle();
		args.putSerializable(INTENT, model);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fills the inherited model field before initData builds the helper and adapter.
		model = (SearchTypeModel) getArguments().getSerializable(INTENT);

	}

	@Override
	protected void initData() {
		super.initData();
		xmlHelper = new SearchResultxmlHelper(context.getApplicationContext(),
				CategoryType.RECRUIT_TYPE);
		// The adapter wraps the inherited list, so the base class and adapter share the same rows.
		adapter = new RecruitAdapter(context, TAG, list);
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setAdapter(adapter);

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context, RecruitDetailActivity.class);
				// The list's click positions count header views, so the header count is subtracted
				// to get the adapter index.
				DetailModel model = adapter.getItem(position
						- pullToRefreshListView.getHeaderViewsCount())
						.convertModel();
				intent.putExtra("model", model);
				context.startActivity(intent);
			}
		});

	}

	/**
	 * 更新界面
	 * 
	 * @param result
	 */
	@Override
	protected void onUpdateView(List<RecruitModel> result) {
		adapter.setRecruitList(result);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 处理解析后的数据
	 */
	@Override
	protected void onPrepareView(Object object, int mode) {
		RecruitModelList recruitModelList = (RecruitModelList) object;
		List<RecruitModel> indInfoModels = recruitModelList.getRecruitList();
		// A page with no list counts as a failed load. The bottom refresh is closed with 0 and the
		// error view is shown for this mode.
		if (indInfoModels == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			currPageNum = recruitModelList.getPage();
			resetView();
			// Modes 0 and 1 replace the list. Any other mode appends a page and is passed on as 2.
			if (mode == 1
					|| mode == 0) {
				onRefreshPostExecute(indInfoModels, mode,
						recruitModelList.hasNext());
			} else {
				onMorePostExecute(indInfoModels, 2,
						recruitModelList.hasNext());
			}
		}
	}

}
