/*
 * Shows a map screen for one yellow-page entry that arrives through the application's shared model
 * slot. initData reads the entry and clears the slot. The entry is saved to the instance bundle
 * and put back in the slot on recreation, where initData reads it again.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.zalrorix.b2b.menhu3.service.model.YellowPageModel;

public class MyMapActivity extends BaseAroundActivity {

	private ImageButton backButton;

	/**
	 * Null when the slot was empty, in which case initViews shows no item.
	 */
	private YellowPageModel yellowPageModel;

	@Override
	protected void initBaseData(Bundle savedInstanceState) {
		super.initBaseData(savedInstanceState);
		// 重建时把保存的企业放回 application，由 initData 取出
		if (savedInstanceState != null) {
			application.setModel(savedInstanceState.getSerializable("model"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("model", yellowPageModel);
	}

	@Override
	protected void initData() {
		super.initData();
		yellowPageModel = (YellowPageModel) application.getModel();
		// Cleared once read, so the entry is held only here and in the saved bundle.
		application.setModel(null);
	}

	@Override
	protected void initViews() {
		// The layout must be set before findViewById below can find the back button.
		setContentView(resourceUtil.getLayoutId("map_activity"));
		super.initViews();
		backButton = (ImageButton) findViewById(resourceUtil
				.getViewId("menu_left_btn"));
		if (yellowPageModel != null) {
			initItem(yellowPageModel);
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyMapActivity.this.finish();
			}
		});
	}

}
