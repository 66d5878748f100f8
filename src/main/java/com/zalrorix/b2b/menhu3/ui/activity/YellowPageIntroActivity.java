/*
 * Shows an entry's description text, which arrives in the Intent under ENTER_DESC. The back button
 * and a gesture on the content frame both close the screen.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.ui.view.GestureView;

public class YellowPageIntroActivity extends BaseMenhuLeftRightActivity {

	public static final String ENTER_DESC = "enterDesc";
	private ImageButton backBtn;
	private TextView enterName;
	private String enterDesc;
	protected GestureView gestureView;

	@Override
	protected void initData() {
		// Read before initViews runs; it is null when the extra is absent.
		enterDesc = getIntent().getStringExtra(ENTER_DESC);
	}

	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("yellow_page_intro_activity"));
		backBtn = (ImageButton) findViewById(resourceUtil
				.getViewId("menu_left_btn"));
		enterName = (TextView) findViewById(resourceUtil
				.getViewId("enter_intro_text"));

		// A missing description leaves the layout's own text in place.
		if (enterDesc != null) {
			enterName.setText(enterDesc);
		}
		gestureView = (GestureView) findViewById(resourceUtil
				.getViewId("content_frame"));
		gestureView.setOnGestureListener(new GestureView.OnGestureListener() {
			@Override
			public void onGesture() {
				YellowPageIntroActivity.this.finish();
			}
		});
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YellowPageIntroActivity.this.finish();
			}
		});
	}
}
