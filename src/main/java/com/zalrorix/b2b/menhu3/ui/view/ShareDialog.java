/*
 * Builds a share menu dialog that offers Sina and Tecent posting through two WriteContentDialog
 * instances, plus SMS, email and two Weixin targets. The data-taking constructor stores the text
 * pieces. onCreate then turns them into one shareText, creates both write dialogs up front, hides
 * grid items whose platform key string is empty, and wires every button. Each button closes this
 * dialog first, then shows a full-width write dialog, posts an SMS or email intent 30 ms later, or
 * sends a web page through the host activity's WeixinUtil. When shareUrl is empty, each target
 * falls back to defaultContent or fixed text and the download_app_url resource.
 */
package com.zalrorix.b2b.menhu3.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.widget.gridview.CustomGridLayout;
import com.zalrorix.b2b.menhu3.ui.activity.BaseShareActivity;
import com.zalrorix.b2b.menhu3.ui.activity.NewCricleActivity;
import com.zalrorix.portals_package3507.R;
import com.zalrorix.share.weixin.util.WeixinUtil;

public class ShareDialog extends Dialog{
	
	/**
	 * Bound to the thread that constructs the dialog; the SMS and email handlers use it to run
	 * their intents after a short delay.
	 */
	private Handler mHandler = new Handler();
	
	private Context context;
	private Button sinaBtn;
	private Button tecentBtn;
	private Button emailBtn;
	private Button messageBtn;
	private Button cancelBtn;
	private Button weixinBtn;
	private Button weixinFriendBut;
	private CustomGridLayout mFixedGridLayout;
	
	private String defaultContent;
	private String title;
	private String shareUrl;
	private String detail;

	
	private String shareText;
	
	private WriteContentDialog.ShareClickListener shareClickListener; 

	private WriteContentDialog sinaWriteDialog;
	private WriteContentDialog tecentWriteDialog;
	
	private ResourceUtil resourceUtil;
	
	/**
	 * Chooses cricle_share_string over share_string and decides which activity class the context
	 * is cast to. It also decides whether the Weixin titles drop the bracketed app-name prefix.
	 */
	private boolean fromCricle;
	
	/**
	 * Leaves defaultContent, title, detail, shareUrl and the listener null and fromCricle false;
	 * only the eight-argument constructor fills them.
	 */
	public ShareDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * context must be an Activity, namely NewCricleActivity when fromCricle is true and
	 * BaseShareActivity otherwise, because the Sina, Tecent and Weixin handlers cast it to those
	 * types.
	 */
	public ShareDialog(Context context, int theme,String defaultContent,String title,String detail,String shareUrl,boolean fromCricle,WriteContentDialog.ShareClickListener shareClickListener) {
		super(context, theme);
		this.context = context;
		this.defaultContent = defaultContent;
		this.title = title;
		this.shareUrl = shareUrl;
		this.detail=detail;
		this.fromCricle = fromCricle;
		this.shareClickListener = shareClickListener;
	}
	
	public ShareDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		resourceUtil = ResourceUtil.getInstance(getContext().getApplicationContext());
		
		setContentView(resourceUtil.getLayoutId("industy_info_share_dialog"));
		
		cancelBtn = (Button) findViewById(resourceUtil.getViewId("share_cancel_btn"));
		
