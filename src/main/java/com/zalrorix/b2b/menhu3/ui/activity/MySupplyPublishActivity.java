/*
 * Screen for composing and publishing a listing with a title, content, a type chosen from two
 * entries and up to two photos. Photos come back through onActivityForResult, which shows the
 * bitmap and starts one DataUploadAsyncTask per slot; dataServiceHelper2 then stores the returned
 * server path in relativePath1 or relativePath2. The save button checks the lengths and refuses
 * while any upload is running, then passes type, title, content and both paths to xmlHelper and
 * runs it on dataPool. dataServiceHelper1 shows the loading dialog and sends the result to
 * updateView. Leaving asks for confirmation whenever isEmptyText reports entered text or images.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataUploadAsyncTask;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.probar.MyProgressBar;
import com.zalrorix.b2b.menhu3.service.net.MySupplyPublishXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.PublishSupplyJsonHelper;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.List;

public class MySupplyPublishActivity extends BasePhotoActivity implements Menhu3Constant{
	/**
	 * Slot ids: stored in photoType when a slot is tapped, then passed as the upload task's
	 * parameter so postExecute knows which slot's views and path to update.
	 */
	protected static final int UPLOAD_IMG1 = 1;
	protected static final int UPLOAD_IMG2 = 2;
	
	protected LoadingDialog myDialog;
	/**
	 * builder is reused for both the type picker and the photo source picker by resetting its
	 * title and items before each show; dialog is the discard confirmation.
	 */
	protected AlertDialog.Builder builder,dialog;
	protected TextView  typeText;
	protected ImageButton backBtn;
	protected Button rightBtn;
	protected EditText  titleText,contentText;
	protected ImageView     uploadImg1,uploadImg2;
	protected RelativeLayout uploadBox1,uploadBox2,uploadProBox1,uploadProBox2;
	protected MyProgressBar  uploadPro1,uploadPro2;
	
	protected DataAsyncTaskPool dataPool;
	protected DataXmlAsyncTask dataAsyncTask;
	protected DataUploadAsyncTask uploadAsyncTask;
	protected MySupplyPublishXmlHelper xmlHelper;
	protected PublishSupplyJsonHelper jsonHelper;
	protected DataServiceHelper dataServiceHelper1,dataServiceHelper2;
	
	/**
	 * Order matters: index 0 of types sets type to 1 and any other index sets 2, and index 0 of
	 * photoTypes opens the camera.
	 */
	protected String[] types = null,photoTypes=null;
	/**
	 * Compared with String.length(), which counts UTF-16 chars, so a 31-char title or a 1001-char
	 * content is rejected.
	 */
	protected int MAX_TITLE_LEN = 30,MAX_CONTENT_LEN=1000;
	/**
	 * type defaults to 1, matching the first entry of types; photoType holds the slot id of the
	 * last tapped image.
	 */
	protected int type = 1,photoType;
	protected String imgPath1 = null,imgPath2 = null;
	/**
	 * Empty until an upload returns a non-empty path, and sent as is with the publish request, so
	 * an empty string goes out for a slot with no image.
	 */
	protected String relativePath1 = "",relativePath2 = "";
	/**
	 * Kept so onDestroy can cancel every upload task started and recycle every bitmap shown.
	 */
	protected List<AsyncTask> asyncTasks = new ArrayList<AsyncTask>();
	protected List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	@Override
	protected void initData() {
		super.initData();
		types = new String[]{ getResources().getString(R.string.supply_replace),
				getResources().getString(R.string.buy_replace) };
		
		photoTypes = new String[]{ getResources().getString(R.string.camera_photo),
				getResources().getString(R.string.local_photo) };
		
		xmlHelper = new MySupplyPublishXmlHelper(getApplicationContext());
		jsonHelper = new PublishSupplyJsonHelper(getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		// Drives only the UI around the publish request: it shows the loading dialog first and
		// hands the task result to updateView; its own doInBackground returns null.
		dataServiceHelper1 = new DataServiceHelper() {
			@Override
			public void preExecute() {
				// Skips showing the dialog once the screen is finishing, where showing it could
				// fail.
				if( !isFinishing() ) {
					if( myDialog != null ) {
						if( !myDialog.isShowing() ) {
							myDialog.show();
						}
					}
				}
			}
			
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
			
			@Override
			public void postExecute(String TAG,Object result, Object... params) {
				updateView(result);
			}
		};
		
		dataServiceHelper2 = new DataServiceHelper() {
			@Override
			public void preExecute() {
			}
			
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
			
			@Override
			public void postExecute(String TAG,Object result, Object... params) {
				// params[0] is the slot id given to execute() in onActivityForResult; unboxing
				// assumes it is an Integer.
				int mode = (Integer)params[0];
				// On an ErrorModel the slot returns to the placeholder icon, but its relativePath
				// is left unchanged, so an earlier successful path is still sent.
				if( result instanceof ErrorModel ) {
					ToastUtil.warnMessageById(getApplicationContext(),"upload_fail");
					if( mode == UPLOAD_IMG1 ) {
						uploadProBox1.setVisibility(View.GONE);
						uploadPro1.hide();
						uploadImg1.setImageResource(R.drawable.upload_icon);
					}
					else if( mode == UPLOAD_IMG2 ) {
						uploadProBox2.setVisibility(View.GONE);
						uploadPro2.hide();
						uploadImg2.setImageResource(R.drawable.upload_icon);
					}
				}
				else {
					// Any other result is taken as the uploaded file's server path; null or empty
					// counts as failure. Both branches hide the progress box, which lets the slot
					// be tapped again and unblocks saving.
					String path = (String)result;
					if( TextUtils.isEmpty(path) ) {
						ToastUtil.warnMessageById(getApplicationContext(),"upload_fail");
					}
					else {
						ToastUtil.warnMessageById(getApplicationContext(),"upload_succ");
					}
					if( mode == UPLOAD_IMG1 ) {
						uploadProBox1.setVisibility(View.GONE);
						uploadPro1.hide();
						if( TextUtils.isEmpty(path) ) {
							uploadImg1.setImageResource(R.drawable.upload_icon);
						}
						else {
							relativePath1 = path;
						}
					}
					else if( mode == UPLOAD_IMG2 ) {
						uploadProBox2.setVisibility(View.GONE);
						uploadPro2.hide();
						if( TextUtils.isEmpty(path) ) {
							uploadImg2.setImageResource(R.drawable.upload_icon);
						}
						else {
							relativePath2 = path;
						}
					}
				}
			}
		};
		
		// Not cancelable, so a touch outside does not dismiss it while submitting.
		myDialog = new LoadingDialog(this, resourceUtil.getStyleId("my_dialog"), "正在提交...");
		myDialog.setCancelable(false);
		// Returns true for every key so all are consumed; only back cancels the dialog.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
		dialog = new AlertDialog.Builder(this);
		// Confirming finishes the screen and drops all input; the negative button only closes the
		// dialog.
		dialog.setPositiveButton(getString(R.string.exit_ok),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dialog.setNegativeButton(getString(R.string.cancel_text),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.setTitle(getString(R.string.dialog_title));
		dialog.setMessage(getString(R.string.supply_upload_cancel)).create();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.my_supply_publish_activity);
		super.initViews();
		typeText = (TextView)findViewById(R.id.publish_type_text);
		rightBtn = (Button)findViewById(R.id.menu_save_btn);
		
		titleText = (EditText)findViewById(R.id.publish_title_text);
		contentText = (EditText)findViewById(R.id.publish_content_text);
		
		uploadImg1 = (ImageView)findViewById(R.id.upload_img1);
		uploadImg2 = (ImageView)findViewById(R.id.upload_img2);
		uploadBox1 = (RelativeLayout)findViewById(R.id.upload_box1);
		uploadBox2 = (RelativeLayout)findViewById(R.id.upload_box2);
		
		uploadProBox1 = (RelativeLayout)findViewById(R.id.upload_pro_box1);
		uploadProBox2 = (RelativeLayout)findViewById(R.id.upload_pro_box2);
		uploadPro1 = (MyProgressBar)findViewById(R.id.upload_pro1);
		uploadPro2 = (MyProgressBar)findViewById(R.id.upload_pro2);
		backBtn = (ImageButton)findViewById(R.id.menu_left_btn);
		
		// The shared negative button just cancels whichever list dialog is open.
		builder = new AlertDialog.Builder(this);
		builder.setNegativeButton(resourceUtil.getString("exit_cancle"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create();
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isEmptyText is true when anything has been entered or uploaded, so only then is
				// confirmation asked; otherwise the screen closes directly.
				if( isEmptyText() ) {
					dialog.show();
					return;
				}
				finish();
			}
		});
		
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String titleStr = titleText.getText().toString();
				if( titleStr.length() == 0 ) {
					ToastUtil.warnMessageById(getApplicationContext(),"my_supply_publish_title_min");
					return;
				}
				if( titleStr.length() > MAX_TITLE_LEN) {
					ToastUtil.warnMessageById(getApplicationContext(),"my_supply_publish_title_max");
					return;
				}
				
				String contentStr = contentText.getText().toString();
				if( contentStr.length() == 0 ) {
					ToastUtil.warnMessageById(getApplicationContext(),"my_supply_publish_content_min");
					return;
				}
				if( contentStr.length() > MAX_CONTENT_LEN) {
					ToastUtil.warnMessageById(getApplicationContext(),"my_supply_publish_content_max");
					return;
				}
				
				// A visible progress box means an upload is still running, and publishing now
				// would send an empty path for that slot.
				if( uploadProBox1.getVisibility() == View.VISIBLE  ||
						uploadProBox2.getVisibility() == View.VISIBLE ) {
					ToastUtil.warnMessageById(getApplicationContext(),"supply_upload_ing");
					return;
				}
				
				// The task runs xmlHelper on the pool and its result reaches updateView through
				// dataServiceHelper1.postExecute.
				xmlHelper.updateData(type,titleStr,contentStr,relativePath1,relativePath2);
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper1,xmlHelper);
				dataPool.execute(dataAsyncTask);
			}
		});
		
		typeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.setTitle(resourceUtil.getString("my_supply_title"));
				builder.setItems(types, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						typeText.setText(types[which]);
						// Example: choosing the second entry (which = 1) sets type to 2, which
						// updateView later returns as supplyType.
						if (which == 0) {
							type = 1;
						} else {
							type = 2;
						}
					}
				});
				builder.show();
			}
		});
		
		uploadImg1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while this slot's upload runs, so one slot never has two
				// uploads at once.
				if (uploadProBox1.getVisibility() != View.VISIBLE) {
					photoType = UPLOAD_IMG1;
					builder.setTitle(resourceUtil.getString("my_supply_upload_type"));
					builder.setItems(photoTypes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if( which == 0 ) {
								cameraPhotoListener();
							}
							else {
								localPhotoListener();
							}
							dialog.cancel();
						}
					});
					builder.show();
				}
			}
		});
		
		uploadImg2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (uploadProBox2.getVisibility() != View.VISIBLE) {
					photoType = UPLOAD_IMG2;
					builder.setTitle(resourceUtil.getString("my_supply_upload_type"));
					builder.setItems(photoTypes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if( which == 0 ) {
								cameraPhotoListener();
							}
							else {
								localPhotoListener();
							}
							dialog.cancel();
						}
					});
					builder.show();
				}
			}
		});
		
		// Forces focus on tap so the field becomes editable even if the layout made it
		// non-focusable.
		titleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				titleText.setFocusable(true);
				titleText.setFocusableInTouchMode(true);
				titleText.requestFocus();
			}
		});
		
		contentText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				contentText.setFocusable(true);
				contentText.setFocusableInTouchMode(true);
				contentText.requestFocus();
			}
		});
	}
	
	/**
	 * Null shows a generic failure and an ErrorModel shows its translated code. Anything else is
	 * cast to LoginResult: its message is shown and, when isError() is false, result code 1000
	 * with the chosen type is returned and the screen closes.
	 */
	protected void updateView(Object object) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if( object == null ) {
			ToastUtil.warnMessageById(getApplicationContext(),"load_data_fail");
		}
		else if( object instanceof ErrorModel ) {
			ErrorModel errorModel = (ErrorModel)object;
			ToastUtil.warnMessageByStr(getApplicationContext(),ErrorCodeUtil.convertErrorCode(getApplicationContext(), errorModel.getErrorCode()));
		}
		else {
			LoginResult result = (LoginResult) object;
			ToastUtil.warnMessageByStr(getApplicationContext(),ErrorCodeUtil.convertErrorCode(getApplicationContext(), result.getMsg()));
			if (!result.isError()) {
				Intent intent = new Intent();
				intent.putExtra("supplyType", type);
				setResult(1000, intent);
				finish();
			}
		}
	}
	
	@Override
	protected void onActivityForResult() {
		super.onActivityForResult();
		
		// Reads bitmap and currentPath after super.onActivityForResult(); the bitmap is kept for
		// recycling in onDestroy.
		bitmaps.add(bitmap);
		if( photoType == UPLOAD_IMG1 ) {
			uploadImg1.setImageBitmap(bitmap);
			imgPath1 = currentPath;
			
			// The second slot becomes visible only after a photo is picked for the first.
			uploadBox2.setVisibility(View.VISIBLE);
			uploadProBox1.setVisibility(View.VISIBLE);
			uploadPro1.show();
			// jsonHelper is shared by both slots and reset with the new path before each task;
			// these uploads run through AsyncTask.execute, not dataPool.
			jsonHelper.updateData(imgPath1);
			uploadAsyncTask = new DataUploadAsyncTask(TAG, dataServiceHelper2,jsonHelper);
			uploadAsyncTask.execute(UPLOAD_IMG1);
			asyncTasks.add(uploadAsyncTask);
		}
		else if( photoType == UPLOAD_IMG2 ) {
			uploadImg2.setImageBitmap(bitmap);
			imgPath2 = currentPath;
			uploadProBox2.setVisibility(View.VISIBLE);
			uploadPro2.show();
			jsonHelper.updateData(imgPath2);
			uploadAsyncTask = new DataUploadAsyncTask(TAG, dataServiceHelper2,jsonHelper);
			uploadAsyncTask.execute(UPLOAD_IMG2);
			asyncTasks.add(uploadAsyncTask);
		}
	}
	
	@Override
	protected boolean isZoomPhoto() {
		return true;
	}

	@Override
	protected void onDestroy() {
		// Pending uploads are cancelled with interruption, so their callbacks no longer touch
		// views of a destroyed screen.
		super.onDestroy();
		int i=0,size = asyncTasks.size();
		for( ;i<size;i++ ) {
			asyncTasks.get(i).cancel(true);
		}
		i=0;size = bitmaps.size();
		// Each stored bitmap is recycled once; the isRecycled check skips any already freed.
		for( ;i<size;i++ ) {
			Bitmap bitmap = bitmaps.get(i);
			    if (bitmap != null && !bitmap.isRecycled()) {
			    	bitmap.recycle();
			    }
		}
	}
	
	/**
	 * True when either field has text, an upload is running or either path is set.
	 */
	protected boolean isEmptyText() {
		return titleText.getText().length() > 0 ||
				contentText.getText().length() >0  ||
				uploadProBox1.getVisibility() == View.VISIBLE ||
				uploadProBox2.getVisibility() == View.VISIBLE ||
				!TextUtils.isEmpty(relativePath1) ||
				!TextUtils.isEmpty(relativePath2);
	}
	
	@Override
	public void onBackPressed() {
		// Same confirmation as the back button in the title bar, so hardware back cannot skip it.
		if( isEmptyText() ) {
			dialog.show();
			return;
		}
		super.onBackPressed();
	}
}
