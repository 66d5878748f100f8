/*
 * Shows a user's profile and, for the signed-in user, lets them edit and save it. onCreate reads
 * the intent extras, builds the views as read-only or editable by type, and queues a load request
 * with mode 0. That result returns through updateView, which fills the fields via updateUserInfo.
 * Saving runs through the inherited doSubmite. The overridden isImageUpdateSuc then validates the
 * fields and queues a modify request with mode 7, and on success the screen closes and a refresh
 * broadcast is sent. urlMap records avatar URLs whose bitmaps were shown, so onDestroy can pass
 * them to the image loader for recycling.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.BitmapUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.service.model.UserInfoModel;
import com.zalrorix.b2b.menhu3.service.net.ModifyUserInfoJsonHelper;
import com.zalrorix.b2b.menhu3.service.net.UserInfoJsonHelper;
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.b2b.menhu3.ui.util.SharedPreferencesUtil;
import com.zalrorix.portals_package3507.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户详细信息(包括修改自己和查看好友的详细信息)
 */
public class UserInfoActivity extends EditerBaseActivity implements Menhu3Constant {
	
	/**
	 * Intent extra key whose value must be MY_INFO_TYPE or FRIEND_INFO_TYPE. Any other value,
	 * including the missing-extra default of 0, matches neither branch, so no data is loaded and
	 * the views keep their layout defaults.
	 */
	public static final String LOAD_INFO_TYPE = "loadInfoType";
	public static final int MY_INFO_TYPE = 1;
	public static final int FRIEND_INFO_TYPE = 2;
	public static final String Friend_NAME_TITLE = "friendNameTitle";
	public static final String USER_ID_STR = "userIDStr";
	
	private View backBtn;
	private TextView nameTitle;
	private Button modifyBtn;
	private ImageView iconPic;
	private EditText nameEdit;
	private EditText emailEdit;
	private EditText locationEdit;
	private EditText telEdit;
	private EditText remarkEdit;
	
	private LinearLayout adminLayout;
	private TextView admin;
	
	private String emailStr;
	private String nameStr;
	private String locationStr;
	private String telStr;
	private String remarkStr;
	
	private int type;
	private String userId;
	private String userName;
	/**
	 * Avatar URLs that were actually displayed, each mapped to true; handed to the loader in
	 * onDestroy.
	 */
	private Map<String, Boolean> urlMap;
	private UserInfoJsonHelper jsonHelper;
	/**
	 * Created with the activity on the UI thread, so runnables posted from the image callback
	 * touch the views safely.
	 */
	private Handler mHandler = new Handler();
	private ModifyUserInfoJsonHelper modifyJsonHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initViews branches on the type read by initData, and initWidgetActions
		// needs the buttons found by initViews.
		initData();
		initViews();
		initWidgetActions();
		//晒客
		if (type == FRIEND_INFO_TYPE) {
			// Friend mode loads the id passed in the intent, while own mode below uses the id
			// stored in preferences.
			jsonHelper.updateData(userId);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
			// Mode 0 tells updateView to treat the result as a UserInfoModel.
			dataPool.execute(asyncTask, 0);
		} else if (type == MY_INFO_TYPE) {//自己
			jsonHelper.updateData(SharedPreferencesUtil.getUserId(this));
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
			dataPool.execute(asyncTask, 0);
		}
		
