/*
 * Shows and edits the signed-in user's profile. initData builds one XML helper and one
 * DataServiceHelper whose postExecute sends every result to updateView, and initViews starts the
 * fetch in mode_get through the shared DataAsyncTaskPool. updateView passes an InformationModel to
 * handleInformationModel, which fills the fields and stores categoryList, and passes a LoginResult
 * to handleInformationModelUpdate, which closes the screen. Saving runs in two stages: when
 * currentPath is non-null the avatar is uploaded first and saveInfor runs only after that upload
 * returns "0"; otherwise saveInfor runs at once and posts a user_info XML body in mode_upload.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataUploadAsyncTask;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.InformationModel;
import com.zalrorix.b2b.menhu3.service.net.MyInformationXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.UploadAvatarImgXmlHelper;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.List;

public class MyInformationActivity extends BasePhotoActivity implements View.OnClickListener {
	/**
	 * Mode values are passed to the pool as the task argument and read back as
	 * paramArrayOfObjects[0] in postExecute; updateView takes the mode but branches on the
	 * result's type.
	 */
	private final int mode_get = 0;
	private final int mode_upload = 1;
	private TextView username;
	private EditText nickNameEditText;
	private EditText emailEditText;
	private TextView categoryEditText;
	private TextView sexEditText;
	private EditText telEditText;
	private ImageView avatarImage;
	private String[] categoryStr;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	private DataXmlAsyncTask dataAsyncTask;
	private DataUploadAsyncTask dataUploadAsyncTask;
	private MyInformationXmlHelper xmlHelper;
	private UploadAvatarImgXmlHelper uploadImgXmlHelper;
	private DataServiceHelper uploadDataServiceHelper;
	private AlertDialog.Builder builder;
	private LoadingDialog myDialog;
	private String url;
	/**
	 * Stays null until the first fetch returns, and while it is null the category picker does
	 * nothing and category_name_to_id returns "".
	 */
	private List<CategoryModel> categoryList = null;
	private Handler handler = new Handler();

	@Override
	protected void initData() {
		super.initData();
		dataPool = new DataAsyncTaskPool();
		xmlHelper = new MyInformationXmlHelper(getApplicationContext());
		// Prepares the fetch request (mode_get, no body) before the task that uses this helper is
		// built.
		xmlHelper.update(mode_get, null);
		dataServiceHelper = new DataServiceHelper() {
			public void preExecute() {
				if (isFinishing()) return;
				// myDialog is created in initViews, so a call before that, or one made while the
				// dialog is already up, shows nothing.
				if (myDialog == null || myDialog.isShowing()) return;
				myDialog.show();
			}

			public Object doInBackground(Object... paramArrayOfObjects) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... paramArrayOfObjects) {
				// Every execute made with this helper has to pass an Integer mode as its first
				// argument, or this unboxing fails.
				int mode = (Integer) paramArrayOfObjects[0];
				updateView(result, mode);
			}
		};
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.my_information_activity);
		super.initViews();
		username = (TextView) findViewById(R.id.username_text);
		nickNameEditText = (EditText) findViewById(R.id.info_nick);
		categoryEditText = (TextView) findViewById(R.id.info_category);
		sexEditText = (TextView) findViewById(R.id.info_sex);
		telEditText = (EditText) findViewById(R.id.info_tel);
		emailEditText = (EditText) findViewById(R.id.info_email);
		avatarImage = (ImageView) findViewById(R.id.avatar_image);
		// This builder is shared: setCategory sets its items again on each tap and shows a new
		// dialog from it.
		builder = new AlertDialog.Builder(this);
		builder.setTitle(resourceUtil.getString("search_default"));
		builder.setNegativeButton(resourceUtil.getString("search_cancel"), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichBut)
			{
				dialog.cancel();
			}
		});

		builder.create();
		myDialog = new LoadingDialog(this, resourceUtil.getStyleId("my_dialog"));
		// setCancelable(false) stops the default cancel, and the key listener returns true so
		// every key is consumed; only key code 4 cancels the dialog.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
				if (paramInt == 4) {
					myDialog.cancel();
				}
				return true;
			}
		});

		// Uses dataPool and dataAsyncTask from initData, so initData has to run before initViews.
		dataPool.execute(dataAsyncTask, mode_get);

	}


	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		findViewById(R.id.menu_left_btn).setOnClickListener(this);
		findViewById(R.id.menu_save_btn).setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		categoryEditText.setOnClickListener(this);
		sexEditText.setOnClickListener(this);
	}

	/**
	 * The loading dialog is dismissed first, so a null result only hides it. ErrorModel is tested
	 * before the cast to BaseModel, and a BaseModel flagged as an error toasts its converted
	 * message.
	 */
	private void updateView(Object object, int mode) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}

		if (object != null) {
			if (object instanceof ErrorModel) {
				ErrorModel errorModel = ((ErrorModel) object);
				ToastUtil.warnMessageByStr(getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(getApplicationContext(), errorModel.getErrorCode()));
			} else {
				BaseModel result = ((BaseModel) object);
				if (result.isError()) {
					ToastUtil.warnMessageByStr(getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(getApplicationContext(), result.getMsg()));
				} else if (object instanceof InformationModel) {
					InformationModel model = ((InformationModel) object);
					handleInformationModel(model);
				} else if (object instanceof LoginResult) {
					LoginResult loginResult = ((LoginResult) object);
					handleInformationModelUpdate(loginResult);
				}
			}
		}
	}

	/**
	 * Returns the id of the first category whose name matches, as a string: with a list holding id
	 * 3 named "News", "News" gives "3"; an empty or unknown name gives "". The caller passes
	 * trimmed view text, never null.
	 */
	private String category_name_to_id(String _name) {
		String id = "";

		if (_name.equals("")) {
			return id;
		}

		if (categoryList != null && categoryList.size() > 0) {

			for (CategoryModel cate : categoryList)
				if (cate.getCategoryName().equals(_name)) {
					id = cate.getCategoryId() + "";
					break;
				}
		}

		return id;
	}


	/**
	 * Shows the server message from the save response and closes the screen.
	 */
	private void handleInformationModelUpdate(LoginResult loginResult) {
		Toast.makeText(this, loginResult.getMsg(), Toast.LENGTH_SHORT).show();
		this.finish();
	}

	private void handleInformationModel(InformationModel model) {
		username.setText(String.format(getString(R.string.info_user_name), model.getUserName()));
		// Has to be stored before getDefaultCateName, which reads this field rather than the
		// model.
		categoryList = model.getBlogCateList();
		String categoryName = getDefaultCateName(model);
		Log.e("tag", "categoryName = " + categoryName);
		categoryEditText.setText(categoryName);
		sexEditText.setText(model.getSex());
		nickNameEditText.setText(model.getNickName());
		telEditText.setText(model.getHomeTel());
		emailEditText.setText(model.getEmail());
		// With no head URL the avatar view keeps its layout image and url stays unset.
		if (model.getHeadUrl() == null || model.getHeadUrl().equals("")) {
			return;
		}
		// Kept so onDestroy can recycle the bitmap cached under TAG and this URL.
		url = model.getHeadUrl();
		AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, model.getHeadUrl(), new AsyncTaskLoaderImage.BitmapImageCallback() {
			public void onImageLoaded(final Bitmap bitmap, String url) {
				// The handler was created with the activity, so the bitmap is set on the thread
				// that owns the views.
				handler.post(new Runnable() {
					public void run() {
						avatarImage.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cached avatar bitmap and cancels whichever DataXmlAsyncTask the field now
		// holds, which after a save is the upload task.
		AsyncTaskLoaderImage.getInstance(getApplicationContext()).recycleBitmap(TAG, url);
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
	}

	/**
	 * Maps the model's selected id back to a name: selected "3" against a category with id 3 named
	 * "News" gives "News"; a missing list, an empty selection or no match gives "".
	 */
	private String getDefaultCateName(InformationModel entity) {
		if (categoryList == null || entity.getSelected() == null || entity.getSelected().equals("")) {
			return "";
		}
		for (int i = 0; i < categoryList.size(); i++) {
			if (entity.getSelected().equals(categoryList.get(i).getCategoryId() + "")) {
				return categoryList.get(i).getCategoryName();
			}
		}
		return "";
	}

	@Override
	protected boolean isZoomPhoto() {
		return true;
	}

	@Override
	protected void onActivityForResult() {
		super.onActivityForResult();
		// bitmap and currentPath are inherited; the picked photo is only shown here, and it is
		// uploaded when the user taps save.
		avatarImage.setImageBitmap(bitmap);
		LogUtil.i("", "get photo finish,your bitmap" + bitmap
				+ ",your upload path=" + currentPath);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.menu_left_btn:
				finish();
				break;
			case R.id.menu_save_btn:
				save();
				break;
			case R.id.avatar_image:
				// The positive button starts the camera flow and the negative button picks a local
				// photo.
				new AlertDialog.Builder(this)
						.setTitle(resourceUtil.getString("select_upload_type"))
						.setPositiveButton(resourceUtil.getString("camera_photo"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										cameraPhotoListener();
									}
								})
						.setNegativeButton(resourceUtil.getString("local_photo"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										localPhotoListener();
									}
								}).create().show();
				break;
			case R.id.info_category:
				setCategory();
				break;
			case R.id.info_sex:
				setSex();
				break;
			default:
				break;
		}
	}

	/**
	 * The array is rebuilt on every tap so it matches the current list; only the shown name is
	 * set, and the id is looked up from that name by category_name_to_id on save.
	 */
	private void setCategory() {
		if (categoryList != null) {
			int size = categoryList.size();
			categoryStr = new String[size];
			for (int i = 0; i < size; i++) {
				categoryStr[i] = categoryList.get(i).getCategoryName();
			}
			builder.setItems(categoryStr, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int item)
				{
					categoryEditText.setText(categoryStr[item]);
				}
			}
			);
			builder.show();
		}
	}

	/**
	 * The localized label itself becomes the field's text and is sent unchanged as the sex value.
	 */
	private void setSex() {

		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.set_sex))
				.setPositiveButton(resourceUtil.getString("info_sex_man"),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								sexEditText.setText(resourceUtil.getString("info_sex_man"));
							}
						}

				)
				.setNegativeButton(resourceUtil.getString("info_sex_woman"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sexEditText.setText(resourceUtil.getString("info_sex_woman"));
					}
				}).
				show();
	}

	private void save() {
		// Shown up front so the preExecute callbacks find it already showing and skip their own
		// show().
		if (myDialog != null && !myDialog.isShowing()) {
			myDialog.show();
		}
		if (currentPath != null) {
			uploadImgXmlHelper = new UploadAvatarImgXmlHelper(getApplicationContext());
			uploadDataServiceHelper = new DataServiceHelper() {
				@Override
				public Object doInBackground(Object... params) {
					return null;
				}

				@Override
				public void preExecute() {
					if (isFinishing()) return;
					if (myDialog == null || myDialog.isShowing()) return;
					myDialog.show();
				}

				@Override
				public void postExecute(String TAG, Object result, Object... params) {
					// Only a result whose string form is "0" moves on to saving the text fields.
					if (result != null && result.toString().equals("0")) {
						// Cleared so a later save sends only the fields and does not upload the
						// same photo again.
						currentPath = null;
						saveInfor();
					} else if (result instanceof ErrorModel) {
						// updateView dismisses the dialog and toasts the converted error code.
						updateView(result, mode_upload);
					} else {
						// Any other result dismisses the dialog; a null result shows no message.
						if (myDialog != null && myDialog.isShowing()) {
							myDialog.dismiss();
						}
						if (result != null) {
							ToastUtil.warnMessageByStr(getApplicationContext(),
									ErrorCodeUtil.convertErrorCode(getApplicationContext(), result.toString()));
						}
					}
				}
			};
			// The path is set on the helper before the upload task that reads it is built.
			uploadImgXmlHelper.updateData(currentPath);
			dataUploadAsyncTask = new DataUploadAsyncTask(TAG, uploadDataServiceHelper, uploadImgXmlHelper, ResultType.NONE);
			dataPool.execute(dataUploadAsyncTask);
		} else {
			saveInfor();
		}
	}

	private void saveInfor() {

		String emailStr = emailEditText.getText().toString().trim();

		// An empty email is allowed and skips format checking; only a non-empty one has to pass
		// LoginInterceptor.isEmail.
		if (emailStr != null && (!emailStr.equals(""))) {
			if (!LoginInterceptor.isEmail(emailStr)) {
				// The dialog is dismissed only while the activity is still alive; the warning
				// toast is shown in every case.
				if (!isFinishing()) {
					if (myDialog != null && myDialog.isShowing()) {
						myDialog.dismiss();
					}
				}
				ToastUtil.warnMessageByStr(getApplicationContext(),
						getString(com.zalrorix.base.android.R.string.email_not_rules));
				return;
			}
		}

		// Each value goes inside a CDATA section so characters like < or & need no escaping in the
		// request body.
		String nickNameXml = "<nick_name><![CDATA[" + nickNameEditText.getText().toString().trim() + "]]></nick_name>";
		String sexXml = "<sex><![CDATA[" + sexEditText.getText().toString().trim() + "]]></sex>";
		String telXml = "<tel><![CDATA[" + telEditText.getText().toString().trim() + "]]></tel>";
		String emailXml = "<email><![CDATA[" + emailEditText.getText().toString().trim() + "]]></email>";
		// The id is derived from the shown category name, for example "News" with id 3 gives "3";
		// a name not in categoryList sends an empty cate_id.
		String cateIdXml = "<cate_id><![CDATA[" + category_name_to_id(categoryEditText.getText().toString().trim()) + "]]></cate_id>";
		String cateNameXml = "<cate_name><![CDATA[" + categoryEditText.getText().toString().trim() + "]]></cate_name>";
		xmlHelper.updateUpLoad(mode_upload, "<user_info>"
				+ nickNameXml + sexXml + telXml
				+ emailXml + cateIdXml + cateNameXml
				+ "</user_info>");
		// A new task is built for the save but reuses dataServiceHelper, so the reply comes back
		// through updateView as a LoginResult.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, mode_upload);
	}
}
