/*
 * Shows the detail screen for one entry whose id arrives in the launching Intent. initData builds
 * the helpers and a load callback. initViews binds the widgets and starts an asynchronous XML
 * load, and its result reaches updateView, which fills the fields, loads the image and shows the
 * download link. yellowPageModel stays null until a load succeeds, and the click handlers that act
 * on the entry check it before calling, sharing, subscribing, opening other screens or toggling
 * the favorite. Favorite state is read from and written to FavorServiceHelper under kind 2, on
 * background threads whose results are posted back through mHandler.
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

public class YellowPageDetailActivity extends BaseShareActivity{

	/**
	 * Intent extra key holding the entry id as a long; when the extra is missing, initData falls
	 * back to 0.
	 */
	public static final String ENTER_ID = "enterModel";
	
	private LoadingDialog myDialog;
    private DataServiceHelper dataServiceHelper;
    private DataXmlAsyncTask dataAsyncTask;
    private DataAsyncTaskPool dataPool;
    private YellowDetailXmlHelper xmlHelper;
    /**
     * The requested id; it is sent to the load, passed as fromId to ContentActivity and used as
     * the favorite key.
     */
    private long modelId;
    private ImageButton backBtn;
    private TextView enterName;
    private TextView enterCategory;
    private TextView enterTel;
    private TextView enterAdd;
    private TextView descText;
    private TextView shareText;
    private TextView productText;
    private TextView supplyText;
    private TextView recruitText;
    private View imgLine;
    private View downloadUrlText;
    private ImageView enterImg;
    private Button followBtn;
    private Button favorBtn;
    protected GestureView gestureView;
    /**
     * Set only in updateView(Object) after a non-error result, so a non-null value always means a
     * successful load.
     */
    private YellowPageDetailModel yellowPageModel;
    /**
     * Image URL kept so onDestroy can ask the image loader to release the bitmap cached under it.
     */
    private String url;
    private ViewGroup websiteLayout;
    private TextView enterWebsite;
    /**
     * Created with the activity, so posted runnables run on the activity's thread; used to hand
     * image and favorite results back to the views.
     */
    private Handler mHandler = new Handler();
    
    
	@Override
	protected void initData() {
		super.initData();
		modelId = getIntent().getLongExtra(ENTER_ID, 0);
		xmlHelper = new YellowDetailXmlHelper(getApplicationContext());
        dataPool = new DataAsyncTaskPool();
        // preExecute shows the loading dialog, and postExecute passes whatever result the task
        // delivers to updateView(Object), which dismisses the dialog.
        dataServiceHelper = new DataServiceHelper(){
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
        // Creates favorServiceHelper, which initFavorView in initViews dereferences, so this must
        // run before initViews.
        initShareData();
	}

	@Override
	protected void initViews	() {
		setContentView(resourceUtil.getLayoutId("yellow_page_detail_activity"));
		backBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_left_btn"));
		favorBtn = (Button) findViewById(resourceUtil.getViewId("favor_btn"));
		followBtn = (Button) findViewById(resourceUtil.getViewId("follow_btn"));
		enterImg = (ImageView) findViewById(resourceUtil.getViewId("enter_img"));
		enterName = (TextView) findViewById(resourceUtil.getViewId("enter_name_text"));
		enterCategory = (TextView) findViewById(resourceUtil.getViewId("enter_category_content_text"));
		enterTel = (TextView) findViewById(resourceUtil.getViewId("enter_tel_content_text"));
		enterAdd = (TextView) findViewById(resourceUtil.getViewId("enter_address_content_text"));
		descText = (TextView) findViewById(resourceUtil.getViewId("enter_desc_text"));
		productText = (TextView) findViewById(resourceUtil.getViewId("enter_product_text"));
		supplyText = (TextView) findViewById(resourceUtil.getViewId("enter_supply_text"));
		recruitText = (TextView) findViewById(resourceUtil.getViewId("enter_recruit_text"));
		shareText = (TextView) findViewById(resourceUtil.getViewId("enter_share_text"));
		imgLine = (View) findViewById(resourceUtil.getViewId("line_img15"));
		downloadUrlText = (View) findViewById(resourceUtil.getViewId("download_url_text"));
		
		// The address gets an arrow icon only when the merber_version string equals member_18000,
		// matching the address click handler, which opens the map only in that case.
		if(ResourceUtil.getInstance(getApplicationContext()).getString("merber_version").equals(
				"member_18000")){
			enterAdd.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceUtil.getDrawableId("arror"),0);
		}
		
		gestureView = (GestureView) findViewById(resourceUtil.getViewId("content_frame"));
		gestureView.setOnGestureListener(new GestureView.OnGestureListener(){
			@Override
			public void onGesture() {
				YellowPageDetailActivity.this.finish();
			}
	    });
		myDialog = new LoadingDialog(this, resourceUtil.getStyleId("my_dialog"));
		myDialog.setCancelable(false);
		// Back cancels the dialog even though setCancelable(false) is set; returning true consumes
		// every key, so no other key reaches the activity while the dialog shows.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
		// The id is set on the helper before the task is built; the result comes back through
		// dataServiceHelper to updateView(Object).
		xmlHelper.updateData(modelId);
		dataAsyncTask = new DataXmlAsyncTask(TAG,dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask);
        // Reads the stored favorite state synchronously to pick favor_p or favor_n.
        initFavorView();
        
        // Found here because initWidgetActions and updateView both use these two views.
        websiteLayout = (ViewGroup) findViewById(R.id.rl_yellow_detail_website_content);
		enterWebsite = (TextView) findViewById(R.id.enter_website_content_text);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				YellowPageDetailActivity.this.finish();
			}
			
		});
		enterTel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Dials only once an entry is loaded and it has a non-empty telephone.
				if(yellowPageModel != null && !yellowPageModel.isError()
						&&!TextUtils.isEmpty(yellowPageModel.getTelephone())){
					SystemIntentUtil.gotoTel(getApplicationContext(), yellowPageModel.getTelephone());
				}
			}
		});
		descText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(yellowPageModel != null && !yellowPageModel.isError()){
					// Type "new" sends the content as detailUrl to NewYellowPageIntroActivity; any
					// other type shows the content as text in YellowPageIntroActivity.
					if(yellowPageModel.getType().equals("new")){
						Intent intent = new Intent(YellowPageDetailActivity.this, NewYellowPageIntroActivity.class);
						intent.putExtra("detailUrl", yellowPageModel.getContent());
						startActivity(intent);
					}else{
						Intent intent = new Intent(YellowPageDetailActivity.this, YellowPageIntroActivity.class);
						intent.putExtra(YellowPageIntroActivity.ENTER_DESC, yellowPageModel.getContent());
						startActivity(intent);
					}
				}
			}
		});
		shareText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(yellowPageModel != null && !yellowPageModel.isError()){
					showShareDialog();
				}
			}
		});
		productText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(yellowPageModel != null && !yellowPageModel.isError()){
					// Uses fromType 11 when the model reports isCate and 12 otherwise; both pass
					// modelId as fromId.
					if(yellowPageModel.isCate()){
						Intent intent = new Intent(YellowPageDetailActivity.this, ContentActivity.class);
						intent.putExtra("fromType", 11);
						intent.putExtra("fromId", modelId);
						startActivity(intent);
					}else{
						Intent intent = new Intent(YellowPageDetailActivity.this, ContentActivity.class);
						intent.putExtra("fromType", 12);
						intent.putExtra("fromId", modelId);
						startActivity(intent);
					}
				}
			}
		});
		supplyText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(yellowPageModel != null && !yellowPageModel.isError()){
					Intent intent = new Intent(YellowPageDetailActivity.this, ContentActivity.class);
					// Same pattern as the product list with fromType 5; the recruit handler below
					// uses 14.
					intent.putExtra("fromType", 5);
					intent.putExtra("fromId", modelId);
					startActivity(intent);
				}
			}
		});
		recruitText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(yellowPageModel != null && !yellowPageModel.isError()){
					Intent intent = new Intent(YellowPageDetailActivity.this, ContentActivity.class);
					intent.putExtra("fromType", 14);
					intent.putExtra("fromId", modelId);
					startActivity(intent);
				}
			}
		});
		enterAdd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(yellowPageModel != null && !yellowPageModel.isError()){
					// Only the member_18000 variant opens the map; in other variants tapping the
					// address does nothing.
					if(ResourceUtil.getInstance(getApplicationContext()).getString("merber_version").equals(
							"member_18000")){
						Intent intent = new Intent(YellowPageDetailActivity.this, MyMapActivity.class);
						// The converted model is handed over through the shared application
						// object, not through the Intent, so it must be set before startActivity.
						application.setModel(yellowPageModel.convertModel(modelId));
						startActivity(intent);
					}
				}
			}
		});
		
		websiteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a loaded model is required here; updateView hides this row when the website
				// is empty, so it can only be tapped when a site exists.
				if(yellowPageModel == null){
					return;
				}
				String webSite = yellowPageModel.getWebSite();
				
				Intent i = new Intent(YellowPageDetailActivity.this, CompanyWebActivity.class);
				i.putExtra("url", webSite);
				YellowPageDetailActivity.this.startActivity(i);
			}
		});
		followBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(yellowPageModel != null && !yellowPageModel.isError()){
					// When not logged in, the user is warned and sent to login; nothing is queued,
					// so the subscription needs another tap afterwards.
					if(!LoginUtil.isLogin(getApplicationContext())){
						ToastUtil.warnMessageById(getApplicationContext(),"no_login_warn");
						LoginUtil.startLoginActivity(YellowPageDetailActivity.this);
					}else{
						doSub();
					}
				}
			}
		});
		
		initFavorActions();
	}

	/**
	 * Closes the dialog, then handles the outcome. Null shows load_data_fail. An ErrorModel shows
	 * its converted error code. Any other result is cast to BaseModel: if isError it shows the
	 * converted message, otherwise it is stored as the detail and rendered.
	 */
	private void updateView(Object object) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (object == null) {
			ToastUtil.warnMessageById(getApplicationContext(), "load_data_fail");
		}else{
			if( object instanceof ErrorModel){
				ErrorModel errorModel = (ErrorModel) object;
				ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(
						getApplicationContext(), errorModel.getErrorCode()));
			}else{
				BaseModel result = (BaseModel)object;
				if(result.isError()){
					ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(
							getApplicationContext(), result.getMsg()));
				}else{
					yellowPageModel = (YellowPageDetailModel)object;
					updateView();
				}
			}
		}
	}

	/**
	 * Renders yellowPageModel, so it must only be called after that field is set.
	 */
	private void updateView() {
		enterName.setText(yellowPageModel.getEnterName());
		enterCategory.setText(yellowPageModel.getCategory());
		enterTel.setText(yellowPageModel.getTelephone());
		
		enterAdd.setText(yellowPageModel.getAddress());
		
		String webSite = yellowPageModel.getWebSite();
		if(TextUtils.isEmpty(webSite)){
			websiteLayout.setVisibility(View.GONE);
		}else{
			websiteLayout.setVisibility(View.VISIBLE);
			enterWebsite.setText(webSite);
		}
		
		// Stored before loading so onDestroy can release the same cache entry.
		url = yellowPageModel.getImgUrl();
		AsyncTaskLoaderImage.getInstance(getApplicationContext()).loadAsync(
				TAG, url, new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap, String url) {
						// Posted to mHandler so the drawable is applied on the activity's thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// A missing or already recycled bitmap is ignored; if the activity
								// is finishing, the bitmap is recycled instead of shown.
								if (bitmap == null || bitmap.isRecycled())
									return;
								if (!isFinishing()) {
									// Fades from transparent to the bitmap over 300 ms.
									TransitionDrawable td = new TransitionDrawable(
											new Drawable[] {
													new ColorDrawable(
															android.R.color.transparent),
													new BitmapDrawable(
															getResources(),
															bitmap) });
									enterImg.setImageDrawable(td);
									td.startTransition(300);
								} else {
									bitmap.recycle();
								}
							}
						});
					}
				});
		initShareViews();
		// The line and link appear only for a non-null, non-empty download URL; the URL is stored
		// in the view's tag and read back on click.
		if(yellowPageModel.getDownloadUrl()!=null&&!yellowPageModel.getDownloadUrl().equals("")){
			imgLine.setVisibility(View.VISIBLE);
			downloadUrlText.setVisibility(View.VISIBLE);
			downloadUrlText.setTag(yellowPageModel.getDownloadUrl());
			downloadUrlText.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					 String url=v.getTag().toString();
					 try{
						 Intent viewIntent =new Intent("android.intent.action.VIEW",Uri.parse(url));
						 startActivity(viewIntent);
					 }catch(Exception e){
						 ToastUtil.warnMessageById(getApplicationContext(),"download_fail");
					 }
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmap cached under TAG and url; url is still null if the detail never
		// loaded.
		AsyncTaskLoaderImage.getInstance(getApplicationContext()).recycleBitmap(TAG, url);
	}
	
	
	protected FavorServiceHelper favorServiceHelper;
	/**
	 * Mirrors the stored favorite state; it changes only on the UI thread after a favor or unfavor
	 * call succeeds.
	 */
	protected boolean isFavor;
	
	private void initFavorView(){
		isFavor = favorServiceHelper.isFavor(2, modelId);
		if(isFavor){
			favorBtn.setCompoundDrawablesWithIntrinsicBounds(resourceUtil.getDrawableId("favor_p"), 0, 0, 0);
		}else{
			favorBtn.setCompoundDrawablesWithIntrinsicBounds(resourceUtil.getDrawableId("favor_n"), 0, 0, 0);
		}
	}
	
	/**
	 * Each tap flips the state. If the entry is not favored, it stores the JSON of
	 * convertDetailModel; otherwise it calls unFavor. Each call runs on a new thread, and the
	 * outcome is posted back to update isFavor, the icon and a toast.
	 */
	private void initFavorActions(){
		
		favorBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(yellowPageModel != null && !yellowPageModel.isError()){
					if(!LoginUtil.isLogin(getApplicationContext())){
						ToastUtil.warnMessageById(getApplicationContext(),"no_login_warn");
						LoginUtil.startLoginActivity(YellowPageDetailActivity.this);
					}else{
						if(!isFavor){
							new Thread(){
								public void run() {
									  Gson gson = new Gson();
									  final boolean isFavorSucc = favorServiceHelper.favor(2, modelId, 
											  gson.toJson(yellowPageModel.convertDetailModel(modelId)));
									  mHandler.post(new Runnable(){
										  @Override
										  public void run() {
											  if(isFavorSucc ){
												  ToastUtil.warnMessageById(getApplicationContext(),"favor_succ");
												  YellowPageDetailActivity.this.isFavor = true;
												  favorBtn.setCompoundDrawablesWithIntrinsicBounds(resourceUtil.getDrawableId("favor_p"), 0, 0, 0);
											  }else{
												  ToastUtil.warnMessageById(getApplicationContext(),"favor_fail");
											  }
										  }
									  });
								}
							}.start();
						}else{
							new Thread(){
								public void run() {
									final boolean unFavorSucc = favorServiceHelper
											.unFavor(2,
													modelId);
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											if (unFavorSucc) {
												ToastUtil
														.warnMessageById(
																getApplicationContext(),
																"un_favor_succ");
												YellowPageDetailActivity.this.isFavor = false;
												favorBtn.setCompoundDrawablesWithIntrinsicBounds(resourceUtil.getDrawableId("favor_n"), 0, 0, 0);
											} else {
												ToastUtil
														.warnMessageById(
																getApplicationContext(),
																"un_favor_fail");
											}
										}
									});
								}
							}.start();
						}
					}
				}
			}
		});
	}
	
	private void initShareData(){
		favorServiceHelper = new FavorServiceHelper(getApplicationContext());
	}
	
	/**
	 * Builds a subscription request with enter_id set to modelId and mode 2. It replaces
	 * dataServiceHelper with a callback that routes results to backData, so later callbacks
	 * through that field go there instead of to updateView.
	 */
	private void doSub() {
		SubscriptionListXmlHelper xmlHelper = new SubscriptionListXmlHelper(
				getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		map.put("enter_id", "" + modelId);
		xmlHelper.update(2, map);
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
			public void postExecute(String TAG, Object result,
					Object... params) {

				backData(result);
			}
		};
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		// Runs on the same pool as the detail load; the task shows the dialog again through
		// preExecute.
		dataPool.execute(dataAsyncTask, 1);
	}
	private final int mode_do_sub = 2;
	/**
	 * Handles the subscription result. Errors are handled as in updateView(Object), but a null
	 * result shows nothing. On success, a message is shown only when the result is a LoginResult.
	 */
	private void backData(Object object) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (object != null) {
			if( object instanceof ErrorModel){
				ErrorModel errorModel = (ErrorModel) object;
				ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(
						getApplicationContext(), errorModel.getErrorCode()));
			}else{
				BaseModel result = (BaseModel)object;
				if(result.isError()){
					ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(
							getApplicationContext(), result.getMsg()));
				}else{
					if(object instanceof LoginResult){
						LoginResult loginResult = (LoginResult) object;
						Toast.makeText(this, loginResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	
	/**
	 * Fills share_enter_url with the app name and entry name, then appends download_app_url. This
	 * and the other share overrides read yellowPageModel directly, and the share text only opens
	 * the dialog once an entry is loaded.
	 */
	@Override
	protected String setDefaultShareContent() {
		return StringBundleUtil.resolveString(
				resourceUtil.getStringId("share_enter_url"),
				new String[] { AppUtil.getAppName(getApplicationContext()),
						yellowPageModel.getEnterName() }, getApplicationContext())
				+ resourceUtil.getString("download_app_url");
	}
	@Override
	protected String setTitle() {
		return yellowPageModel.getEnterName();
	}
	@Override
	protected String setShareUrl() {
		// Comes from the loaded model; it is not built locally.
		return yellowPageModel.getShareUrl();
	}
	@Override
	protected String setDetail() {
		// The same content the description screens receive.
		return yellowPageModel.getContent();
	}
	
}
