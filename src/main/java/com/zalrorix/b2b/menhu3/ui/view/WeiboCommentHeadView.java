/*
 * Shows the header of a weibo post (text, reposted text, date, up to three pictures and comment,
 * repost and share buttons) and wires sharing of that post to Tencent and Sina weibo. The
 * constructors inflate the layout and build the share clients and listeners. initData must then
 * bind a UserWeiboModel: it builds the share dialogs, fills the views and starts the async picture
 * loads. Loaded picture URLs gather in urlMap, which is handed back to the image loader on detach
 * so it can recycle those bitmaps under the same TAG.
 */
package com.zalrorix.b2b.menhu3.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.api.api.bean.tencent.weibo.auth.Bean_AuthResult_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.share.Bean_ShareResult_Tencent;
import com.zalrorix.api.api.imp.ShareAuthorizeListener;
import com.zalrorix.api.api.imp.ShareContentListener;
import com.zalrorix.api.api.parents.SHARETYPE;
import com.zalrorix.api.tencent.weibo.api.TencentApi_Weibo;
import com.zalrorix.api.tencent.weibo.api.db.TencentManager;
import com.zalrorix.b2b.menhu3.service.model.UserWeiboModel;
import com.zalrorix.b2b.menhu3.ui.activity.ShowPicActivity;
import com.zalrorix.b2b.menhu3.ui.activity.TransmitCommentActivity;
import com.zalrorix.portals_package3507.R;
import com.zalrorix.share.sina.util.SinaShareUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboCommentHeadView extends LinearLayout{

	private View view;
	
	private TextView detail;
	private TextView date;
	private TextView post;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	protected WriteContentDialog writeDialog;
	protected ShareDialog shareDialog;
	public SinaShareUtil sinaShareUtil;
	private Context context;
	protected ResourceUtil resourceUtil;
	
	private String weiboId;
	private String TAG; 
	/**
	 * Picture URL to true for each picture whose bitmap was actually set on an ImageView; passed
	 * to recycleBooleanBitmaps on detach.
	 */
	private Map<String, Boolean> urlMap;
	private Button commentBtn;
	private Button transmitBtn;
	private Button weixinBtn;
	
	/*****************腾讯分享*************************/
	
	protected TencentManager manager ;
	protected TencentApi_Weibo tencent = null;
	protected long appid;
	protected String appSecket;
	protected String appUrl;
	/**
	 * Post detail cut to at most 70 characters plus "..."; fed to both share dialogs.
	 */
	private String shareString;
	
	protected WriteContentDialog.ShareClickListener shareClickListener;
	
	/**
	 * Set only by initData; the share dialogs and the picture click handlers read it, so they need
	 * initData to have run.
	 */
	private UserWeiboModel userWeiboModel;
	
	/*****************腾讯分享*************************/
	
	public WeiboCommentHeadView(Context context) {
		super(context);
		// initView runs before the context field is assigned, so it works through getContext() and
		// not the field.
		initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}
	
	public WeiboCommentHeadView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}
	
	private void initView(Context context){
		view = LayoutInflater.from(context).inflate(R.layout.weibo_comment_headview, this,true);
		//添加新浪微博分享
		sinaShareUtil = new SinaShareUtil(getContext());
		// Sina callbacks forward to the protected hooks below, which do nothing here.
		sinaShareUtil.setSinaShareListener(new SinaShareUtil.SinaShareListener() {
		
			@Override
			public void shareValues(Bundle arg0) {
				sinaAuthSucc(arg0);
			}
			
			@Override
			public void shareFail() {
				sinaShareFailHandle();
			}
			
			@Override
			public void shareSuccess() {
				sinaShareSuccHandle();
			}
		});
		
		resourceUtil = ResourceUtil.getInstance(getContext());
		/**************************腾讯微博分享*********************************/
		
		appid = Long.parseLong(getResources().getString(resourceUtil.getStringId("weibo_tecent_key")));
		appSecket =getResources().getString(resourceUtil.getStringId("weibo_tecent_secrect"));
		appUrl = getResources().getString(resourceUtil.getStringId("weibo_tecent_url"));
		
		manager = new TencentManager(getContext());
		// The cast requires the view to be inflated with an Activity context; showShareDialog
		// casts the same way.
		tencent = new TencentApi_Weibo(appid+"", appSecket, appUrl,(Activity) getContext());
		tencent.setShareAuthorizeListener(authListener);
		tencent.setShareContentListener(shareListener);
		
		/**************************腾讯微博分享*********************************/
		
		shareClickListener = new WriteContentDialog.ShareClickListener() {
			@Override
			public void shareByTecent(final String text) {
				// The Tencent send runs off the UI thread; its outcome arrives through
				// shareListener, which shows the toast.
				new Thread(){
					public void run() {
						tencent.shareText(text);
					};
				}.start();
				
			}
			
			@Override
			public void shareBySina(String text) {
				// When Sina still needs authorization, this starts authorization and the text is
				// not shared in this call.
				if(sinaShareUtil.canSinaAuthorize()){
					sinaShareUtil.authorizedSina();
				}else{
					sinaShareUtil.shareContent(text);
				}
			}

			@Override
			public boolean isAuthTecent() {
				// The double negation reduces to !canAuthorizeTecent(): true only when a token is
				// stored and it has not timed out.
				return !((!WeiboCommentHeadView.this.canAuthorizeTecent())?false:true);
			}

			@Override
			public boolean isAuthSina() {
				// Same reduction as above: true when canSinaAuthorize() is false.
				return !((!WeiboCommentHeadView.this.canSinaAuthorize())?false:true);
			}

			@Override
			public void authTecent() {
				WeiboCommentHeadView.this.authorizedTecent();
			}

			@Override
			public void authSina() {
				WeiboCommentHeadView.this.authorizedSina();
			}
		};
		
		initViews(view);
		
		commentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), TransmitCommentActivity.class);
				// Comment and repost both open TransmitCommentActivity; only submit_type differs,
				// 1 here and 2 for the repost button.
				intent.putExtra("submit_type", 1);
				intent.putExtra("weibo_id", weiboId);
				getContext().startActivity(intent);
			}
		});
		img1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				// initData shows img1 only when the model has at least one image, so index 0
				// exists whenever this view is visible after binding; img2 and img3 follow the
				// same rule with indexes 1 and 2.
				intent.putExtra("show_pic", (String) userWeiboModel.getImages().get(0));
				getContext().startActivity(intent);
				
			}
		});
		img2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", (String) userWeiboModel.getImages().get(1));
				getContext().startActivity(intent);
				
			}
		});
		img3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", (String) userWeiboModel.getImages().get(2));
				getContext().startActivity(intent);
				
			}
		});
		transmitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), TransmitCommentActivity.class);
				intent.putExtra("submit_type", 2);
				intent.putExtra("weibo_id", weiboId);
				getContext().startActivity(intent);
			}
		});
		weixinBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// shareDialog is created in initData, so this button works only after initData has
				// bound a model.
				showShareDialog();
			}
		});
	}
	
	
	
	/*************************腾讯分享**********************************/
	
	protected boolean canAuthorizeTecent(){
		// Authorization is needed when no access token is stored or the stored one has timed out.
		return  TextUtils.isEmpty(manager.getAccessToken())
				|| tencent.isAuthTimeOut();
	}
	
	protected void authorizedTecent(){
		// Prefers single sign-on when the Tencent client supports it, otherwise falls back to the
		// plain authorization flow.
		if(tencent.isSupportSSO()){
			tencent.authSSO();
		}else{
			tencent.auth();
		}
	}
	
	/**
	 * No-op hook; called after a successful Tencent authorization so a subclass can continue the
	 * share.
	 */
	protected void tecentAuthSucc(){
	}
	
	// 腾讯新浪微博 接口
		protected ShareContentListener shareListener = new ShareContentListener() {

			@Override
			public void OnError(String errDes) {
				ToastUtil.warnMessageById(getContext(), "tecent_send_fail");
			}

			@Override
			public void OnShareResult(Bean_ShareResult_Tencent result) {
				// Only error code 10 counts as a successful send; every other code, and OnError,
				// shows the same failure toast.
				if (result.getErrCode() == 10) {
					ToastUtil.warnMessageById(getContext(), "tecent_send_succ");
				} else {
					ToastUtil.warnMessageById(getContext(), "tecent_send_fail");
				}
			}
		};

		protected ShareAuthorizeListener authListener = new ShareAuthorizeListener() {

			@Override
			public void OnError(String errDes) {
			}

			@Override
			public void OnAuthorizeResult(Bean_AuthResult_Tencent info) {
				// Only error code 1 counts as success; the success toast is skipped on the single
				// sign-on path.
				if (info.getErrorCode() == 1) {
					if (!tencent.isSupportSSO()) {
						ToastUtil.warnMessageById(getContext(), "tecent_bundle_succ");
					}
					tecentAuthSucc();
				} else {
					ToastUtil.warnMessageById(getContext(), "tecent_bundle_fail");
				}
			}

			@Override
			public void OnAuthorizeReleaseResult(int result, SHARETYPE type) {
			}

			@Override
			public void OnAuthorizeCancelResult(SHARETYPE type) {
			}
			
		};
		/*********************腾讯分享***********************/
	
	/**************************新浪微博授权****************************/
	
	protected  boolean canSinaAuthorize(){
		// With no Sina helper, authorization is reported as still needed.
		return sinaShareUtil==null?true:sinaShareUtil.canSinaAuthorize();
	}
		
	protected  void authorizedSina(){
		if(sinaShareUtil!=null){
			sinaShareUtil.authorizedSina();	
		}
	}
	
	protected void sinaAuthSucc(Bundle values){
	}


	protected void sinaShareSuccHandle(){
	}

	protected void sinaShareFailHandle(){
	}
	/**************************新浪微博授权end****************************/
	
	protected void initShareViews(){
		
		// The share dialog gets the default share text, the truncated detail twice, the post's
		// share URL and the shared click listener, so its buttons reach the Tencent and Sina logic
		// set up in initView.
		shareDialog = new ShareDialog(getContext(), resourceUtil.getStyleId("tool_dialog"),
				setDefaultShareContent(), shareString, shareString, userWeiboModel.getShareUrl(),true,shareClickListener);

		// Unlike the share dialog, this text uses the full, untruncated post detail filled into
		// the share_string template with the app name, then the share URL.
		writeDialog = new WriteContentDialog(getContext(),
				resourceUtil.getStyleId("tool_dialog"), resourceUtil.getString("write_content_title"),
				StringBundleUtil.resolveString(resourceUtil.getStringId("share_string"), new String[]{AppUtil.getAppName(context),userWeiboModel.getDetail()}, context)+userWeiboModel.getShareUrl()
				, WriteContentDialog.ShareType.SHARE_BY_NONE);
		
		shareDialog.setCancelable(true);
		writeDialog.setCancelable(true);

		Window shareWindow = shareDialog.getWindow();
		// Both dialogs are anchored to the bottom of the screen and use the dialog_style
		// animation.
		shareWindow.setGravity(Gravity.BOTTOM);
		shareWindow.setWindowAnimations(R.style.dialog_style);

		Window writeWindow = writeDialog.getWindow();
		writeWindow.setGravity(Gravity.BOTTOM);
		writeWindow.setWindowAnimations(resourceUtil.getStyleId("dialog_style"));	
		
	}
	
	/************************分享开始********************/
	//显示分享界面
		protected void showShareDialog() {
			shareDialog.show();
			// After showing, the dialog window is widened to the full display width; this also
			// needs an Activity context for getWindowManager().
			WindowManager windowManager = ((Activity)getContext()).getWindowManager();
		    Display display = windowManager.getDefaultDisplay();
		    WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
		    lp.width = display.getWidth();//设置宽度为屏幕宽度
		    shareDialog.getWindow().setAttributes(lp);
		}
		
		protected void hideShareDialog(){
			shareDialog.cancel();
		}
		
		protected void showWriteDialog() {
			writeDialog.show();
			WindowManager windowManager = ((Activity)getContext()).getWindowManager();
		    Display display = windowManager.getDefaultDisplay();
		    WindowManager.LayoutParams lp = writeDialog.getWindow().getAttributes();
		    lp.width = display.getWidth();//设置宽度为屏幕宽度
		    writeDialog.getWindow().setAttributes(lp);
		}
		
		protected void hideWriteDialog(){
			writeDialog.cancel();
		}

		protected String setDefaultShareContent(){
			// Fills the cricle_share_string template with the app name and the truncated detail,
			// then appends the share URL; it needs shareString and userWeiboModel already set,
			// which initData does before calling initShareViews.
			return StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_share_string"), new String[]{AppUtil.getAppName(getContext()),shareString}, getContext())+userWeiboModel.getShareUrl();
		}
		/************************分享结束********************/
	
	
	public void initViews(View view){
		// Looks up every child view by id; initView calls this before attaching the click
		// listeners, which need these fields.
		detail = (TextView)view.findViewById(R.id.weibo_detail_text);
		date = (TextView)view.findViewById(R.id.weibo_date_text);
		post = (TextView)view.findViewById(R.id.weibo_post_text);
		img1 = (ImageView)view.findViewById(R.id.weibo_pic1_img);
		img2 = (ImageView)view.findViewById(R.id.weibo_pic2_img);
		img3 = (ImageView)view.findViewById(R.id.weibo_pic3_img);
		commentBtn = (Button)view.findViewById(R.id.weibo_comment_btn);
		transmitBtn = (Button)view.findViewById(R.id.weibo_transmit_btn);
		commentBtn = (Button)view.findViewById(R.id.weibo_comment_btn);
		weixinBtn = (Button)view.findViewById(R.id.weibo_weixin_btn);
		transmitBtn = (Button)view.findViewById(R.id.weibo_transmit_btn);
	}
	
	/**
	 * Posts bitmap assignment onto the thread that built the view.
	 */
	private Handler mHandler = new Handler();
	public void initData(final UserWeiboModel model,String TAG){
		// TAG groups this view's image loads so onDetachedFromWindow can recycle them as one set.
		this.TAG = TAG;
		userWeiboModel = model;
		
		shareString = userWeiboModel.getDetail(); 
		// Example: a 100-character detail becomes its first 70 characters plus "..."; one of
		// exactly 70 characters keeps all 70 and still gets "...".
		if(shareString.length()>69){
			shareString = shareString.substring(0, 70)+"...";
		}
		
		// Must follow the shareString assignment, since setDefaultShareContent reads it while the
		// dialogs are built.
		initShareViews();
		// Without reposted text, the detail takes its own color and the post text, the triangle
		// marker and the repost layout are hidden.
		if(TextUtils.isEmpty(model.getPost())){
			detail.setTextColor(context.getResources().getColor(R.color.cricle_weibo_detail_color));
			post.setVisibility(View.GONE);
			findViewById(R.id.image_sanjiao).setVisibility(View.GONE);
			findViewById(R.id.transmit_layout).setVisibility(View.GONE);
		}else{
			detail.setTextColor(context.getResources().getColor(R.color.cricle_weibo_comment_detail_color));
			post.setVisibility(View.VISIBLE);
			post.setText(model.getPost());
		}
		detail.setText(model.getDetail());
		// Converted to a string for the comment and repost intents.
		weiboId = model.getId()+"";
		date.setText(model.getDate());
		// All three pictures start hidden, and each is shown only if the list reaches its index,
		// so a view reused for a post with fewer images does not keep old pictures.
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		final List<String> imgList = model.getImages();
		if(imgList!=null){
			if(imgList.size()>0){
				img1.setVisibility(View.VISIBLE);
				img1.setImageResource(R.drawable.default_75_57);
				// The URL stored as the tag lets the callback drop a bitmap that arrives after the
				// view was rebound to another picture.
				img1.setTag(imgList.get(0));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,imgList.get(0), new AsyncTaskLoaderImage.BitmapImageCallback() {
					
					@Override
					public void onImageLoaded(final Bitmap arg0, final String arg1) {
						if(arg0!=null){
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									// Only a bitmap whose URL still matches the current tag is
									// shown and recorded in urlMap, so recycling on detach covers
									// just the bitmaps set on these views.
									if(arg1.equals(img1.getTag().toString())){
										urlMap.put(imgList.get(0), true);
										img1.setImageBitmap(arg0);
									}
								}
							});
						}else{
							// A failed load puts back the placeholder and the URL is left out of
							// urlMap.
							img1.setImageResource(R.drawable.default_75_57);
						}
					}
				});
			}
			if(imgList.size()>1){
				img2.setVisibility(View.VISIBLE);
				img2.setImageResource(R.drawable.default_75_57);
				img2.setTag(imgList.get(1));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,imgList.get(1), new AsyncTaskLoaderImage.BitmapImageCallback() {
					
					@Override
					public void onImageLoaded(final Bitmap arg0, final String arg1) {
						if(arg0!=null){
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									if(arg1.equals(img2.getTag().toString())){
										urlMap.put(imgList.get(1), true);
										img2.setImageBitmap(arg0);
									}
								}
							});
						}else{
							img2.setImageResource(R.drawable.default_75_57);
						}
					}
				});
			}
			if(imgList.size()>2){
				img3.setVisibility(View.VISIBLE);
				img3.setImageResource(R.drawable.default_75_57);
				img3.setTag(imgList.get(2));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,imgList.get(2), new AsyncTaskLoaderImage.BitmapImageCallback() {
					
					@Override
					public void onImageLoaded(final Bitmap arg0, final String arg1) {
						if(arg0!=null){
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									if(arg1.equals(img3.getTag().toString())){
										urlMap.put(imgList.get(2), true);
										img3.setImageBitmap(arg0);
									}
								}
							});
						}else{
							img3.setImageResource(R.drawable.default_75_57);
						}
					}
				});
			}
		}
		
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Hands the loaded URLs to the image loader under this view's TAG so the loader can
		// recycle those bitmaps once the header leaves the window.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
}
