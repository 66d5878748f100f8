/*
 * Home screen that starts the app session and shows a banner image above a paged grid of boards.
 * onCreate registers the login receiver, starts auto-login, checks for updates and sends the
 * debug, error and use logs. initData starts push, measures the screen, builds the exit dialog,
 * loads the board pages and runs an install-data task. initData must run before initViews, which
 * needs the screen size and board pages, and initViews must run before initWidgetActions, which
 * needs the adapter. The login receiver opens or stops the message connection, and onDestroy stops
 * it and unregisters the receiver.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.android.message.api.MessageReceiver;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.service.helper.UpdateOSServiceHelper;
import com.zalrorix.android.service.helper.UpdateServiceHelper;
import com.zalrorix.android.service.impl.helper.LogHelper;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.helper.BoardServiceHelper;
import com.zalrorix.b2b.menhu3.service.helper.MessageServiceHelper;
import com.zalrorix.b2b.menhu3.service.model.BoardModel;
import com.zalrorix.b2b.menhu3.service.model.UserModel;
import com.zalrorix.b2b.menhu3.service.net.InstallXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.MessageListXmlHelper;
import com.zalrorix.b2b.menhu3.service.util.PushUtil;
import com.zalrorix.b2b.menhu3.ui.adapter.BoardAdapter;
import com.zalrorix.b2b.menhu3.ui.application.BaiduMapApplication;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.b2b.menhu3.ui.widget.CirclePageIndicator;
import com.zalrorix.portals_package3507.R;

import java.util.List;

public class HomeActivity extends BaseMenhuUpDownActivity implements
		BoardConstant {
	/**
	 * Pool that runs the install-data task started at the end of initData.
	 */
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private DataXmlAsyncTask dataAsyncTask;
	private InstallXmlHelper xmlHelper;

	private AlertDialog.Builder builder;

	private ImageView image;
	private ViewPager viewPager;
	/**
	 * Board pages: each inner list is one page of the pager, passed as a whole to BoardAdapter.
	 */
	private List<List<BoardModel>> boardListList;
	private BoardAdapter boardAdapter;

	private TextView titleText;

	/**
	 * Screen size in pixels, read in initData and used only by initViews to size the banner.
	 */
	private int displayWidth;
	private int displayHeight;

	/**
	 * Scale against a 320-pixel-wide screen, computed as displayWidth / 320; for example, 720 px
	 * gives 2.25.
	 */
	private float denisty;

	private CirclePageIndicator mIndicator;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
	 * unregisterReceiver throws.
	 */
	private LoginSuccessBroadcastReceiver LoginSuccessBroadcastReceiver = new LoginSuccessBroadcastReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before auto-login begins, so login broadcasts on this action
		// are handled from the start.
		IntentFilter intentFilter = new IntentFilter("com.mehu3.Login.Filter");
		registerReceiver(LoginSuccessBroadcastReceiver, intentFilter);
		LoginUtil.autoLogin(HomeActivity.this);
		UpdateOSServiceHelper.checkUpdate(this,
				resourceUtil.getString("appid"),
				resourceUtil.getString("companyid"),
				resourceUtil.getString("packageType"),
				resourceUtil.getString("sort"));
		LogHelper.sendDebugInfo(getApplicationContext());
		LogHelper.sendErrorInfo(getApplicationContext());
		LogHelper.sendUseInfo(getApplicationContext());
	}

	@Override
	protected void initData() {
		String PUSH_API_KEY = PushUtil.getMetaValue(this, "api_key");
		// Push starts only when PushUtil returns a non-null, non-empty api_key; otherwise push
		// stays off.
		if (PUSH_API_KEY != null && !PUSH_API_KEY.equals("")) {
			PushManager.startWork(getApplicationContext(),
					0, PUSH_API_KEY);
		}
		displayWidth = PhoneUtil.getDisplayWidth(getApplicationContext());
		displayHeight = PhoneUtil.getDisplayHeight(getApplicationContext());
		denisty = displayWidth / 320.0f;
		// The exit dialog is built once here and reused on every back press, so onBackPressed
		// depends on initData having run.
		builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(getResources().getString(
				resourceUtil.getStringId("dialog_title")));
		builder.setMessage(getResources().getString(
				resourceUtil.getStringId("exit_content")));
		builder.setPositiveButton(getResources().getString(
				resourceUtil.getStringId("exit_ok")),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// While an update is in progress, the button does not call
						// exitApplication; it only calls goHome.
						if (!UpdateServiceHelper
								.getUpdateIng(getApplicationContext())) {
							((BaiduMapApplication) getApplication())
									.exitApplication();
						} else {
							SystemIntentUtil.goHome(getApplicationContext());
						}
					}
				});
		builder.setNegativeButton(getResources().getString(
				resourceUtil.getStringId("exit_cancle")),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create();

		// Loaded here because initViews hands this list to BoardAdapter.
		boardListList = BoardServiceHelper
				.getBoardList(getApplicationContext());
		// 保存安装数据
		xmlHelper = new InstallXmlHelper(getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		// The callbacks do nothing, so this activity makes no use of the install task's result.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void postExecute(String tag, Object object, Object... params) {

			}

			@Override
			public void preExecute() {

			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
		};
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask);

	}

	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("home_activity"));
		image = (ImageView) findViewById(resourceUtil
				.getViewId("home_img"));
		titleText = (TextView) findViewById(resourceUtil.getViewId(
				"top_title_text"));
		// An empty app_logo_title replaces the text with the app_logo drawable as background; a
		// non-empty title shows as text with no background.
		String title = resourceUtil.getString("app_logo_title");
		if (TextUtils.isEmpty(title)) {
			titleText.setText("");
			titleText.setBackgroundResource(resourceUtil.getDrawableId(
					"app_logo"));
		} else {
			titleText.setText(title);
			titleText.setBackgroundDrawable(null);
		}
		int height;
		// Banner height is half the width when width/320 is at most 2, and two thirds of the width
		// otherwise; for example, 720 px gives 2.25, so 720*2/3 = 480.
		if ((double) displayWidth / 320 <= 2)
			height = displayWidth / 2;
		else
			height = (int) (displayWidth * 2 / 3);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image
				.getLayoutParams();
		// Space left for the banner after subtracting 90 and 243 scaled units; for example,
		// 720x1280 with denisty 2.25 gives 1280 - 202.5 - 546.75, truncated to 530.
		int otherHeight = (int) (displayHeight - 90 * denisty - 243 * denisty);
		// The banner takes the smaller of the ratio height and the remaining space; in the
		// example, 530 > 480, so 480 is used.
		if (otherHeight > height)
			params.height = height;
		else
			params.height = otherHeight;
		image.setLayoutParams(params);
		// The image matches the ratio chosen above: the 2:1 resource for a half-width height, the
		// 3:2 resource for a two-thirds height.
		if ((double) displayWidth / 320 <= 2) {
			image.setImageDrawable(getResources().getDrawable(
					resourceUtil.getDrawableId("home_img_2_1")));
		} else {
			image.setImageDrawable(getResources().getDrawable(
					resourceUtil.getDrawableId("home_img_3_2")));
		}
		image.requestLayout();
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the banner opens enter_url in a browser; an empty value leaves the tap
				// without effect.
				String extendUrl = getResources().getString(
						resourceUtil.getStringId("enter_url"));
				if (!TextUtils.isEmpty(extendUrl)) {
					SystemIntentUtil.openBrowser(HomeActivity.this, extendUrl);
				}
			}
		});

		viewPager = (ViewPager) findViewById(resourceUtil.getViewId(
				"category_pager"));
		boardAdapter = new BoardAdapter(getApplicationContext(), boardListList);
		viewPager.setAdapter(boardAdapter);
		// 15 px gap between board pages.
		viewPager.setPageMargin(15);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(viewPager);
	}

	@Override
	protected void initWidgetActions() {
		// Uses boardAdapter, so initViews must already have run.
		boardAdapter.setBoardOnClickListener(new BoardAdapter.OnBoardClickListener() {

			@Override
			public void onclick(BoardModel boardModel) {
				// Maps board ids to screens; ids 5, -10002 and -10003 need a login and otherwise
				// warn and open login; any id not listed does nothing.
				switch (boardModel.getBoardId()) {
				case 1:
					startActivity(new Intent(HomeActivity.this,
							IndustryInfoActivity.class));
					break;
				case 2:
					startActivity(new Intent(HomeActivity.this,
							YellowPageActivity.class));
					break;
				case 5:
					if (LoginUtil.isLogin(HomeActivity.this)) {
						startActivity(new Intent(HomeActivity.this,
								NewCricleActivity.class));
					} else {
						ToastUtil.warnMessageById(getApplicationContext(),
								"no_login_warn");
						LoginUtil.startLoginActivity(HomeActivity.this);
					}
					break;
				case 3:
					startActivity(new Intent(HomeActivity.this,
							SupplyBusinessActivity.class));
					break;
				case 6:
					startActivity(new Intent(HomeActivity.this,
							ProductActivity.class));
					break;

				case 4:
					startActivity(new Intent(HomeActivity.this,
							ExhibitionActivity.class));
					break;
				case 8:
					startActivity(new Intent(HomeActivity.this,
							RecruitActivity.class));
					break;
				case -10002:
					if (LoginUtil.isLogin(HomeActivity.this)) {
						startActivity(new Intent(HomeActivity.this,
								PersonalCenterActivity.class));
					} else {
						ToastUtil.warnMessageById(getApplicationContext(),
								"no_login_warn");
						LoginUtil.startLoginActivity(HomeActivity.this);
					}
					break;
				case -10003:
					if (LoginUtil.isLogin(HomeActivity.this)) {
						startActivity(new Intent(HomeActivity.this,
								MessageActivity.class));
					} else {
						ToastUtil.warnMessageById(getApplicationContext(),
								"no_login_warn");
						LoginUtil.startLoginActivity(HomeActivity.this);
					}
					break;
				case -10004:
					startActivity(new Intent(HomeActivity.this,
							SettingActivity.class));
					break;
				case -10001:
					startActivity(new Intent(HomeActivity.this,
							SearchActivity.class));
					break;
				case -10005:
					startActivity(new Intent(HomeActivity.this,
							MoreActivity.class));
					break;
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back never finishes directly; it shows the exit confirmation built in initData.
		builder.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i("Message", "onDestroy");
		// Stops the message connection that the login receiver opens.
		MessageManager.getInstance().stopConnect();
		unregisterReceiver(LoginSuccessBroadcastReceiver);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Receives message events once LoginSuccessBroadcastReceiver passes an instance to
	 * MessageManager.connect.
	 */
	private class MsgBroadcastReceiver extends MessageReceiver {

		@Override
		public void onLogin(String bool) {
			LogUtil.i("Message", "login = " + bool);
		}

		@Override
		public void onMsg(String content, String time, String mark) {
			// The user key has the same form used in connect, "mh" + companyid + "_" + user, for
			// example mh12_user1; the unread count is only logged.
			String userName = "mh" + getString(com.zalrorix.base.android.R.string.companyid) + "_"
					+ LoginUtil.getUser(HomeActivity.this);
			int count = MessageManager.getInstance().getUnReadMsgCount(
					userName, HomeActivity.this);
			LogUtil.i("Message", "count = " + count);

		}

	}

	private class LoginSuccessBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A missing loginType also reads as -1, so it stops the message connection just
				// like an explicit -1.
				int loginType = intent.getIntExtra("loginType", -1);
				if (loginType == -1) {
					LogUtil.i("Message", "stop message receiver");
					MessageManager.getInstance().stopConnect();
				} else {
					// Any other value counts as a successful login: it connects under
					// mh<companyid>_<user name>, with infoid + appid as the second argument, then
					// fetches the message list.
					UserModel userModel = LoginUtil
							.getLoginUser(HomeActivity.this);
					LogUtil.i("Message", userModel.getUserName() + " login succ");
					MessageManager.getInstance().connect(
							"mh" + getString(com.zalrorix.base.android.R.string.companyid) + "_"
									+ userModel.getUserName(),
							getString(R.string.infoid)
									+ getString(R.string.appid),
							new MsgBroadcastReceiver(), HomeActivity.this);
					// The network fetch runs on a new thread so it stays off the main thread,
					// where onReceive is called.
					new Thread() {
						public void run() {
							MessageServiceHelper.getMessageByNet(
									getApplicationContext(),
									new MessageListXmlHelper(
											getApplicationContext()));
						};
					}.start();
				}
			}
		}

	}
}
