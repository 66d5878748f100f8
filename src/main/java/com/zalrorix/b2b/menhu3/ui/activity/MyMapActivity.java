/*
 * Shows one yellow-page entry on the map screen: initData takes the model handed over through the
 * application object and clears it there, initViews places it with initItem when it is present,
 * and the back button only finishes the activity.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import com.zalrorix.b2b.menhu3.service.model.YellowPageModel;

public class MyMapActivity extends BaseAroundActivity {

	private ImageButton backButton;

	private YellowPageModel yellowPageModel;

	@Override
	protected void initData() {
		super.initData();
		yellowPageModel = (YellowPageModel) application.getModel();
		// Cleared after reading so the application no longer holds this entry.
		application.setModel(null);
	}

	@Override
	protected void initViews() {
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
