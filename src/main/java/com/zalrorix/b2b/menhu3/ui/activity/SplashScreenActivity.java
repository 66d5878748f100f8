/*
 * Shows a splash image while a background thread loads messages, search categories and product
 * categories, then moves to a guide screen or the home screen. Screen switches go through a
 * handler created on the main thread. If cached search data loads, home opens one second later
 * while a network refresh continues. Without cached data, home opens only after the network
 * fetches finish. Message 0 opens the next screen and queues message 1, which closes this activity
 * 600 ms later.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.zalrorix.b2b.menhu3.service.helper.GuideServiceHelper;
import com.zalrorix.b2b.menhu3.service.helper.MessageServiceHelper;
import com.zalrorix.b2b.menhu3.service.helper.ProductServiceHelper;
import com.zalrorix.b2b.menhu3.service.helper.SearchServiceHelper;
import com.zalrorix.b2b.menhu3.service.net.MessageListXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.ProductCategoryXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.SearchXmlHelper;
import com.zalrorix.portals_package3507.R;

/**
 * 闪屏界面
 * 
 */
public class SplashScreenActivity extends BaseMenhuUpDownActivity {

	private ImageView loadingImg;

	private ProductCategoryXmlHelper productCategoryXmlHelper;
	// 搜索内容缓存
	private SearchXmlHelper xmlHelper;
	private MessageListXmlHelper messageListXmlHelper;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 是否跳转到帮助页面
				if (!GuideServiceHelper.isInstall(getApplicationContext())) {
					// Fallback if the resource does not parse as a number, so a bad value still
					// shows the guide; any value above zero shows it, zero or less goes straight
					// to home.
					int temp = 3;
					try {
						temp = Integer
								.valueOf(getString(R.string.is_show_guide));
					} catch (Exception e) {

					}
					if (temp > 0) {
						Intent intent = new Intent(SplashScreenActivity.this,
								GuideActivity.class);
						// Started for a result so that onActivityResult closes the splash once the
						// guide returns.
						startActivityForResult(intent, 0);
						overridePendingTransition(resourceUtil
								.getAnimId("push_left_in"), resourceUtil
								.getAnimId("push_left_out"));
					} else {
						Intent intent = new Intent(SplashScreenActivity.this,
								HomeV4Activity.class);
						startActivity(intent);
						overridePendingTransition(resourceUtil
								.getAnimId("push_left_in"), resourceUtil
								.getAnimId("push_left_out"));
					}
				} else {
					Intent intent = new Intent(SplashScreenActivity.this,
							HomeV4Activity.class);
					startActivity(intent);
					overridePendingTransition(resourceUtil
							.getAnimId("push_left_in"), resourceUtil
							.getAnimId("push_left_out"));
				}

				// The close is delayed so the slide transition can play before the splash goes
				// away.
				mHandler.sendEmptyMessageDelayed(1, 600);
				break;
			case 1:
				// Both this message and onActivityResult can close the activity, so it is finished
				// only once.
				if (!isFinishing()) {
					finish();
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!isFinishing()) {
			finish();
		}
	};

	@Override
	protected void initData() {
		xmlHelper = new SearchXmlHelper(getApplicationContext());
		messageListXmlHelper = new MessageListXmlHelper(getApplicationContext());
		productCategoryXmlHelper = new ProductCategoryXmlHelper(
				getApplicationContext());
	}

	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("splash_screen_activity"));
		loadingImg = (ImageView) findViewById(resourceUtil
				.getViewId("loading_img"));
		loadingImg.setBackgroundResource(resourceUtil
				.getDrawableId("loading_page"));

		// 获取数据
		new Thread() {
			public void run() {
				// 从服务器获取数据
				MessageServiceHelper.getMessageByNet(
						getApplicationContext(), messageListXmlHelper);
				// Cached search data was read, so cached products are loaded too and the network
				// fetch runs only as a refresh.
				if (SearchServiceHelper.getSearchCategoryByLocal(
						getApplicationContext(), xmlHelper)) {
					ProductServiceHelper.getProductByLocal(
							getApplicationContext(), productCategoryXmlHelper);
					// 从服务器获取数据
					getDataByNet(false);
					// Posted to the main-thread handler; startHomeActivity then sends message 0.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							startHomeActivity();
						}
					}, 1000);
				} else {
					// With nothing cached, the home screen waits until getDataByNet has fetched
					// the data.
					getDataByNet(true);
				}
			};
		}.start();
	}

	@Override
	protected void initWidgetActions() {

	}

	/**
	 * The flag goes to both fetch helpers, and when true the home screen opens after both calls
	 * return.
	 */
	public void getDataByNet(final boolean isInitData) {
		new Thread() {
			public void run() {
				// 获取搜索内容
				SearchServiceHelper.getSearchCategoryByNet(
						getApplicationContext(), xmlHelper, isInitData);
				ProductServiceHelper.getProductByNet(getApplicationContext(),
						productCategoryXmlHelper, isInitData);
				if (isInitData) {
					startHomeActivity();
				}
			};
		}.start();
	}

	public void startHomeActivity() {
		// Skips navigation if the activity is already closing.
		if (!isFinishing()) {
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops the splash background once the activity is no longer visible.
		loadingImg.setBackgroundDrawable(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			flag = false;
			break;
		}
		// For the back key, super is not called and false is returned, so back cannot close the
		// splash.
		return flag ? super.onKeyDown(keyCode, event) : flag;
	}
}
