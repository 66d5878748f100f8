/*
 * Shows a guide view whose layout depends on the isFromSplash extra. Without that extra set true,
 * tapping the guide's end starts the home activity, then a handler message finishes this activity
 * 600 ms later. With it set true, the end tap does nothing. GuideServiceHelper.noInstall runs
 * during initData.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalrorix.b2b.menhu3.service.helper.GuideServiceHelper;
import com.zalrorix.b2b.menhu3.ui.view.GuideView;
import com.zalrorix.portals_package3507.R;

public class GuideActivity extends BaseMenhuLeftRightActivity {
	public static final String IS_FROM_GUID = "isFromSplash";
	private GuideView guidView;
	private boolean isFromGuide = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isFromGuide = bundle.getBoolean(IS_FROM_GUID, false);
		}
		GuideServiceHelper.noInstall(getApplicationContext());
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.guide_activity);
		guidView = (GuideView) findViewById(R.id.guideView);
		// The extra being true gives updateExerView(false); absent or false gives true.
		if (isFromGuide) {
			guidView.updateExerView(false);
		} else {
			guidView.updateExerView(true);
		}
		guidView.setOnClickEnd(new GuideView.OnClickEnd() {
			
			@Override
			public void clicked() {
				if(!isFromGuide)
					mHandler.sendEmptyMessage(0);
			}
		});
	}
	
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(GuideActivity.this, HomeV4Activity.class);
				startActivity(intent);
				overridePendingTransition(resourceUtil.getAnimId("push_left_in"), resourceUtil.getAnimId("push_left_out"));
				// Message 1 finishes this activity 600 ms after the home activity starts. The
				// isFinishing check avoids a second finish.
				mHandler.sendEmptyMessageDelayed(1, 600);
				break;
			case 1:
				if (!isFinishing()) {
					finish();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initWidgetActions() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Result code 0 is set as the activity is destroyed.
		setResult(0);
	}

}
