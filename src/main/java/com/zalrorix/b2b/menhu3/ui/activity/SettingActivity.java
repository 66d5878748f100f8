/*
 * Settings screen for binding and unbinding Sina Weibo and Tencent accounts, clearing the cache
 * and checking for updates. The share state and helpers (sinaShareUtil, tencent, manager,
 * canSinaAuthorize, canAuthorizeTecent) come from BaseShareActivity. Each account row either
 * starts authorization or removes the binding, then redraws its right-hand icon. onResume and both
 * auth-success callbacks recheck both accounts, so the icons stay current after leaving the screen
 * to authorize. Cache clearing runs on a worker thread and posts its result back through mHandler.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.UpdateModel;
import com.zalrorix.android.service.helper.CacheHelper;
import com.zalrorix.android.service.helper.UpdateImplHelper;
import com.zalrorix.android.service.helper.UpdateOSServiceHelper;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.probar.MyProgressBar;

public class SettingActivity extends BaseShareActivity {
	private ImageButton backBtn;
	
	private TextView bundleSinaBtn;
	
	private TextView bundleTecentBtn;
	
	private ImageView line;
	
	private RelativeLayout cacheBox;
	private ImageView cacheImg;
	private MyProgressBar cachePro;
	
	private TextView updateBox;
	
	/**
	 * Created with the activity on the main thread, so runnables posted here update views on the
	 * main thread.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		checkSinaStatus();
		checkTecentStatus();
	}


	@Override
	protected void initViews() {
		// The layout is set before the lookups below, since findViewById needs the inflated
		// layout.
		setContentView(resourceUtil.getLayoutId("setting_activity"));
		super.initViews();
		bundleSinaBtn = (TextView) findViewById(resourceUtil.getViewId("setting_sina_text"));
		bundleTecentBtn = (TextView) findViewById(resourceUtil.getViewId("setting_tecent_text"));
		backBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_left_btn"));
		line = (ImageView) findViewById(resourceUtil.getViewId("line_img2"));
	
		cacheBox = (RelativeLayout) findViewById(resourceUtil.getViewId("setting_clear_cache_box"));
		cacheImg = (ImageView) findViewById(resourceUtil.getViewId("setting_clear_cache_arror"));
		cachePro = (MyProgressBar) findViewById(resourceUtil.getViewId("setting_clear_cache_pro"));
		updateBox = (TextView) findViewById(resourceUtil.getViewId("setting_upgrade_text"));
		
		// With no weibo_sina_key resource, the Sina row and its divider line are hidden.
		if (TextUtils.isEmpty(resourceUtil.getString("weibo_sina_key"))) {
			bundleSinaBtn.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			bundleSinaBtn.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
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
		
		bundleSinaBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// canSinaAuthorize being true means no account is bound yet, so it starts
				// authorization; otherwise it logs out, redraws the icon and toasts.
				if (!canSinaAuthorize()) {
		        	sinaShareUtil.loginOutSina();
					checkSinaStatus();
					ToastUtil.warnMessageById(getApplicationContext(), "setting_canel_sina");
		        } else {
				    authorizedSina();
		        }
			}
		});
		
		bundleTecentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tencent uses single sign-on when supported and the web flow otherwise; when
				// already bound, manager.clearDB() is the unbind step.
				if (canAuthorizeTecent()) {
					if (tencent.isSupportSSO()) {
						tencent.authSSO();
					} else { 
						tencent.auth();
					}
				} else {
					manager.clearDB();
					checkTecentStatus();
					ToastUtil.warnMessageById(getApplicationContext(), "setting_canel_tecent");
				}
			}
		});
		
		cacheBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arrow is hidden and the progress bar shown while clearing runs; both are
				// restored in the posted runnable.
				cacheImg.setVisibility(View.GONE);
				cachePro.show();
				new Thread() {
					@Override
					public void run() {
						// clearCache runs off the UI thread; its boolean result is posted back so
						// the views and toast are handled on the main thread.
						final boolean isSucc = CacheHelper
								.clearCache(getApplicationContext());
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								cacheImg.setVisibility(View.VISIBLE);
								cachePro.hide();
								if (isSucc) {
									ToastUtil.warnMessageById(getApplicationContext(), "clear_cache_succ");
								} else {
									ToastUtil.warnMessageById(getApplicationContext(), "clear_cache_fail");
								}
							}
						});
					}
				}.start();
			}
		});
		
		updateBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateOSServiceHelper.checkUpdate(SettingActivity.this, resourceUtil.getString("appid"), resourceUtil.getString("companyid"), resourceUtil.getString("packageType"), resourceUtil.getString("sort"), new UpdateImplHelper() {

					@Override
					public void onPreExecute() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.warnMessageById(getApplicationContext(), "update_pre");
							}
						});
					}

					@Override
					public void onPostExecute(Object object) {
						// A null result or an ErrorModel is treated as a failed check and shows
						// connection_fail.
						if (object == null || object instanceof ErrorModel) {
							ToastUtil.warnMessageById(getApplicationContext(), "connection_fail");
						} else {
							final UpdateModel updateModel = (UpdateModel) object;
							// Only a "no update" answer shows update_post; an available update
							// shows no toast here.
							if(!updateModel.isUpdate()){
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.warnMessageById(getApplicationContext(), "update_post");
									}
								});
							}
						}
					}
					
				});
			}
		});
	}
	
	@Override
	protected void sinaAuthSucc(Bundle values) {
		super.sinaAuthSucc(values);
		// The base handling runs first, then the icon is redrawn with the new state.
		checkSinaStatus();
	}
	
	@Override
	protected void tecentAuthSucc() {
		checkTecentStatus();
	}
	
	private void checkSinaStatus() {
    	// close_icon marks an unbound account and open_icon a bound one.
    	if (canSinaAuthorize()) {
    		bundleSinaBtn.setCompoundDrawablesWithIntrinsicBounds(resourceUtil.getDrawableId("sina_icon"), 0, resourceUtil.getDrawableId("close_icon"), 0);
    	} else {
    		LogUtil.i("", "bundleSinaBtn" +bundleSinaBtn);
    		bundleSinaBtn.setCompoundDrawablesWithIntrinsicBounds(resourceUtil.getDrawableId("sina_icon"), 0, resourceUtil.getDrawableId("open_icon"), 0);
    	}
    }	
	private void checkTecentStatus() {
    	if (canAuthorizeTecent()) {
    		bundleTecentBtn.setCompoundDrawablesWithIntrinsicBounds(resourceUtil.getDrawableId("tecent_icon"), 0, resourceUtil.getDrawableId("close_icon"), 0);
    	} else {
    		bundleTecentBtn.setCompoundDrawablesWithIntrinsicBounds(resourceUtil.getDrawableId("tecent_icon"), 0, resourceUtil.getDrawableId("open_icon"), 0);
    	}
    }
    
    /**
     * Returns null, unlike the empty strings from the other share overrides.
     */
    @Override
	protected String setDefaultShareContent() {
		return null;
	}
    
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back and finish both play the same exit animation.
		overridePendingTransition(
				resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(
				resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}


	@Override
	protected String setTitle() {
		return "";
	}


	@Override
	protected String setShareUrl() {
		return "";
	}


	@Override
	protected String setDetail() {
		return "";
	}
	

}
