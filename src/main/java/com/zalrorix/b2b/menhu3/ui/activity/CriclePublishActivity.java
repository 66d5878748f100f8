/*
 * Lets the user write a post of up to 140 characters, attach up to three images and publish it.
 * Image picking and upload come from EditerBaseActivity. initWidgetActions sets the upload URL on
 * imageJsonHelper, clickImage handles each image slot, and getOneImageSuc reveals the next slot as
 * pathMap grows. isImageUpdateSuc receives the uploaded image ids and sends the post through
 * PublishMoodJsonHelper in a DataJsonAsyncTask tagged with mode 6. updateView then closes the
 * loading dialog and reports an error. On success it closes the screen and broadcasts a refresh
 * request.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.service.net.PublishMoodJsonHelper;
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;
import com.zalrorix.b2b.menhu3.ui.util.SharedPreferencesUtil;
import com.zalrorix.portals_package3507.R;

/**
 * 微博发表
 */
public class CriclePublishActivity extends EditerBaseActivity {
	/**
	 * The text watcher enforces this character cap, and the counter shows it as "length/140".
	 */
	private static final int UPPER_LIMIT = 140;
	private View backBtn;
	private EditText inputText;
	private ImageView	imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private View doPublish;
	private TextView numText;
	private PublishMoodJsonHelper publishMoodJsonHelper;
	/**
	 * Set from the trimmed input when publish is tapped, and read later in isImageUpdateSuc. It
	 * must therefore be assigned before doSubmite runs.
	 */
	private String content;
	@Override
	protected void initData() {
		super.initData();
		publishMoodJsonHelper = new PublishMoodJsonHelper(this);
	}
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.cricle_publish_activity);
		backBtn = findViewById( R.id.menu_back_btn);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		doPublish = findViewById(R.id.doPublish);
		numText = (TextView) findViewById(R.id.num_text);
		inputText =(EditText) findViewById(R.id.publish_input_edit);
		numText.setText("0/" + UPPER_LIMIT);
	}
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
	 	// The upload URL joins the main domain, the upload path and query parameters for company
	 	// id, stored user id and type=3.
	 	String uploadUrl = (MHUrlControlUtil.getInstance(this).getMainUrlDomainName() + getString(R.string.cricle_upload_url)+"?portalId="
				+ getString(com.zalrorix.base.android.R.string.companyid)
				+ "&userId=" + SharedPreferencesUtil.getUserId(this) +"&type=3");
		imageJsonHelper.setUploadUrl(uploadUrl);
		imageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickImage(1, imageView1);
			}
		});
		imageView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickImage(2, imageView2);
			}
		});
		imageView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickImage(3, imageView3);
			}
		});
		doPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, which shows the "can not be
				// empty" toast instead of submitting.
				content = inputText.getText().toString().trim();
				if(TextUtils.isEmpty(content)){
					Toast.makeText(CriclePublishActivity.this, getString(R.string.cricle_publish_weibo_can_not_null), Toast.LENGTH_SHORT).show();
				}else{
	 				doSubmite();
				}
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		inputText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
		        Editable editable = inputText.getText();  
		        int len = editable.length();  
		        numText.setText(len + "/" + UPPER_LIMIT);
		        // For example, pasting text to a length of 150 cuts it to the first 140
		        // characters. The caret goes back to its old end, clamped to 140. setText fires
		        // this watcher again, but the length is then 140, so it stops.
		        if(len > UPPER_LIMIT)  
		        {  
		            int selEndIndex = Selection.getSelectionEnd(editable);  
		            String str = editable.toString();  
		            String newStr = str.substring(0, UPPER_LIMIT);  
		            inputText.setText(newStr);  
		            // setText replaces the content, so the editable is fetched again before the
		            // selection is set.
		            editable = inputText.getText();  
		              
		            int newLen = editable.length();  
		            if(selEndIndex > newLen)   
		            {   
		                selEndIndex = editable.length();    
		            }   
		            Selection.setSelection(editable, selEndIndex);    
		              
		        }  
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		inputText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {
					// On the delete key, any existing input filters are replaced by one that
					// returns null. By the InputFilter contract, null keeps the incoming text
					// unchanged.
					inputText.setFilters(new InputFilter[] { new InputFilter() {
						@Override
						public CharSequence filter(CharSequence source,
								int start, int end, android.text.Spanned dest,
								int dstart, int dend) {
							
							return null;
						}
					} });
				}
				// Returning false leaves the key event to the EditText's normal handling, so
				// delete still works.
				return false;
			}
		});
	}
	@Override
	protected void getOneImageSuc() {
		super.getOneImageSuc();
		// pathMap size is the number of picked images. A size of 0 hides slots 2 and 3, 1 reveals
		// slot 2, 2 reveals slot 3, and 3 or more changes nothing.
		int size = pathMap.size();
		switch (size) {
		case 0:
			imageView2.setVisibility(View.GONE);
			imageView3.setVisibility(View.GONE);
			break;
		case 1:
			if(imageView2.getVisibility() != View.VISIBLE){
				imageView2.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if(imageView3.getVisibility() != View.VISIBLE){
				imageView3.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void isImageUpdateSuc(String imageIds) {
		super.isImageUpdateSuc(imageIds);
		// Both branches send the same request. When no image ids came back, an empty string is
		// sent in their place.
		if(!TextUtils.isEmpty(imageIds)){
			publishMoodJsonHelper.updateData(content, imageIds);
			asyncTask = new DataJsonAsyncTask(TAG,
					dataServiceHelper, publishMoodJsonHelper);
			// Mode 6 tags this publish request for the shared data service helper.
			dataPool.execute(asyncTask, 6);
		}else{
			publishMoodJsonHelper.updateData(content,"");
			asyncTask = new DataJsonAsyncTask(TAG,
					dataServiceHelper, publishMoodJsonHelper);
			dataPool.execute(asyncTask, 6);
		}
	}
	@Override
	protected void updateView(Object object, final int mode) {
		// The dialog is dismissed and dropped so a later request creates a fresh one.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
		if (object == null) {
			ToastUtil.warnMessageById(this, "load_data_fail");
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// An ErrorModel with its error flag set is reported by its message. Otherwise it is
			// reported by its error code.
			if(errorModel.isError()){
				ToastUtil
				.warnMessageByStr(
						this,
						ErrorCodeUtil.convertErrorCode(this,
								errorModel.getMsg()));
			}else{
				ToastUtil
				.warnMessageByStr(
						this,
						ErrorCodeUtil.convertErrorCode(this,
								errorModel.getErrorCode()));
			}
		} else {
			ResultModel model = (ResultModel)object;
			if(model != null){
				// Only an rs value of "yes" counts as success. Any other value shows the server's
				// message and keeps the screen open with the text in place.
				if (model.getRs().equals("yes")) {
					finish();
					Toast.makeText(CriclePublishActivity.this, getString(R.string.cricle_publish_weibo_success), Toast.LENGTH_SHORT).show();
					sendRefreshBroadCast(this);
				}else{
					Toast.makeText(CriclePublishActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	private static void sendRefreshBroadCast(Context context){
		// The broadcast action is the package name followed by "refreshFilter", with refreshType
		// 0. Any receiver registered for that action gets it.
		Intent mIntent = new Intent(AppUtil.getPackageName(context)+"refreshFilter");
		mIntent.putExtra("refreshType", 0);
		context.sendBroadcast(mIntent);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one after a successful publish, uses the same exit
		// animation.
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
}