		admin.setText(LoginUtil.getUser(this));
	}
	
	@Override
	protected void initData() {
		super.initData();
		Intent data = getIntent();
		type = data.getIntExtra(LOAD_INFO_TYPE, 0);
		userId = data.getStringExtra(USER_ID_STR);
		userName = data.getStringExtra(Friend_NAME_TITLE);
		urlMap = new HashMap<String, Boolean>();
		jsonHelper = new UserInfoJsonHelper(this);
		modifyJsonHelper = new ModifyUserInfoJsonHelper(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.user_info_activity);

		backBtn = findViewById(R.id.menu_back_btn);

		admin = (TextView) findViewById(R.id.info_admin_name_text);

		nameTitle = (TextView) findViewById(R.id.menu_middle_text);
		modifyBtn = (Button) findViewById(R.id.menu_save_btn);
		iconPic = (ImageView) findViewById(R.id.info_avatar_img);
		nameEdit = (EditText) findViewById(R.id.info_name_text);
		emailEdit = (EditText) findViewById(R.id.info_email_text);
		locationEdit = (EditText) findViewById(R.id.info_location_text);
		telEdit = (EditText) findViewById(R.id.info_tel_text);
		adminLayout = (LinearLayout) findViewById(R.id.info_layout1);
		remarkEdit = (EditText) findViewById(R.id.info_remark_text);
		if (type == FRIEND_INFO_TYPE) {
			nameTitle.setText(userName+getString(R.string.friend_info_text));
			modifyBtn.setVisibility(View.GONE);
			adminLayout.setVisibility(View.GONE);
			nameEdit.setEnabled(false);
			emailEdit.setEnabled(false);
			locationEdit.setEnabled(false);
			telEdit.setEnabled(false);
			remarkEdit.setEnabled(false);
			iconPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
		} else if (type == MY_INFO_TYPE) {
			nameTitle.setText(getString(R.string.cricle_user_info));
			modifyBtn.setVisibility(View.VISIBLE);
			adminLayout.setVisibility(View.VISIBLE);
			nameEdit.setEnabled(true);
			emailEdit.setEnabled(true);
			locationEdit.setEnabled(true);
			telEdit.setEnabled(true);
			remarkEdit.setEnabled(true);
			iconPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clickImage(1, iconPic);
				}
			});
		}
		
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
    	
		 // Upload URL is the main domain plus the upload path, with the portal id, the stored user
		 // id and type=1 as query parameters. It is built once here, so it uses whatever user id
		 // is stored when the screen opens.
		 String cricleUploadUrl = MHUrlControlUtil.getInstance(this).getMainUrlDomainName() + getString(R.string.cricle_upload_url)
    	 	+ "?portalId=" + getString(com.zalrorix.base.android.R.string.companyid) + "&userId=" + SharedPreferencesUtil.getUserId(this) + "&type=1" ;
		 imageJsonHelper.setUploadUrl(cricleUploadUrl);
		 
		 backBtn.setOnClickListener(new View.OnClickListener() {

		 @Override
		public void onClick(View arg0) {
			finish();
		}
		});
		
		modifyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				doSubmite();
			}
		});
	}

	@Override
	protected void isImageUpdateSuc(String path) {
		super.isImageUpdateSuc(path);
		// Fields are trimmed, so input made only of spaces counts as empty below.
		nameStr = nameEdit.getText().toString().trim();
		emailStr = emailEdit.getText().toString().trim();
		locationStr = locationEdit.getText().toString().trim();
		telStr = telEdit.getText().toString().trim();
		remarkStr = remarkEdit.getText().toString().trim();
		// Checks run in order: email, then name, then phone. The first failure shows a toast and
		// returns without sending anything. Email and phone may be left empty, but the nickname
		// may not.
		if (!TextUtils.isEmpty(emailStr)) {
			if (!LoginInterceptor.isEmail(emailStr)) {
				Toast.makeText(this, getString(R.string.cricle_input_right_email), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (TextUtils.isEmpty(nameStr)) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(telStr)) {
			if (!LoginInterceptor.isMobileNO(telStr)) {
				Toast.makeText(this, getString(R.string.cricle_input_right_tel), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// A null or empty path is sent as an empty string; otherwise both branches queue the same
		// mode 7 request.
		if(!TextUtils.isEmpty(path)) {
			modifyJsonHelper.updateData(path, nameStr, emailStr, locationStr, telStr, remarkStr);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, modifyJsonHelper);
			dataPool.execute(asyncTask, 7);
		} else {
			modifyJsonHelper.updateData("", nameStr, emailStr, locationStr, telStr, remarkStr);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, modifyJsonHelper);
			dataPool.execute(asyncTask, 7);
		}
	}

	@Override
	protected void updateView(Object object, int mode) {
		// The loading dialog is dismissed and dropped before any result is handled, whatever the
		// outcome.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
		// A null result means the request produced nothing, so a generic load-failure message is
		// shown.
		if (object == null) {
			ToastUtil.warnMessageById(UserInfoActivity.this,
					"load_data_fail");
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// When isError is set, the message text is converted; otherwise the error code is
			// converted.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(UserInfoActivity.this, ErrorCodeUtil.convertErrorCode(UserInfoActivity.this, errorModel.getMsg()));
			} else {
				String errorCode = errorModel.getErrorCode();
				ToastUtil.warnMessageByStr(UserInfoActivity.this, ErrorCodeUtil.convertErrorCode(UserInfoActivity.this, errorCode));
			}
		} else {
			// The mode given to dataPool.execute selects the cast: 0 for the profile load, 7 for
			// the save. Results for other modes are ignored.
			if(mode == 0) {
				UserInfoModel userInfoModel = (UserInfoModel) object;
				if (userInfoModel != null) {
					updateUserInfo(userInfoModel);
				}
			} else if (mode == 7) {
				ResultModel result = (ResultModel) object;
				if (result != null) {
					// Only the literal "yes" counts as success. Any other value shows the server's
					// message and keeps the screen open for correction.
					if (result.getRs().equals("yes")) {
						finish();
						Toast.makeText(UserInfoActivity.this, getString(R.string.cricle_save_userinfo_success), Toast.LENGTH_SHORT).show();
						sendRefreshBroadCast(UserInfoActivity.this);
					} else {
						Toast.makeText(UserInfoActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	private static void sendRefreshBroadCast(Context context) {
		// The action is the package name with "refreshFilter" appended and no separator. For
		// example, package a.b gives a.brefreshFilter, and receivers must match that exact string.
		Intent fullIntent = new Intent(AppUtil.getPackageName(context) + "refreshFilter");
		fullIntent.putExtra("refreshType", 0);
		context.sendBroadcast(fullIntent);
	}
	
	public void updateUserInfo(UserInfoModel model) {
		// For each field, a non-empty value fills the text; otherwise a placeholder hint is shown,
		// which appears only while the field is empty.
		if (!TextUtils.isEmpty(model.getName())) {
			nameEdit.setText(model.getName());
		} else {
			nameEdit.setHint(getString(R.string.cricle_no_data_now));
		}
		if (!TextUtils.isEmpty(model.getEmail())) {
			emailEdit.setText(model.getEmail());
		} else {
			emailEdit.setHint(getString(R.string.cricle_no_data_now));
		}
		if (!TextUtils.isEmpty(model.getLocation())) {
			locationEdit.setText(model.getLocation());
		} else {
			locationEdit.setHint(getString(R.string.cricle_no_data_now));
		}
		if (!TextUtils.isEmpty(model.getTel())) {
			telEdit.setText(model.getTel());
		} else {
			telEdit.setHint(getString(R.string.cricle_no_data_now));
		}
		if (!TextUtils.isEmpty(model.getRemark())) {
			remarkEdit.setText(model.getRemark());
		} else {
			remarkEdit.setHint(getString(R.string.cricle_no_data_now));
		}
		
		// The default icon shows until the download finishes. The tag stores the URL being
		// requested, so the callback can tell whether the view still expects that image.
		iconPic.setImageResource(R.drawable.default_friend_head_icon);
		iconPic.setTag(model.getIcon());
		
		AsyncTaskLoaderImage.getInstance(UserInfoActivity.this).loadAsync(TAG, model.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {
			
			@Override
			public void onImageLoaded(final Bitmap bitmap, final String imageUrl) {
				if (bitmap != null) {
					mHandler.post(new Runnable(){

						@Override
						public void run() {
							// The bitmap is applied only if the URL still matches the tag, so a
							// late result from an earlier request cannot replace a newer avatar.
							// Only displayed URLs are recorded for recycling.
							if (imageUrl.equals(iconPic.getTag().toString())) {
								urlMap.put(model.getIcon(), true);
								iconPic.setImageBitmap(BitmapUtil.toRoundCorner(bitmap, -1, -1));
							}
						}
					});
				} else {
					iconPic.setImageResource(R.drawable.default_friend_head_icon);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every close path, including the one after a successful save, plays the same exit
		// animation.
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps recorded in urlMap under this TAG are released with the screen.
		AsyncTaskLoaderImage.getInstance(UserInfoActivity.this).recycleBooleanBitmaps(TAG, urlMap);
	}

	@Override
	protected boolean notDelBut() {
		return true;
	}
}
