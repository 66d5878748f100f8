/*
 * Settings screen for the user's home page, built on EditerBaseActivity's image picking and upload
 * flow. initWidgetActions points the inherited imageJsonHelper at a background-image upload URL
 * and wires buttons that open the profile, home page, friends and search screens. Picking a
 * background image goes through clickImage, getOneImageSuc submits it right away, and a non-empty
 * reply to isImageUpdateSuc sends a refresh broadcast that makes MyHomePageActivity reload.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;
import com.zalrorix.b2b.menhu3.ui.util.SharedPreferencesUtil;
import com.zalrorix.portals_package3507.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyHomePageSettingActivity extends EditerBaseActivity {
	private View backBtn;
	private Button userInfoBtn;
	private Button myPageBtn;
	private Button attentionFans;
	private Button searchFriend;
	private Button setBackImg;

	@Override
	protected void initData() {
		// 初始化父类数据
		super.initData();
	}

	@Override
	protected void initViews() {
		// 初始化父类布局控件
		super.initViews();

		// 初始化自己界面UI
		setContentView(R.layout.my_home_page_setting_activity);
		// setContentView above replaces any layout set by super.initViews, so these lookups
		// resolve against the settings layout.
		backBtn = findViewById(R.id.menu_back_btn);
		userInfoBtn=(Button) findViewById(R.id.user_info_btn);
		myPageBtn=(Button) findViewById(R.id.my_page_btn);
		attentionFans=(Button) findViewById(R.id.attention_fans_btn);
		searchFriend=(Button) findViewById(R.id.search_friend_btn);
		setBackImg=(Button) findViewById(R.id.set_backimg_btn);
	}

	@Override
	protected void initWidgetActions() {
		// 初始化父类控件事件
		super.initWidgetActions();

		// 初始化自己控件事件
		try {
			// The URL is the domain plus the upload path, with portalId, userId and type=2 as
			// query parameters; only userId is URL-encoded. UTF-8 must be supported by every Java
			// platform, so the catch is not expected to run; if it did, no upload URL would be
			// set.
			String url = MHUrlControlUtil.getInstance(this)
					.getMainUrlDomainName()
					+ getString(R.string.cricle_upload_url)
					+ "?portalId="
					+ getString(com.zalrorix.base.android.R.string.companyid)
					+ "&userId="
					+ URLEncoder.encode(
							SharedPreferencesUtil.getUserId(this), "UTF-8")
					+ "&type=2";
			imageJsonHelper.setUploadUrl(url);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userInfoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyHomePageSettingActivity.this,
						UserInfoActivity.class);
				// Passes the stored user id and loadInfoType 1 to UserInfoActivity.
				intent.putExtra("userIDStr",SharedPreferencesUtil.getUserId(MyHomePageSettingActivity.this));
				intent.putExtra("loadInfoType",1);
				startActivity(intent);
			}
		});
		myPageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyHomePageSettingActivity.this,
						MyHomePageActivity.class);
				startActivity(intent);
			}
		});
		attentionFans.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyHomePageSettingActivity.this,
						FriendCricleActivity.class);
				startActivity(intent);
			}
		});
		searchFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyHomePageSettingActivity.this,
						SearchFriendActivity.class);
				startActivity(intent);
			}
		});
		
		setBackImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new ImageView that is not attached to any layout is handed to the inherited
				// clickImage together with 1.
				ImageView imageView = new ImageView(MyHomePageSettingActivity.this);
				clickImage(1,imageView);
			}
		});
	}
	
	/**
	 * Results from the base class's tasks are deliberately ignored on this screen.
	 */
	@Override
	protected void updateView(Object object, int mode) {
		
	}

	@Override
	protected boolean notDelBut() {
		return true;
	}
	@Override
	protected void getOneImageSuc() {
		super.getOneImageSuc();
		// The picked image is submitted straight away, with no separate confirm step.
		doSubmite();
	}
	
	/**
	 * 是否更新背景图片成功
	 */
	@Override
	protected void isImageUpdateSuc(String object) {
		super.isImageUpdateSuc(object);

		// A null or empty reply gets no toast and no broadcast, and the dialog is left as it is.
		if (!TextUtils.isEmpty(object)) {
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// The dialog field is cleared after it is dismissed.
				loadingDialog = null;
			}
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, getString(R.string.cricle_change_backimg_success), 0).show();
			sendRefreshBroadCast(this);
		}

	}
	
	/** 发送刷新广播 */
	private static void sendRefreshBroadCast(Context context) {
		Intent intent = new Intent();
		// The action and the refreshType extra must match MyHomePageActivity's filter and its
		// check, where 0 triggers a full reload.
		intent.setAction(AppUtil.getPackageName(context) + "refreshFilter");
		intent.putExtra("refreshType", 0);
		context.sendBroadcast(intent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same animation pair as MyHomePageActivity.
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}
	
}
