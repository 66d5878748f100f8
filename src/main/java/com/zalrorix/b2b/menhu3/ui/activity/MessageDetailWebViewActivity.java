/*
 * Reuses the parent web-view detail screen for messages: after the parent builds its views, hides
 * the bottom bar and right button and shows a fixed message-detail title.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.view.View;

import com.zalrorix.portals_package3507.R;

public class MessageDetailWebViewActivity extends BaseDetailWebViewActivity {

	@Override
	protected int getSelectId() {
		return -1;
	}

	@Override
	protected void initViews() {
		super.initViews();
		bottomBox.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.mymessage_detail);
		rightBtn.setVisibility(View.GONE);
	}
}
