/*
 * Shows a résumé form, fills it from a server fetch and sends edits back; when opened with the
 * "job" extra, it also applies for the job named by "jobId" after a successful save. initData
 * reads the extras and builds one ResumeXmlHelper and one DataServiceHelper. initViews wires the
 * form and starts the first fetch, and results come back through postExecute to updateView, which
 * dispatches on the result's class. save() validates the form, switches the same helper to upload
 * mode and runs a new task. A successful LoginResult reply then either closes the screen or, in
 * job mode, posts to the Handler, whose doWork swaps in a second DataServiceHelper that sends the
 * apply result to backData.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.ResumeModel;
import com.zalrorix.b2b.menhu3.service.net.ApplyJobXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.ResumeXmlHelper;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.util.CheckPhone;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的简历
 * 
 */
public class MyResumeActivity extends BaseMenhuLeftRightActivity implements
                View.OnClickListener, Menhu3Constant
{

    /**
     * 姓名
     */
    private EditText name;

    /**
     * 意向
     */
    private EditText intention;

    /**
     * 年龄
     */
    private EditText age;

    /**
     * 工作年限
     */
    private EditText year;

    /**
     * 意向类别
     */
    private EditText category;

    /**
     * 电话
     */
    private EditText tel;

    /**
     * 邮箱
     */
    private EditText email;

    /**
     * 内容
     */
    private EditText content;

    /**
     * 保存
     */
    private View saveButton;

    /**
     * 申请职位时的提交按钮
     */
    private View doSubButton;

    /**
     * 是否公开简历，选中为 "1"，否则为 "2"
     */
    private CheckBox checkBox;

    // DataRequest
    private DataServiceHelper dataServiceHelper;

    private DataAsyncTaskPool dataPool;

    /**
     * Rebuilt for each request rather than reused; only the latest instance is kept here.
     */
    private DataXmlAsyncTask dataAsyncTask;

    /**
     * 查询我的简历
     */
    private final int mode_get = 0;

    /**
     * 更新我的简历
     */
    private final int mode_upload = 1;

    /**
     * Shared by the initial fetch and the save; update() switches it between mode 0 with no
     * parameters and mode 1 with the form map.
     */
    private ResumeXmlHelper xmlHelper;

    /**
     * 加载提示框
     */
    private LoadingDialog myDialog;
    
    /**
     * Set from the "job" intent extra; when true, the submit button replaces save and a successful
     * save triggers doWork.
     */
    private boolean isJob = false;
    /**
     * Passed to ApplyJobXmlHelper in doWork; stays null when the intent has no extras.
     */
    private String jobId;

    @Override
    protected void initData()
    {
    		// Without extras, isJob stays false and jobId stays null, so the screen acts as a
    		// plain résumé editor.
    		Bundle bundle = getIntent().getExtras();
	    	if(bundle != null){
	    		isJob = bundle.getBoolean("job",false);
	    		jobId = bundle.getString("jobId");
	    	}
        // DataRequest
        dataPool = new DataAsyncTaskPool();
        xmlHelper = new ResumeXmlHelper(getApplicationContext());
        // Configures the helper for the initial fetch before any task uses it; initViews runs that
        // fetch, so it relies on this method having run first.
        xmlHelper.update(
                        0 // 没有参数
                        , null, "");
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void preExecute() {
                // Shows the dialog only if the activity is not finishing and the dialog is not
                // already visible, so overlapping requests share one dialog.
                if (!isFinishing() && myDialog != null && !myDialog.isShowing()) {
                    myDialog.show();
                }
            }

            @SuppressWarnings("unchecked")
			@Override
            public void postExecute(String TAG, Object result,
                    Object... params) {
                // The first extra argument given to dataPool.execute is read back here as an
                // Integer; every execute call made with this helper passes mode_get, and
                // updateView dispatches on the result's class rather than on mode.
                int mode = (Integer) params[0];
                updateView(result, mode);
            }
        };
    }

    @Override
    protected void initViews()
    {
        setContentView(R.layout.my_resume_activity);
        name = (EditText) findViewById(R.id.resume_name);
        intention = (EditText) findViewById(R.id.resume_intention);
        age = (EditText) findViewById(R.id.resume_age);
        year = (EditText) findViewById(R.id.resume_year);
        category = (EditText) findViewById(R.id.resume_category);
        tel = (EditText) findViewById(R.id.resume_tel);
        email = (EditText) findViewById(R.id.resume_email);
        content = (EditText) findViewById(R.id.resume_content);
        saveButton = findViewById(R.id.menu_save_btn);
        doSubButton = findViewById(R.id.do_sub_btn);
        checkBox = (CheckBox) findViewById(R.id.check);
        
        // Both buttons call save(), so only the visible one differs: job mode shows the submit
        // button and hides save.
        if(isJob){
        		saveButton.setVisibility(View.GONE);
        		doSubButton.setVisibility(View.VISIBLE);
        }else{
        		saveButton.setVisibility(View.VISIBLE);
        		doSubButton.setVisibility(View.GONE);
        }
      
        // my加载框属性
        myDialog = new LoadingDialog(this,
                resourceUtil.getStyleId("my_dialog"));
        // Non-cancelable so the dialog is not dismissed by the default cancel handling; the key
        // listener below still lets Back close it.
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // Back cancels the dialog explicitly; returning true for every key consumes all
                // key events while the dialog is up.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                return true;
            }
        });
        // Built after the dialog exists so preExecute can show it; the fetched résumé arrives in
        // updateView.
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
                xmlHelper);
        dataPool.execute(dataAsyncTask, mode_get);
    }

    @Override
    protected void initWidgetActions()
    {
        findViewById(R.id.menu_left_btn).setOnClickListener(this);
        findViewById(R.id.menu_save_btn).setOnClickListener(this);
        findViewById(R.id.do_sub_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.menu_left_btn:
                this.finish();
                break;
            case R.id.menu_save_btn:
            	// Save and submit share one path; they differ only after a successful save, in
            	// handleBlogUpdate.
            	case R.id.do_sub_btn:
                save();
                break;
        }
    }

    @SuppressWarnings("unchecked")
	private void updateView(Object object, int mode)
    {
        // Dismissed first so the dialog closes on every outcome, including a null result that
        // returns without any message.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        if (object == null) {
            return;
        }
        // Server error codes are turned into user text by ErrorCodeUtil before being toasted.
        if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(getApplicationContext(),
                    errorModel.getErrorCode()));
        } else {
            // Anything that is not an ErrorModel must be a BaseModel, or this cast throws; a
            // BaseModel flagged as an error shows its message and goes no further.
            BaseModel result = (BaseModel) object;
            if (result.isError()) {
                ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(getApplicationContext(),
                        result.getMsg()));
            }else if(object instanceof ResumeModel){
            		 ResumeModel model = (ResumeModel)object;
            		 handleResumeMessage(model);
        		 }else if(object instanceof LoginResult){
            		 LoginResult loginResult = (LoginResult)object;
                 handleBlogUpdate(loginResult);
        		 }
        }
    }

    /**
     * 保存我的简历
     */
    private void save()
    {
        // Checks stop at the first failure, in the order name, intention, phone, email, each with
        // its own toast; age, work years, category and intro are optional and sent as typed.
        String nameStr = name.getText().toString().trim();
        if (nameStr == null || nameStr.equals("")) {
            ToastUtil.warnMessageById(getApplicationContext(), "resume_name_no");
            return;
        }

        String intent = intention.getText().toString().trim();
        if (intent == null || intent.equals("")) {
            ToastUtil.warnMessageById(getApplicationContext(), "resume_yixiang_no");
            return;
        }

        String telStr = tel.getText().toString().trim();
        if (telStr == null || telStr.equals("")) {
            ToastUtil.warnMessageById(getApplicationContext(), "resume_tel_no");
            return;
        } else
        {
            // CheckPhone.checkphoto returns null to reject the number; otherwise its returned
            // string replaces what was typed and is what gets sent.
            telStr = CheckPhone.checkphoto(telStr);
            if (telStr == null)
            {
                toats(getString(R.string.tel_not_rules));

                return;
            }
        }
        String emailstr = this.email.getText().toString().trim();
        // Every submission passes the email text through LoginInterceptor.isEmail, and a rejected
        // value stops the save.
        if (emailstr != null && !LoginInterceptor.isEmail(emailstr))
        {
            toats(getString(com.zalrorix.base.android.R.string.email_not_rules));
            return;
        }
        // "is_publish" is "1" when the box is checked and "2" otherwise, matching
        // handleResumeMessage, where only "1" reads back as checked.
        Map<String ,String > map = new HashMap<String , String >();
        map.put("name", nameStr);
        map.put("age", age.getText().toString().trim());
        map.put("intention",intent);
        map.put("work_life", year.getText().toString().trim());
        map.put("intent_category", category.getText().toString().trim());
        map.put("tel", telStr);
        map.put("email", emailstr);
        map.put("intro", content.getText().toString().trim());
        if (checkBox.isChecked())
        {
            map.put("is_publish", "1");
        } else
        {
            map.put("is_publish", "2");
        }
        // Switches the shared helper from fetch mode to upload mode, carrying the form map.
        xmlHelper.update(
                        mode_upload
                        , map,"");
        // A new task reuses the current dataServiceHelper, so the reply goes to updateView, or to
        // backData once doWork has replaced that helper.
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
                        xmlHelper);
        dataPool.execute(dataAsyncTask, mode_get);// 更新
    }

    /**
     * 用来提示 不符合规则或者禁止填写
     */
    private void toats(String msg)
    {
        // Short toast for validation messages that come from string resources.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * 显示我的简历
     * 
     * @param entity
     */
    private void handleResumeMessage(ResumeModel entity)
    {
        // Only non-null values overwrite a field, so anything missing from the response leaves
        // that field's current text.
        String nickName = entity.getName();
        if (nickName != null) {
            name.setText(nickName);
        }
        String ageStr = entity.getAge();
        if (ageStr != null) {
            age.setText(ageStr);
        }
        String intentionStr = entity.getIntention();
        if (intentionStr != null) {
            intention.setText(intentionStr);
        }
        String work_life = entity.getWork_life();
        if (work_life != null) {
            year.setText(work_life);
        }

        String claseName = entity.getIntent_category();
        if (claseName != null) {
            category.setText(claseName);
        }

        String phoneStr = entity.getTel();
        if (phoneStr != null) {
            tel.setText(phoneStr);
        }

        String emailStr = entity.getEmail();
        if (emailStr != null) {
            email.setText(emailStr);
        }
        String introStr = entity.getIntro();
        if (introStr != null) {
            content.setText(introStr);
        }
        String  isPublish = entity.getIsPublish();

        // For example "1" checks the box, "2" or any other text clears it, and null leaves it as
        // it was.
        if (isPublish != null)
        {
            if (isPublish.equals("1"))
            {
                checkBox.setChecked(true);
            }else
            {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * 更新
     * 
     * @param entity
     */
    private void handleBlogUpdate(LoginResult entity)
    {
        // The server message is shown whether the save worked or not; only a result of exactly
        // "yes" goes further.
        Toast.makeText(this, entity.getMsg(), Toast.LENGTH_SHORT).show();
        if (entity.getResult().equals("yes"))
        {
        		// In job mode the apply request starts from a later message on this activity's
        		// Handler instead of inside this callback; otherwise the screen closes.
        		if(isJob){
        			handler.sendEmptyMessage(0);
        		}else{
        			this.finish();
        		}
        }
    }
    
    /**
     * Any message, whatever its what value, runs doWork; only message 0 is ever sent here.
     */
    private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			doWork();
		}
    	
    };
    /**
     * Replaces the shared dataServiceHelper with one that routes results to backData, so from here
     * on any task built from that field, including a later save(), reports there.
     */
    private void doWork(){
    		ApplyJobXmlHelper applyJobServiceHelper = new ApplyJobXmlHelper(getApplicationContext(), jobId);
    		dataServiceHelper = new DataServiceHelper() {
                @Override
                public Object doInBackground(Object... params) {
                    return null;
                }

                @Override
                public void preExecute() {
                	  	if (!isFinishing() && myDialog != null && !myDialog.isShowing()) {
                            myDialog.show();
                        }
                }

                @Override
                public void postExecute(String TAG, Object result, Object... params) {
                    backData(result);
                }

            };

           dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
            		applyJobServiceHelper);
           // mode_get is passed as the extra argument, but this helper's postExecute does not read
           // params.
           dataPool.execute(dataAsyncTask, mode_get);
    }
    
    @SuppressWarnings("unchecked")
	private void backData(final Object object) {
        // Same error handling as updateView; a successful LoginResult shows its message and closes
        // the screen, and any other successful type is ignored.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        if (object == null) {
            return;
        }
        if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(getApplicationContext(),
                    errorModel.getErrorCode()));
        } else {
            BaseModel result = (BaseModel) object;
            if (result.isError()) {
                ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil.convertErrorCode(getApplicationContext(),
                        result.getMsg()));
            }else{
            		if(object instanceof LoginResult){
            			LoginResult loginResult = (LoginResult)object;
            			Toast.makeText(this, loginResult.getMsg(),Toast.LENGTH_SHORT).show();
            			this.finish();
            		}
        		}
        }
    }
}
