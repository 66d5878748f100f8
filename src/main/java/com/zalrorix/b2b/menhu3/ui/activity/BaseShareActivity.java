/*
 * Base activity that adds sharing to Tencent Weibo, Sina and Weixin on top of BaseTecentActivity.
 * onCreate wires the ActivityObservable and runs initData, initViews and initWidgetActions.
 * initData sets up WeixinUtil, registers shareListener with tencent and builds the click listener
 * that the dialogs call. initShareViews reads the four abstract content methods once and builds
 * two bottom-anchored dialogs. showShareDialog and showWriteDialog stretch them to full screen
 * width. Forward navigation, including startActivityForResult, slides in, and back and finish
 * leave with right_out.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.api.api.bean.tencent.weibo.share.Bean_ShareResult_Tencent;
import com.zalrorix.api.api.imp.ShareContentListener;
import com.zalrorix.b2b.menhu3.ui.activity.observable.ActivityObservable;
import com.zalrorix.b2b.menhu3.ui.activity.observable.ActivityObserver;
import com.zalrorix.b2b.menhu3.ui.view.ShareDialog;
import com.zalrorix.b2b.menhu3.ui.view.WriteContentDialog;
import com.zalrorix.share.tecent.ui.activity.BaseTecentActivity;
import com.zalrorix.share.weixin.util.WeixinUtil;

public abstract class BaseShareActivity extends BaseTecentActivity {

	protected ActivityObservable observable;

	protected ShareDialog shareDialog;
	protected WriteContentDialog writeDialog;

	protected WeixinUtil weixinUtil;
	
	protected WriteContentDialog.ShareClickListener shareClickListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		observable = new ActivityObservable();
		observable.registerObserver(new ActivityObserver(this));
		observable.onCreate(savedInstanceState);

		initData();
		initViews();
		initWidgetActions();

	}

	@Override
	protected void initData() {
		// Runs first; the inherited tencent and sinaShareUtil used below must already exist.
		super.initData();
		weixinUtil = new WeixinUtil(this);
		
		// shareListener is a field initializer, so it is set during construction and is already
		// non-null here.
		tencent.setShareContentListener(shareListener);
		
		shareClickListener = new WriteContentDialog.ShareClickListener() {
			@Override
			public void shareByTecent(final String content) {
				// The Tencent send runs on a new thread so the network call does not block the
				// dialog. Its outcome arrives through shareListener.
				new Thread(){
					public void run() {
						tencent.shareText(content);
					}
				}.start();
			}
			@Override
			public void shareBySina(final String content) {
				// When canSinaAuthorize reports true, the content is not sent and authorization
				// starts instead.
				if (sinaShareUtil.canSinaAuthorize()) {
					sinaShareUtil.authorizedSina();
				} else {
					sinaShareUtil.shareContent(content);
				}
			}
			@Override
			public boolean isAuthTecent() { 
				// Reports authorized exactly when the activity's canAuthorizeTecent returns false.
				// isAuthSina below follows the same rule.
				return !BaseShareActivity.this.canAuthorizeTecent();
			}
			@Override
			public boolean isAuthSina() {
				return !BaseShareActivity.this.canSinaAuthorize();
			}
			@Override
			public void authTecent() {
				BaseShareActivity.this.authorizedTecent();
			}
			@Override
			public void authSina() {
				BaseShareActivity.this.authorizedSina();
			}
		};
	}
	@Override
	protected void initViews() {
		initShareViews();
	}

	protected void initShareViews(){
		// The title, content, detail and url are read once here, after initData. A subclass must
		// have them ready by then, and later changes do not reach the dialog.
		shareDialog = new ShareDialog(BaseShareActivity.this,resourceUtil.getStyleId("tool_dialog")
				,setDefaultShareContent(),setTitle(),setDetail(),setShareUrl(),false,shareClickListener);
		writeDialog = new WriteContentDialog(BaseShareActivity.this,resourceUtil.getStyleId("tool_dialog")
				,resourceUtil.getString("write_content_title"),null,WriteContentDialog.ShareType.SHARE_BY_NONE);
		
		shareDialog.setCancelable(true);
		writeDialog.setCancelable(true);
		
		// Both dialogs sit at the bottom edge and animate with the dialog_style window animation.
		Window window = shareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(resourceUtil.getStyleId("dialog_style")); // 添加动画
		
		Window wwindow = writeDialog.getWindow();
		wwindow.setGravity(Gravity.BOTTOM);
		wwindow.setWindowAnimations(resourceUtil.getStyleId("dialog_style")); // 添加动画
	}
	
	protected abstract String setTitle(); //分享标题
	
	protected abstract String setDefaultShareContent(); //微博分享内容
	
	protected abstract String setShareUrl();  //微信分享点击url
	
	protected abstract String setDetail(); //微信分享内容
	
	
	protected void showShareDialog(){
		shareDialog.show();
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay(); 
		// The width is set after show(), to the display width in pixels, so the dialog spans the
		// whole screen.
		WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = display.getWidth(); //设置宽度
		shareDialog.getWindow().setAttributes(lp);
	}

	protected void hideShareDialog(){
		// cancel, not dismiss, so any cancel listener on the dialog also fires.
		shareDialog.cancel();
	}

	protected void showWriteDialog(){
		writeDialog.show();
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay(); 
		WindowManager.LayoutParams lp = writeDialog.getWindow().getAttributes();
		lp.width = display.getWidth(); //设置宽度
		writeDialog.getWindow().setAttributes(lp);
	}
	protected void hideWriteDialog(){
		writeDialog.cancel();
	}
	@Override
	protected void initWidgetActions() {
		
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Unlike the other base activities, requests that expect a result also get the slide-in
		// animation.
		overridePendingTransition(resourceUtil.getAnimId("push_left_in")
				, resourceUtil.getAnimId("push_left_out"));
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(resourceUtil.getAnimId("push_left_in")
				, resourceUtil.getAnimId("push_left_out"));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back and finish both exit with right_out.
		overridePendingTransition(resourceUtil.getAnimId("press_on_in")
				, resourceUtil.getAnimId("right_out"));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in")
				, resourceUtil.getAnimId("right_out"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		observable.unregisterAll();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		observable.onSaveInstanceState(outState);
	}
	
	protected ShareContentListener shareListener = new ShareContentListener() {
		@Override
		public void OnError(String error) {
			ToastUtil.warnMessageById(getApplicationContext(), "tecent_send_fail");
		}
		
		@Override
		public void OnShareResult(Bean_ShareResult_Tencent bean_ShareResult_Tencent) {
			// Only an error code of 10 counts as success; every other code shows the failure
			// toast.
			if(bean_ShareResult_Tencent.getErrCode()==10){
				ToastUtil.warnMessageById(getApplicationContext(), "tecent_send_succ");
			}else{
				ToastUtil.warnMessageById(getApplicationContext(), "tecent_send_fail");
			}
		}
	};
	
	/**
	 * Exposes the WeixinUtil built in initData, so it is null before that runs.
	 */
	public WeixinUtil getWeixinUtil() {
		return weixinUtil;
	}

	
	
}
