/*
 * Collects a quantity and a note for one product and submits an order. Clicking OK checks both
 * fields, shows a loading dialog, loads the values into xmlHelper, and runs a new DataXmlAsyncTask
 * through the pool, with dataServiceHelper as its callback. postExecute passes the result to
 * updateView, which closes the dialog. It then shows an error, or shows the success message and
 * closes the screen. onDestroy cancels the last task started.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.service.net.ProductOrderXmlHelper;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;

/**
 * Description: 订单
 */
public class ProductOrderActivity extends BaseMenhuLeftRightActivity {

	/**
	 * Extra key for the product id; a missing extra yields 0L.
	 */
	public final static String PRODUCT_ID = "productId";
	private EditText numText;
	private EditText descText;
	private ImageButton okBtn;
	private ImageButton backBtn;
	private LoadingDialog myDialog;
	private long productId;
	private DataXmlAsyncTask dataAsyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private ProductOrderXmlHelper xmlHelper;
	
	@Override
	protected void initData() {
		productId = getIntent().getLongExtra(PRODUCT_ID, 0L);
		dataPool = new DataAsyncTaskPool();
		xmlHelper = new ProductOrderXmlHelper(getApplicationContext());
		// Only postExecute has a body; it passes the task's result to updateView on completion.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {

			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object object, Object... params) {
				updateView(object);
			}

		};
	}

	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("product_order_activity"));
		numText = (EditText) findViewById(resourceUtil.getViewId("product_num_text"));
		descText = (EditText) findViewById(resourceUtil.getViewId("product_desc_text"));
		backBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_left_btn"));
		okBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_right_btn"));
		myDialog = new LoadingDialog(this, resourceUtil.getStyleId("my_dialog"));
		// With cancelable off, back does not close the dialog by default; the key listener below
		// cancels it on back and returns true, so it consumes every key.
		myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					myDialog.cancel();
				}
				return true;
			}
        	
        	
        });
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String numString = numText.getText().toString().trim();
				// The quantity must be 1 to 20 characters after trimming. For example, "  12 "
				// becomes "12", length 2, and passes, while blank input shows the length warning.
				if (numString.length()>0 && numString.length()<=20) {
					String descTemp = descText.getText().toString().trim();
					// A note longer than 500 characters is rejected before the dialog is shown, so
					// no request is sent.
					if (descTemp.length()>500) {
						ToastUtil.warnMessageById(getApplicationContext(), "order_desc_len_text");
						return;
					}
					
					myDialog.show();
					// xmlHelper has to hold the new values before the task is built, because the
					// task is given this helper.
					xmlHelper.updateData(productId, numString, descText.getText().toString().trim());
					// A new task is made for each click; the field keeps only the latest one, and
					// that is the task onDestroy cancels.
					dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
					dataPool.execute(dataAsyncTask);
				} else {
					ToastUtil.warnMessageById(getApplicationContext(), "order_num_len_text");
				}
			}

		});
	}

	private void updateView(Object object) {
		// The dialog is closed before any other check, so it never stays up, even when the result
		// is null and the method returns early.
		if (myDialog.isShowing()) {
			myDialog.cancel();
		}

		if (null == object) {
			return;
		}

		// An ErrorModel is reported by its error code. Any other result is treated as a BaseModel,
		// and only a result without an error is cast to ResultModel.
		if (object instanceof ErrorModel) {
			ErrorModel model = (ErrorModel) object;
			String errMsg = ErrorCodeUtil.convertErrorCode(getApplicationContext(), model.getErrorCode());
			ToastUtil.warnMessageByStr(getApplicationContext(), errMsg);
			return;
		} else {
			BaseModel base = (BaseModel) object;
			if (base.isError()) {
				String errMsg = ErrorCodeUtil.convertErrorCode(getApplicationContext(), base.getMsg());
				ToastUtil.warnMessageByStr(getApplicationContext(), errMsg);
			} else {
				ResultModel model = (ResultModel) object;
				// The success message goes through the same code conversion and is shown with the
				// extra argument 5; finish then closes the form.
				ToastUtil.warnMessageByStr(getApplicationContext(), 
						ErrorCodeUtil.convertErrorCode(getApplicationContext(), model.getMsg()),5);
				finish();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
	}
}
