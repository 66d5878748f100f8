/*
 * Shows the detail screen for one promoted yellow-page company, identified by a long id from the
 * launching intent. initData builds the helpers. initViews uses them, so it must run after
 * initData: it binds views, starts the async XML load and sets the favorite icon. When the load
 * finishes, updateView(Object) stores yellowPageModel and fills the views. Until then every
 * guarded click handler does nothing. The buttons open related screens, subscribe, toggle the
 * local favorite on a worker thread, or feed the inherited share dialog through the set* overrides
 * at the end.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.helper.FavorServiceHelper;
import com.zalrorix.b2b.menhu3.service.model.YellowPageDetailModel;
import com.zalrorix.b2b.menhu3.service.net.SubscriptionListXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.YellowDetailXmlHelper;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.b2b.menhu3.ui.view.GestureView;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 *	推广企业黄页详情界面
 */
public class NewSpreadYellowPageDetailActivity extends BaseShareActivity {
	/**
	 * Created in initShareData, called from initData; every favorite call here uses type 2 with
	 * modelId.
	 */
	protected FavorServiceHelper favorServiceHelper;
	/**
	 * Mirrors the stored favorite state. It is set in initFavorView and changes only after a favor
	 * or unFavor call succeeds, inside a runnable posted to mHandler.
	 */
	protected boolean isFavor;
	/**
	 * Bound to content_frame; any gesture it reports closes the activity.
	 */
	protected GestureView gestureView;
	/**
	 * Intent extra key for the company id, read as a long; when the extra is missing, modelId
	 * becomes 0.
	 */
	public static final String ENTER_ID = "enterModel";
	private ImageButton backBtn;
	private Button favorBtn;
	/**
	 * Points first to the detail load task, then to the subscribe task once doSub replaces it.
	 */
	private DataXmlAsyncTask dataAsyncTask;
	private DataAsyncTaskPool dataPool;
	/**
	 * doSub replaces this with a helper whose postExecute calls backData, so later results no
	 * longer reach updateView.
	 */
	private DataServiceHelper dataServiceHelper;
	/**
	 * Null until a non-error detail result arrives; the click handlers and share overrides read
	 * it.
	 */
	private YellowPageDetailModel yellowPageModel;
	private long modelId;
	private YellowDetailXmlHelper xmlHelper;
	private TextView enterName;
	private TextView enterCategory;
	private TextView enterTel;
	private TextView enterAdd;
	private ImageView enterImg;
	/**
	 * Shown in each helper's preExecute and dismissed in updateView(Object) or backData.
	 */
	private LoadingDialog myDialog;
	/**
	 * Mode value passed to SubscriptionListXmlHelper.update for the subscribe request.
	 */
	private final int mode_do_sub = 2;

	private ViewGroup websiteLayout;
	private ViewGroup downloadAppLayout;
	private TextView enterWebsite;
	private View imgLine;
	/**
	 * Stays in its layout state unless the loaded model has a non-empty download URL.
	 */
	private View downloadUrlText;