		// The template gets the app name and title substituted, and shareUrl is concatenated
		// directly after the resolved text with no separator.
		if(fromCricle) {
			shareText = StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_share_string"),
					new String[]{AppUtil.getAppName(context), title}, context) + shareUrl;
		}else{
			shareText = StringBundleUtil.resolveString(resourceUtil.getStringId("share_string"),
					new String[]{AppUtil.getAppName(context), title}, context) + shareUrl;
		}
		
		// Both write dialogs are built here, before any click, so their windows can be configured
		// below. A null or empty shareUrl makes them start from defaultContent instead of
		// shareText.
		if(TextUtils.isEmpty(shareUrl)){
			sinaWriteDialog = new WriteContentDialog(context, resourceUtil.getStyleId("tool_dialog")
					, resourceUtil.getString("share_sina_title"),defaultContent
					, WriteContentDialog.ShareType.SHARE_BY_SINA);
	
			tecentWriteDialog = new WriteContentDialog(context, resourceUtil.getStyleId("tool_dialog")
					, resourceUtil.getString("share_tecent_title"), defaultContent
					, WriteContentDialog.ShareType.SHARE_BY_TECENT);
		}else {
			sinaWriteDialog = new WriteContentDialog(context, resourceUtil.getStyleId("tool_dialog")
					, resourceUtil.getString("share_sina_title"), shareText
					, WriteContentDialog.ShareType.SHARE_BY_SINA);
	
			tecentWriteDialog = new WriteContentDialog(context, resourceUtil.getStyleId("tool_dialog")
					, resourceUtil.getString("share_tecent_title"), shareText
					, WriteContentDialog.ShareType.SHARE_BY_TECENT);
		}
		// Both write dialogs report to the same listener passed in by the caller, and each can be
		// closed with back.
		sinaWriteDialog.setShareClickListener(shareClickListener);
		sinaWriteDialog.setCancelable(true);
		tecentWriteDialog.setShareClickListener(shareClickListener);
		tecentWriteDialog.setCancelable(true);
		
		sinaBtn = (Button) findViewById(resourceUtil.getViewId("share_sina_btn"));
		
		tecentBtn = (Button) findViewById(resourceUtil.getViewId("share_tecent_btn"));
		
		messageBtn = (Button) findViewById(resourceUtil.getViewId("share_message_btn"));
		
		emailBtn = (Button) findViewById(resourceUtil.getViewId("share_email_btn"));
		
		weixinBtn=(Button) findViewById(R.id.weixin_btn);
		weixinFriendBut = (Button) findViewById(R.id.weixin_friend_btn);
		mFixedGridLayout=(CustomGridLayout) findViewById(R.id.my_grid_layout);
		// Grid item 0 is hidden when the weibo_sina_key string resource is empty and shown
		// otherwise. Items 4 and 5 follow weixin_key the same way.
		if (TextUtils.isEmpty(context.getResources().getString(
				R.string.weibo_sina_key))) {
			mFixedGridLayout.setGirdItemGone(0);
		} else {
			mFixedGridLayout.setGirdItemVisible(0);
		}
		if (TextUtils.isEmpty(context.getResources().getString(
				R.string.weixin_key))) {
			mFixedGridLayout.setGirdItemGone(4);
			mFixedGridLayout.setGirdItemGone(5);
		} else {
			mFixedGridLayout.setGirdItemVisible(4);
			mFixedGridLayout.setGirdItemVisible(5);
		}
		// Both write dialogs slide in at the bottom using the dialog_style animation; their width
		// is set only when they are shown.
		Window sinaWriteWindow = sinaWriteDialog.getWindow();
		sinaWriteWindow.setGravity(Gravity.BOTTOM);
		sinaWriteWindow.setWindowAnimations(
				resourceUtil.getStyleId("dialog_style"));
		
		Window tecentWriteWindow = tecentWriteDialog.getWindow();
		tecentWriteWindow.setGravity(Gravity.BOTTOM);
		tecentWriteWindow.setWindowAnimations(
				resourceUtil.getStyleId("dialog_style"));
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShareDialog.this.dismiss();
			}
		});
		
		sinaBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses cancel() rather than dismiss(), so any OnCancelListener registered on this
				// dialog runs before the write dialog opens.
				ShareDialog.this.cancel();
				sinaWriteDialog.show();
				WindowManager windowManager = ((Activity)ShareDialog.this.context).getWindowManager();
				  Display display = windowManager
	                	.getDefaultDisplay();
				// The width is applied after show(), stretching the write dialog to the default
				// display's full pixel width.
				WindowManager.LayoutParams lp = sinaWriteDialog.getWindow().getAttributes();
				lp.width = display.getWidth();
				sinaWriteDialog.getWindow().setAttributes(lp);
			}
		});
		
		tecentBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same sequence as the Sina button: cancel this dialog, show the Tecent write
				// dialog, then widen it to the display width.
				ShareDialog.this.cancel();
				
				tecentWriteDialog.show();
				WindowManager windowManager = ((Activity)ShareDialog.this.context)
						.getWindowManager();
				  Display display = windowManager
	                	.getDefaultDisplay();
				WindowManager.LayoutParams lp = tecentWriteDialog.getWindow()
						.getAttributes();
				lp.width = display.getWidth();
				tecentWriteDialog.getWindow().setAttributes(lp);
			}
		});
		
		messageBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// The dismiss takes effect at once, while the SMS intent is posted 30 ms later
				// through mHandler, so it starts after this click handler has returned. The
				// recipient argument is always an empty string.
				ShareDialog.this.dismiss();
				
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(TextUtils.isEmpty(shareUrl)){
							SystemIntentUtil.goSMS(ShareDialog.this.context, "", defaultContent);
						}else{
							SystemIntentUtil.goSMS(ShareDialog.this.context, "", shareText);
						}	
					}
				}, 30);
				
			}
		});
		
		emailBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ShareDialog.this.dismiss();
				
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// With no URL, defaultContent is passed for both arguments. With a URL,
						// shareText replaces only the first argument.
						if(TextUtils.isEmpty(shareUrl)){
							SystemIntentUtil.goEmail(ShareDialog.this.context, defaultContent, defaultContent);
						}else{
							SystemIntentUtil.goEmail(ShareDialog.this.context, shareText, defaultContent);
						}
					}
				}, 30);
				
			}
		});
		
		weixinBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				ShareDialog.this.dismiss();
				
				
				// On the fromCricle path the Weixin title is the app name alone. Otherwise it is
				// "[" + app name + "]" + title; for example, app "Foo" and title "Bar" give
				// "[Foo]Bar".
				if(fromCricle) {
					NewCricleActivity activity = (NewCricleActivity)ShareDialog.this.context;
					WeixinUtil weixinUtil = activity.getWeixinUtil();
					
					// Without a URL, a fixed Chinese description and the download_app_url resource
					// replace detail and shareUrl; the icon drawable is the same in every case.
					if(TextUtils.isEmpty(shareUrl)){
						weixinUtil.sendWeb(activity,AppUtil.getAppName( getContext()) ,"很不错哦，分享给你快快来看哈~~",
								com.zalrorix.base.android.R.drawable.icon,resourceUtil.getString("download_app_url"), false);
					}else{
						weixinUtil.sendWeb(activity,AppUtil.getAppName( getContext()) ,detail,
								com.zalrorix.base.android.R.drawable.icon,shareUrl, false);
					}
				}else {
					BaseShareActivity activity = (BaseShareActivity) ShareDialog.this.context;
					
					WeixinUtil weixinUtil = activity.getWeixinUtil();
					
					// Same fallback as the fromCricle branch, differing only in the bracketed
					// title and the BaseShareActivity cast.
					if(TextUtils.isEmpty(shareUrl)){
						weixinUtil.sendWeb(activity,"["+AppUtil.getAppName( getContext())+"]"+title ,"很不错哦，分享给你快快来看哈~~",
								com.zalrorix.base.android.R.drawable.icon,resourceUtil.getString("download_app_url"), false);
					}else{
						weixinUtil.sendWeb(activity,"["+AppUtil.getAppName( getContext())+"]"+title ,detail,
								com.zalrorix.base.android.R.drawable.icon,shareUrl, false);
					}
				}
			}
		});
		
		// Identical to the weixinBtn handler except that the last sendWeb argument is true instead
		// of false, which is the only thing that separates the two Weixin targets.
		weixinFriendBut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				ShareDialog.this.dismiss();
				
				
				if(fromCricle) {
					NewCricleActivity activity = (NewCricleActivity)ShareDialog.this.context;
					WeixinUtil weixinUtil = activity.getWeixinUtil();
					
					if(TextUtils.isEmpty(shareUrl)){
						weixinUtil.sendWeb(activity,AppUtil.getAppName( getContext()) ,"很不错哦，分享给你快快来看哈~~",
								com.zalrorix.base.android.R.drawable.icon,resourceUtil.getString("download_app_url"), true);
					}else{
						weixinUtil.sendWeb(activity,AppUtil.getAppName( getContext()) ,detail,
								com.zalrorix.base.android.R.drawable.icon,shareUrl,true);
					}
				}else {
					BaseShareActivity activity = (BaseShareActivity) ShareDialog.this.context;
					WeixinUtil weixinUtil = activity.getWeixinUtil();
					
					if(TextUtils.isEmpty(shareUrl)){
						weixinUtil.sendWeb(activity,"["+AppUtil.getAppName( getContext())+"]"+title ,"很不错哦，分享给你快快来看哈~~",
								com.zalrorix.base.android.R.drawable.icon,resourceUtil.getString("download_app_url"), true);
					}else{
						weixinUtil.sendWeb(activity,"["+AppUtil.getAppName( getContext())+"]"+title ,detail,
								com.zalrorix.base.android.R.drawable.icon,shareUrl,true);
					}
				}
			}
		});
		
		
		
	}
	
}
