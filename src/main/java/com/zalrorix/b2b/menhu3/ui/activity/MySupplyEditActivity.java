/*
 * Reuses the supply publish form to edit an existing record passed in the launching intent. The
 * form is first filled from that model, and both stored images are loaded asynchronously into the
 * upload slots. Tapping the right button validates the input, keeps stored image paths that were
 * not replaced, and sends the update through xmlHelper on dataPool. dataServiceHelper3 shows the
 * progress dialog beforehand and hands the result to updateView2. On success, the form values are
 * written back into the model and returned with result 1001, which MySupplyDetailActivity waits
 * for.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.MySupplyModel;
import com.zalrorix.b2b.menhu3.service.net.MySupplyEditXmlHelper;
import com.zalrorix.portals_package3507.R;

/** 
 * 我的供应 编辑页面
 */
public class MySupplyEditActivity extends MySupplyPublishActivity {
    
    public static final String MODEL = "model";
    /**
     * Created when the activity is constructed, so posted runnables run on the thread that built
     * the activity; image callbacks are moved there before they touch views.
     */
    private Handler mHandler = new Handler();
    private MySupplyModel model;
    private MySupplyEditXmlHelper xmlHelper;
    private DataServiceHelper dataServiceHelper3;
    
    @Override
    protected void initData() {
        super.initData();
        model = (MySupplyModel) getIntent().getSerializableExtra(MODEL);
        xmlHelper = new MySupplyEditXmlHelper(getApplicationContext());
        dataServiceHelper3 = new DataServiceHelper() {
            @Override
            public void preExecute() {
                // The dialog is shown only while the activity is alive and only if it is not
                // already showing, so repeated submits do not stack it.
                if (!isFinishing()) {
                    if (myDialog != null) {
                        if (!myDialog.isShowing()) {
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
            public void postExecute(String TAG, Object result, Object... params) {
                // Every result, including null, goes to updateView2, which also dismisses the
                // dialog.
                updateView2(result);
            }
        };
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        if (model != null) {
            // Only 1 means supply; any other stored type is edited as type 2 (purchase).
            if (model.getType() == 1) {
                type = 1;   //供应
                typeText.setText(getResources().getString(R.string.supply_replace));
            } else {
                type = 2;   //采购
                typeText.setText(getResources().getString(R.string.buy_replace));
            }
            titleText.setText(model.getTitle());
            contentText.setText(model.getContent());
            // Both upload slots are shown so the stored images appear even before any new upload.
            uploadBox1.setVisibility(View.VISIBLE);
            uploadBox2.setVisibility(View.VISIBLE);
            loadImage(uploadImg1, model.getImgUrl1());
            loadImage(uploadImg2, model.getImgUrl2());
        }
    }
    
    
    /**
     * Posts the decoded bitmap to mHandler. A null or already-recycled bitmap is ignored, and a
     * bitmap that arrives after the activity starts finishing is recycled instead of being
     * displayed.
     */
    private void loadImage(final ImageView imageView, final String url) {
        AsyncTaskLoaderImage.getInstance(getApplicationContext()).loadAsync(
                TAG, url, new AsyncTaskLoaderImage.BitmapImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final String url) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    if (!isFinishing()) {
                                        imageView.setImageBitmap(bitmap);
                                    } else {
                                        recy(bitmap);
                                    }
                                }
                            }
                        });
                    }
                });
    }
    
    private void recy(Bitmap bitmap) {
        bitmap.recycle();
    }
    
    
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titleStr = titleText.getText().toString();
                // The checks run in this order: title empty or too long, content empty or too
                // long, then an upload still in progress. The first one that fails shows a toast
                // and cancels the submit.
                if (titleStr.length() == 0) {
                    ToastUtil.warnMessageById(getApplicationContext(),
                            "my_supply_publish_title_hint");
                    return;
                } else if (titleStr.length() > MAX_TITLE_LEN) {
                    ToastUtil.warnMessageById(getApplicationContext(),
                            "my_supply_publish_title_max");
                    return;
                }
                
                String contentStr = contentText.getText().toString();
                if (contentStr.length() == 0) {
                    ToastUtil.warnMessageById(getApplicationContext(),
                            "my_supply_publish_content_hint");
                    return;
                } else if (contentStr.length() > MAX_CONTENT_LEN) {
                    ToastUtil.warnMessageById(getApplicationContext(),
                            "my_supply_publish_content_max");
                    return;
                }
                // Submitting is refused while either upload progress box is visible.
                if (uploadProBox1.getVisibility() == View.VISIBLE ||
                        uploadProBox2.getVisibility() == View.VISIBLE) {
                    ToastUtil.warnMessageById(getApplicationContext(),
                            "supply_upload_ing");
                    return;
                }
                
                // A slot with no new upload keeps its stored URL so the update does not clear that
                // image. For example, if imgUrl1 is set and relativePath1 is empty, relativePath1
                // becomes imgUrl1, while a path from a new upload is kept as it is.
                if (model != null) {
                    if (!TextUtils.isEmpty(model.getImgUrl1())) {
                        if (TextUtils.isEmpty(relativePath1)) {
                            relativePath1 = model.getImgUrl1();
                        }
                    }
                    if (!TextUtils.isEmpty(model.getImgUrl2())) {
                        if (TextUtils.isEmpty(relativePath2)) {
                            relativePath2 = model.getImgUrl2();
                        }
                    }
                }
                
                xmlHelper.updateData(type, model.getId(), titleStr, contentStr,
                        relativePath1, relativePath2);
                // A new task is built for each submit and runs on the shared dataPool.
                dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper3, xmlHelper);
                dataPool.execute(dataAsyncTask);
            }
        });
    }
    
    private void updateView2(Object object) {
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
        }
        
        // A null result means the request produced nothing; an ErrorModel carries an error code
        // that is turned into message text.
        if (object == null) {
            ToastUtil.warnMessageById(getApplicationContext(),
                    "load_data_fail");
        } else if (object instanceof ErrorModel) {
            ErrorModel error = (ErrorModel) object;
            ToastUtil.warnMessageByStr(
                    getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(
                            getApplicationContext(), error.getErrorCode()));
        } else {
            // Any other result is treated as a LoginResult; its message is shown whether or not it
            // reports an error.
            LoginResult result = (LoginResult) object;
            ToastUtil.warnMessageByStr(
                    getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(
                            getApplicationContext(), result.getMsg()));
            if (!result.isError()) {
                Intent intent = new Intent();
                intent.putExtra("supplyType", type);
                // The model is updated from the form so the detail page receives the current
                // values under MODEL ("model") with code 1001.
                model.setTitle(titleText.getText().toString());
                model.setContent(contentText.getText().toString());
                model.setType(type);
                model.setImgUrl1(relativePath1);
                model.setImgUrl2(relativePath2);
                intent.putExtra(MODEL, model);
                setResult(1001, intent);
                finish();
            }
        }
    }
    
    
    @Override
    protected boolean isEmptyText() {
        // Returns true when there is something unsaved. With a model, that means the title or
        // content differs from the original text; without one, any typed text counts. An upload in
        // progress or any image path also counts. For example, unchanged text with no uploads and
        // empty paths gives false.
        boolean isNull = false;
        boolean isUpload = false;
        if (model != null) {
            
            isNull = !titleText.getText().toString().equals(model.getTitle())
                    || !contentText.getText().toString().equals(model.getContent());
                    
        } else {
            isNull = titleText.getText().length() > 0 || contentText.getText().length() > 0;
        }
        isUpload = uploadProBox1.getVisibility() == View.VISIBLE || 
                uploadProBox2.getVisibility() == View.VISIBLE ||
                !TextUtils.isEmpty(relativePath1) ||
                !TextUtils.isEmpty(relativePath2);
        return isNull || isUpload;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the cached bitmaps for both stored image URLs that were loaded under this TAG.
        if (model != null) {
            AsyncTaskLoaderImage.getInstance(getApplicationContext()).recycleBitmap(TAG, model.getImgUrl1());
            AsyncTaskLoaderImage.getInstance(getApplicationContext()).recycleBitmap(TAG, model.getImgUrl2());
        }
    }

}