	@Override
	protected void initData() {
		super.initData();
		// With no extra the id is 0, and that 0 is still used for the load and the favorite
		// lookup.
		modelId = getIntent().getLongExtra(ENTER_ID, 0);
		xmlHelper = new YellowDetailXmlHelper(getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		// Loading callbacks: preExecute shows myDialog, doInBackground returns null, and
		// postExecute passes the task result to updateView(Object).
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				myDialog.show();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				updateView(result);
			}
		};
		// Must run here because initViews calls initFavorView, which needs favorServiceHelper.
		initShareData();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.new_spread_yellow_page_detail_activity);
		backBtn = (ImageButton) findViewById(resourceUtil
				.getViewId("menu_left_btn"));
		favorBtn = (Button) findViewById(resourceUtil.getViewId("favor_btn"));
		enterImg = (ImageView) findViewById(resourceUtil.getViewId("enter_img"));
		enterName = (TextView) findViewById(resourceUtil
				.getViewId("enter_name_text"));
		enterCategory = (TextView) findViewById(resourceUtil
				.getViewId("enter_category_content_text"));
		enterTel = (TextView) findViewById(resourceUtil
				.getViewId("enter_tel_content_text"));
		enterAdd = (TextView) findViewById(resourceUtil
				.getViewId("enter_address_content_text"));
		imgLine = findViewById(resourceUtil.getViewId("line_img5"));
		downloadUrlText = findViewById(resourceUtil
				.getViewId("download_url_text"));

		// The same "member_18000" check gates the address click that opens MyMapActivity, so the
		// arrow appears only where the address is clickable.
		if (ResourceUtil.getInstance(getApplicationContext())
				.getString("merber_version").equals("member_18000")) {
			enterAdd.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					resourceUtil.getDrawableId("arror"), 0);
		}
		gestureView = (GestureView) findViewById(resourceUtil
				.getViewId("content_frame"));
		gestureView.setOnGestureListener(new GestureView.OnGestureListener() {

			@Override
			public void onGesture() {
				finish();
			}
		});
		myDialog = new LoadingDialog(this,
				resourceUtil.getStyleId("my_dialog"));
		// Touches outside cannot close the dialog; the key listener below lets only the back key
		// cancel it.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				// Returning true consumes every key while the dialog shows, so no other key
				// reaches the activity.
				return true;
			}
		});

		// The dialog is created above before the task is executed, because the task's preExecute
		// calls myDialog.show().
		xmlHelper.updateData(modelId);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask);
		initFavorView();

		// 初始化网站跟应用下载
		websiteLayout = (ViewGroup) findViewById(R.id.rl_yellow_detail_website_content);
		enterWebsite = (TextView) findViewById(R.id.enter_website_content_text);
		downloadAppLayout = (ViewGroup) findViewById(R.id.rl_yellow_detail_download_content);

	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Dials only once a valid model has a non-empty telephone.
		enterTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != yellowPageModel && !yellowPageModel.isError()
						&& !TextUtils.isEmpty(yellowPageModel.getTelephone())) {
					SystemIntentUtil.gotoTel(getApplicationContext(),
							yellowPageModel.getTelephone());
				}
			}
		});

		// 推广企业介绍
		findViewById(R.id.tv_sparead_company).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != yellowPageModel && !yellowPageModel.isError()) {
							// For type "new" the content is passed as "detailUrl" to
							// NewYellowPageIntroActivity; any other type passes it as "enterDesc"
							// to YellowPageIntroActivity.
							if(yellowPageModel.getType().equals("new")){
								Intent intent = new Intent(
										NewSpreadYellowPageDetailActivity.this,
										NewYellowPageIntroActivity.class);
								intent.putExtra("detailUrl", yellowPageModel.getContent());
								startActivity(intent);
							}else{
								Intent intent = new Intent(
										NewSpreadYellowPageDetailActivity.this,
										YellowPageIntroActivity.class);
								intent.putExtra("enterDesc", yellowPageModel.getContent());
								startActivity(intent);
							}
						}
					}
				});
		// 分享
		findViewById(R.id.tv_sparead_share).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != yellowPageModel && !yellowPageModel.isError()) {
							NewSpreadYellowPageDetailActivity.this.showShareDialog();
						}
					}
				});
		
		// 产品推广
		findViewById(R.id.tv_sparead_product).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != yellowPageModel && !yellowPageModel.isError()) {
							// Both branches open ContentActivity with modelId; isCate only picks
							// fromType 11 over 12.
							if(yellowPageModel.isCate()){
								Intent intent = new Intent(NewSpreadYellowPageDetailActivity.this, ContentActivity.class);
								intent.putExtra("fromId", modelId);
								intent.putExtra("fromType", 11);
								startActivity(intent);
							}else{
								Intent intent = new Intent(NewSpreadYellowPageDetailActivity.this, ContentActivity.class);
								intent.putExtra("fromId", modelId);
								intent.putExtra("fromType", 12);
								startActivity(intent);
							}
						}
					}
				});
		
		// 必备信息
		findViewById(R.id.tv_sparead_supply).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != yellowPageModel && !yellowPageModel.isError()) {
							Intent intent = new Intent(
									NewSpreadYellowPageDetailActivity.this,
									ContentActivity.class);
							intent.putExtra("fromId", modelId);
							// fromType 5 selects the content kind ContentActivity shows for this
							// company.
							intent.putExtra("fromType", 5);
							startActivity(intent);
						}
					}
				});

		
		// 招商加盟
		findViewById(R.id.tv_sparead_invite).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != yellowPageModel && !yellowPageModel.isError()) {
							Intent intent = new Intent(
									NewSpreadYellowPageDetailActivity.this,
									ContentActivity.class);
							intent.putExtra("fromId", modelId);
							// Same launch as above with fromType 14.
							intent.putExtra("fromType", 14);
							startActivity(intent);
						}
					}
				});
		
		// 订阅
		findViewById(R.id.tv_sparead_subscribe).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != yellowPageModel && !yellowPageModel.isError()) {
							// Without a login it warns and opens the login screen without
							// subscribing; the user must tap again after logging in.
							if (!LoginUtil
									.isLogin(getApplicationContext())) {
								ToastUtil
										.warnMessageById(
												getApplicationContext(),
												"no_login_warn");
								LoginUtil
										.startLoginActivity(NewSpreadYellowPageDetailActivity.this);
							} else {
								doSub();
							}
						}
					}
				});
		enterAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != yellowPageModel && !yellowPageModel.isError()) {
					if (ResourceUtil.getInstance(getApplicationContext())
							.getString("merber_version").equals("member_18000")) {
						Intent intent = new Intent(
								NewSpreadYellowPageDetailActivity.this,
								MyMapActivity.class);
						// The model goes to MyMapActivity through the application object rather
						// than through intent extras.
						application.setModel(yellowPageModel
								.convertModel(modelId));
						startActivity(intent);
					}
				}
			}
		});

		// Opens the company website in CompanyWebActivity, passing the model's website as "url".
		websiteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = yellowPageModel.getWebSite();
				Intent i = new Intent(NewSpreadYellowPageDetailActivity.this,
						CompanyWebActivity.class);
				i.putExtra("url", url);
				startActivity(i);
			}
		});

		// Hands the model's download URL to the system browser helper.
		downloadAppLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = yellowPageModel.getDownloadUrl();
				SystemIntentUtil.openBrowser(NewSpreadYellowPageDetailActivity.this, url);
			}
		});

		initFavorActions();
	}

	/**
	 * Subscribes the company: the request map has a single entry, "enter_id", holding modelId as a
	 * string. The shared helper and task fields are replaced, so the result is routed to backData.
	 */
	private void doSub() {
		SubscriptionListXmlHelper xmlHelper = new SubscriptionListXmlHelper(
				getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		map.put("enter_id", modelId + "");
		xmlHelper.update(mode_do_sub, map);
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				myDialog.show();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				backData(result);
			}
		};
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				xmlHelper);
		// The extra argument 1 is passed to the pool unchanged.
		dataPool.execute(dataAsyncTask, 1);
	}

	/**
	 * Handles the subscribe result. A null result is ignored silently, with no toast. An
	 * ErrorModel is converted by error code and a BaseModel with isError by its message. On
	 * success, only a LoginResult produces a toast, showing its own message.
	 */
	private void backData(Object result) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (result != null) {
			if (result instanceof ErrorModel) {
				ErrorModel error = (ErrorModel) result;
				ToastUtil
						.warnMessageByStr(
								getApplicationContext(),
								ErrorCodeUtil.convertErrorCode(
										getApplicationContext(),
										error.getErrorCode()));
			} else {
				BaseModel base = (BaseModel) result;
				if (base.isError()) {
					ToastUtil
							.warnMessageByStr(
									getApplicationContext(),
									ErrorCodeUtil.convertErrorCode(
											getApplicationContext(),
											base.getMsg()));
				} else {
					if (result instanceof LoginResult) {
						LoginResult loginResult = (LoginResult) result;
						Toast.makeText(this, loginResult.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
	}

	/**
	 * Handles the detail load result. A null result shows "load_data_fail". Error models are
	 * converted to a toast as in backData. Any other result is cast to YellowPageDetailModel and
	 * rendered.
	 */
	private void updateView(Object result) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (result == null) {
			ToastUtil
			.warnMessageById(getApplicationContext(),
					"load_data_fail");
		} else {
			if (result instanceof ErrorModel) {
				ErrorModel error = (ErrorModel) result;
				ToastUtil
					.warnMessageByStr(
							getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(
									getApplicationContext(),
									error.getErrorCode()));
			} else {
				BaseModel base = (BaseModel) result;
				if (base.isError()) {
					ToastUtil
						.warnMessageByStr(
								getApplicationContext(),
								ErrorCodeUtil.convertErrorCode(
										getApplicationContext(),
										base.getMsg()));
				} else {
					// From here on the guarded click handlers act, since yellowPageModel is
					// non-null.
					yellowPageModel = (YellowPageDetailModel) result;
					updateView();
				}
			}
		}

	}

	
	/**
	 * Fills the views from yellowPageModel. The website row and the download row are hidden when
	 * their URL is null or empty; otherwise they are shown, and the website text is set.
	 */
	private void updateView() {
		enterName.setText(yellowPageModel.getEnterName());
		enterCategory.setText(yellowPageModel.getCategory());
		enterTel.setText(yellowPageModel.getTelephone());
		enterAdd.setText(yellowPageModel.getAddress());

		String webSite = yellowPageModel.getWebSite();
		if (TextUtils.isEmpty(webSite)) {
			websiteLayout.setVisibility(View.GONE);
		} else {
			websiteLayout.setVisibility(View.VISIBLE);
			enterWebsite.setText(webSite);
		}

		String downloadUrl = yellowPageModel.getDownloadUrl();
		downloadAppLayout.setVisibility(TextUtils.isEmpty(downloadUrl) ? View.GONE
				: View.VISIBLE);

		// Kept in a field so onDestroy can ask the loader to recycle the bitmap stored under TAG
		// and this URL.
		url = yellowPageModel.getImgUrl();

		AsyncTaskLoaderImage.getInstance(getApplicationContext()).loadAsync(
				TAG, url, new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap, String imageUrl) {
						// The view change is posted to mHandler, which is created with the
						// activity, so it runs on that thread's looper rather than in the loader's
						// callback.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// A recycled or null bitmap is skipped. If the activity is
								// finishing, the bitmap is recycled instead of shown.
								if (null != bitmap && !bitmap.isRecycled()) {
									if (!NewSpreadYellowPageDetailActivity.this
											.isFinishing()) {
										// Fades from a transparent layer to the bitmap over 300
										// ms.
										TransitionDrawable td = new TransitionDrawable(
												new Drawable[] {
														new ColorDrawable(
																android.R.color.transparent),
														new BitmapDrawable(
																getResources(),
																bitmap) });
										enterImg.setImageDrawable(td);
										td.startTransition(300);
									}else{
										bitmap.recycle();
									}
									
								}
							}
						});
					}
				});

		// Called only after yellowPageModel is set, because the share overrides below read it.
		initShareViews();
		
		
		// The URL is stored as the view tag, and the click reads it back. If no activity can
		// handle ACTION_VIEW for it, the exception becomes a "download_fail" toast.
		if (yellowPageModel.getDownloadUrl() != null
				&& !yellowPageModel.getDownloadUrl().equals("")) {
			imgLine.setVisibility(View.VISIBLE);
			downloadUrlText.setVisibility(View.VISIBLE);
			downloadUrlText.setTag(yellowPageModel.getDownloadUrl());
			downloadUrlText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = v.getTag().toString();
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						ToastUtil.warnMessageById(getApplicationContext(),
								"download_fail");
					}
				}
			});
		}
	}

	/**
	 * Image URL of the loaded model; it stays null if the load never succeeded.
	 */
	private String url;
	/**
	 * Created when the activity is constructed; background work posts its view updates here.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Releases the cached bitmap for this screen's TAG and image URL.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AsyncTaskLoaderImage.getInstance(getApplicationContext()).
						recycleBitmap(TAG, url);
	};

	// 收藏
	private void initFavorView() {
		// Reads the stored state for type 2 and modelId: "favor_p" marks a favorite and "favor_n"
		// marks none.
		isFavor = favorServiceHelper.isFavor(2, modelId);
		if (isFavor) {
			favorBtn.setCompoundDrawablesWithIntrinsicBounds(
					resourceUtil.getDrawableId("favor_p"), 0, 0, 0);
		} else {
			favorBtn.setCompoundDrawablesWithIntrinsicBounds(
					resourceUtil.getDrawableId("favor_n"), 0, 0, 0);
		}
	}

	/**
	 * Toggles the favorite after the same model guard and login check as subscribe. Storage calls
	 * run on a new thread. The result is posted to mHandler, which updates isFavor and the icon
	 * only on success and shows a toast either way.
	 */
	private void initFavorActions() {
		favorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != yellowPageModel && !yellowPageModel.isError()) {
					if (!LoginUtil
							.isLogin(getApplicationContext())) {
						ToastUtil
								.warnMessageById(
										getApplicationContext(),
										"no_login_warn");
						LoginUtil
								.startLoginActivity(NewSpreadYellowPageDetailActivity.this);
					} else if (!isFavor) {
						new Thread() {
							public void run() {
								// The detail model is converted for modelId and stored as a JSON
								// string with the favorite.
								Gson gson = new Gson();
								final boolean isFavorSucc = favorServiceHelper
										.favor(2,
												modelId,
												gson.toJson(yellowPageModel
														.convertDetailModel(modelId)));
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										if (isFavorSucc) {
											ToastUtil
													.warnMessageById(
															getApplicationContext(),
															"favor_succ");
											isFavor = true;
											favorBtn.setCompoundDrawablesWithIntrinsicBounds(
													resourceUtil
															.getDrawableId("favor_p"),
													0, 0, 0);

										} else {
											ToastUtil
													.warnMessageById(
															getApplicationContext(),
															"favor_fail");
										}
									}
								});
							};
						}.start();

					} else {
						// Removal needs only the type and id, with no model data.
						new Thread() {
							public void run() {
								final boolean unFavorSucc = favorServiceHelper
										.unFavor(2, modelId);
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										if (unFavorSucc) {
											ToastUtil
													.warnMessageById(
															getApplicationContext(),
															"un_favor_succ");
											isFavor = false;
											favorBtn.setCompoundDrawablesWithIntrinsicBounds(
													resourceUtil
															.getDrawableId("favor_n"),
													0, 0, 0);

										} else {
											ToastUtil
													.warnMessageById(
															getApplicationContext(),
															"un_favor_fail");
										}
									}
								});
							};
						}.start();
					}
				}
			}
		});
	}

	// 分享
	private void initShareData() {
		// Also needed by initFavorView during initViews, not only for sharing.
		favorServiceHelper = new FavorServiceHelper(getApplicationContext());
	}

	/**
	 * Fills the "share_enter_url" string with the app name and the company name, then appends the
	 * "download_app_url" string.
	 */
	@Override
	protected String setDefaultShareContent() {
		return StringBundleUtil.resolveString(resourceUtil.getStringId("share_enter_url"),
				new String[] {
						AppUtil.getAppName(getApplicationContext()),
						yellowPageModel.getEnterName() },
				getApplicationContext())
				+ resourceUtil.getString("download_app_url");
	}

	/**
	 * This and the other share overrides read yellowPageModel, so they need a loaded model; the
	 * share button checks for one.
	 */
	@Override
	protected String setTitle() {
		return yellowPageModel.getEnterName();
	}

	@Override
	protected String setShareUrl() {
		// The share URL comes directly from the loaded model.
		return yellowPageModel.getShareUrl();
	}

	@Override
	protected String setDetail() {
		// The model's content field, the same value the intro screens receive.
		return yellowPageModel.getContent();
	}
}
