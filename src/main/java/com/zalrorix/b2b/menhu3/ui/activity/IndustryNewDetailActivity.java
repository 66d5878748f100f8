/*
 * Pages through industry detail items in a ViewPager. The item list comes from the shared
 * application model and the starting page from the position extra. Each page change makes that
 * item the current model and refreshes the favorite view.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.support.v4.view.ViewPager;

import com.zalrorix.android.application.MyApplication;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.ui.adapter.IndustryNewPageAdapter;
import com.zalrorix.portals_package3507.R;

import java.util.List;

public class IndustryNewDetailActivity extends BaseDetailToolActivity {
	public static final String POSITION = "position";

	private ViewPager viewPager;
	private List<DetailModel> list;
	private int position;

	@Override
	protected int getSelectId() {
		return 1;
	}

	@Override
	protected void initData() {
		super.initData();
		// The caller must store the list on MyApplication before starting this screen; position
		// defaults to 0.
		list = (List<DetailModel>) ((MyApplication) getApplicationContext())
				.getModel();
		position = getIntent().getIntExtra(POSITION, 0);
	}

	@Override
	protected void initViews() {
		// The layout is set before super.initViews, so the base class's lookups run against this
		// layout.
		setContentView(R.layout.industry_new_detail_activity);
		super.initViews();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		IndustryNewPageAdapter adapter = new IndustryNewPageAdapter(this, list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int selectedPage) {
				position = selectedPage;
				model = list.get(selectedPage);
				initFavorView();
			}

			@Override
			public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

}
