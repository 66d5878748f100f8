/*
 * Shows the portal's logo and a list of contact rows. initData builds the loading dialog and a
 * callback that routes the task result into updateView; initWidgetActions starts one XML request
 * through the task pool. updateView closes the dialog and either shows a warning toast or loads
 * the logo asynchronously and inflates one row per contact entry; onDestroy cancels the task and
 * releases the logo bitmap by the URL showLogo stored.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.AboutUsModel;
import com.zalrorix.b2b.menhu3.service.model.AboutUsModelList;
import com.zalrorix.b2b.menhu3.service.net.AboutUsListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.List;

/**
 * 关于我们: 门户logo和联系方式
 *
 */
public class AboutActivity extends BaseMenhuLeftRightActivity {

	private Handler mHandler = new Handler();
	private DataXmlAsyncTask dataAsyncTask;
	private AboutUsListXmlHelper xmlHelper;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	private LoadingDialog myDialog;
	private TextView back;
	private ImageView logoImg;
	private LinearLayout infoBox;
	private String logoUrl;

	@Override
	protected void initData() {
		dataPool = new DataAsyncTaskPool();
		xmlHelper = new AboutUsListXmlHelper(getApplicationContext());
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// preExecute reads myDialog when it runs, so the dialog built below must exist
				// before the task is executed.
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

		myDialog = new LoadingDialog(this, resourceUtil.getStyleId("my_dialog"));
		// With cancelable off, this key listener decides what closes the dialog: back cancels it,
		// and returning true consumes every key, back included.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.about_activity);
		back = (TextView) findViewById(R.id.menu_back_btn);
		logoImg = (ImageView) findViewById(R.id.about_logo_img);
		infoBox = (LinearLayout) findViewById(R.id.about_info_box);
	}

	@Override
	protected void initWidgetActions() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 0);
	}

	private void updateView(Object object) {
		// The dialog is dismissed first so it closes on every outcome, error or not.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Null, an ErrorModel and a BaseModel flagged isError each end in a warning toast; the
		// ErrorModel test comes before the cast to BaseModel, and only a non-error result is cast
		// to AboutUsModelList.
		if (object == null) {
			ToastUtil.warnMessageById(getApplicationContext(), "load_data_fail");
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(getApplicationContext(), errorModel.getErrorCode()));
		} else if (((BaseModel) object).isError()) {
			ToastUtil.warnMessageByStr(getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(getApplicationContext(), ((BaseModel) object).getMsg()));
		} else {
			AboutUsModelList modelList = (AboutUsModelList) object;
			showLogo(modelList.getLogoUrl());
			showInfo(modelList.getAboutUsModelList());
		}
	}

	/**
	 * 加载门户logo
	 */
	private void showLogo(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The URL is saved only when non-empty; onDestroy passes it to recycleBitmap, so an empty
		// URL leaves it null there.
		logoUrl = url;
		AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, logoUrl,
				new AsyncTaskLoaderImage.BitmapImageCallback() {
					@Override
					public void onImageLoaded(final Bitmap bitmap, String imgUrl) {
						// The view update is posted to mHandler, which is bound to the thread that
						// created the activity, so it runs there whatever thread delivers the
						// bitmap.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// A null or recycled bitmap, or an activity already finishing,
								// leaves the logo view untouched.
								if (bitmap != null && !bitmap.isRecycled() && !isFinishing()) {
									logoImg.setImageBitmap(bitmap);
									logoImg.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				});
	}

	/**
	 * 一行显示一条联系方式
	 */
	private void showInfo(List<AboutUsModel> list) {
		// Clearing first keeps a repeated load from duplicating rows; a null list leaves the box
		// empty.
		infoBox.removeAllViews();
		if (list == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (AboutUsModel model : list) {
			// Passing the parent with attach false gives the row the box's layout parameters
			// without attaching it; addView below attaches it once.
			View item = inflater.inflate(R.layout.about_activity_item, infoBox, false);
			((TextView) item.findViewById(R.id.about_name_text)).setText(model.getName());
			((TextView) item.findViewById(R.id.about_value_text)).setText(model.getValue());
			infoBox.addView(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		// Frees the logo bitmap loaded under this activity's TAG and logoUrl.
		AsyncTaskLoaderImage.getInstance(getApplicationContext()).recycleBitmap(TAG, logoUrl);
	}
}
