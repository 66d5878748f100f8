/*
 * Shows a detail page and lets a logged-in user send an apply request for the displayed model's id
 * from the right menu button. A click passes the login check and then calls doWork. doWork builds
 * an ApplyJobXmlHelper from model.getId() and runs it in a DataXmlAsyncTask. The task's preExecute
 * shows a blocking loading dialog, and postExecute hands the result to backData. backData
 * dismisses the dialog, then reports errors by toast or acts on a LoginResult.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.net.ApplyJobXmlHelper;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

public class RecruitDetailActivity extends BaseDetailWebViewActivity implements View.OnClickListener ,DialogInterface.OnKeyListener{

	@Override
	protected int getSelectId() {
		return 8;
	}
	
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private DataXmlAsyncTask dataAsyncTask;
	/**
	 * Created in initViews before any request can start; shown in preExecute and dismissed in
	 * backData or cancelled by the back key in onKey.
	 */
	private LoadingDialog myDialog;
	
	@Override
	protected void initViews(){
		super.initViews();
		writeBtn.setVisibility(View.GONE);
		rightBtn.setText(resourceUtil.getString("top_recruit_text"));
		myDialog = new LoadingDialog(this, resourceUtil.getStyleId("my_dialog"));
		// Not cancelable, so back or an outside touch does not close it on its own; onKey handles
		// the back key explicitly instead.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(this);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// Routes the right button to onClick below, which does the login check before any request.
		rightBtn.setOnClickListener(this);
	}
	

	@Override
	public void onRightBtnEvent() {

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.menu_right_btn){
			// When not logged in, the user gets a warning and the login screen and nothing is
			// sent; they must tap again after logging in.
			if(!LoginUtil.isLogin(RecruitDetailActivity.this)){
				ToastUtil.warnMessageById(getApplicationContext(), "no_login_warn");
				LoginUtil.startLoginActivity(RecruitDetailActivity.this);
				return;
			}
			doWork();
		}
	}
	private final int WORK_SET =11;
	
	private void doWork(){
		// A new pool, service helper and task are built on every tap; the model id is turned into
		// a String by concatenation with "".
		dataPool = new DataAsyncTaskPool();
		
		ApplyJobXmlHelper applyJobServiceHelper = new ApplyJobXmlHelper(getApplicationContext(), ""+ model.getId());
		dataServiceHelper = new DataServiceHelper() {
			
			@Override
			public void preExecute() {
				// Runs before the request, so the dialog is visible for the whole request until
				// backData dismisses it.
				myDialog.show();
			}
			
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
			
			@Override
			public void postExecute(String TAG, Object data,Object... params) {
				backData(data);
			}
		};
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, applyJobServiceHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	private void backData(Object object){
		// Guarded because the back key may already have cancelled the dialog before the result
		// arrives.
		if(myDialog != null && myDialog.isShowing()){
			myDialog.dismiss();
		}
		if (object == null) {
			
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(getApplicationContext(),ErrorCodeUtil.convertErrorCode(
					getApplicationContext(),  errorModel.getErrorCode()));
		} else {
			BaseModel result = (BaseModel) object;			
			if (result.isError()) {
				ToastUtil.warnMessageByStr(getApplicationContext(),ErrorCodeUtil.convertErrorCode(
						getApplicationContext(), result.getMsg()));
			} else {
				// Only a successful LoginResult causes any action. A result of "no" opens
				// MyResumeActivity with the job flag and job id as extras. The server message is
				// toasted in every LoginResult case.
				if(object instanceof LoginResult){
					LoginResult loginResult = (LoginResult)object;
					if(loginResult.getResult().equals("no")){
						Intent intent = new Intent(RecruitDetailActivity.this,MyResumeActivity.class);
						intent.putExtra("job",true);
						intent.putExtra("jobId",""+ model.getId());
						startActivity(intent);
					}
					Toast.makeText(RecruitDetailActivity.this, loginResult.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}			
		}
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back cancels the dialog; returning true consumes every key event while the dialog is up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myDialog.cancel();
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


}
