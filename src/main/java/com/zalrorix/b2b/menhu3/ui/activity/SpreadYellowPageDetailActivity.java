/*
 * Shows the detail page of one yellow-page entry, chosen by the long id passed under ENTER_ID, and
 * lets the user call, map, share, favor, subscribe and open related content lists. initData builds
 * the detail XML helper, task pool, favor helper and a fetch callback whose postExecute feeds
 * updateView; initViews inflates the layout, creates the loading dialog, starts the fetch and sets
 * the favor icon; initWidgetActions then wires the buttons. Most handlers that read
 * yellowPageModel return early until a loaded, non-error result is stored. Favor changes run on
 * plain threads and post their outcome through mHandler, while subscribing reuses the same pool
 * and dialog with a second callback routed to backData.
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
import android.view.View.OnClickListener;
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

/**
 * The set* overrides at the bottom supply share text straight from yellowPageModel, so they need a
 * loaded model; the share button checks for one before calling showShareDialog.
 */
public class SpreadYellowPageDetailActivity extends BaseShareActivity {

    /**
     * Intent extra key holding the entry id, read as a long in initData.
     */
    public static final String ENTER_ID = "enterModel";

    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * activity; image and favor results are posted through it.
     */
    private Handler mHandler = new Handler();
    private ImageButton backBtn;
    private TextView enterName;
    private TextView enterCategory;
    private TextView enterTel;
    private TextView enterAdd;
    private ImageView enterImg;
    /**
     * Image URL of the loaded entry, kept so onDestroy can release the cached bitmap; stays null
     * until updateView runs.
     */
    private String url;
    private Button favorBtn;
    private ViewGroup websiteLayout;
    private TextView enterWebsite;
    private ViewGroup downloadAppLayout;

    private YellowDetailXmlHelper xmlHelper;
    /**
     * Null until a fetch succeeds; assigned only in updateView(Object) when the result is not an
     * error.
     */
    private YellowPageDetailModel yellowPageModel;

    /**
     * Both the task and its callback are replaced by doSub, so after subscribing they refer to the
     * subscription request rather than the detail fetch.
     */
    private DataXmlAsyncTask dataAsyncTask;
    private DataServiceHelper dataServiceHelper;
    /**
     * One pool runs both the detail fetch and the subscription request.
     */
    private DataAsyncTaskPool dataPool;
    /**
     * Shown by each callback's preExecute and dismissed by updateView or backData.
     */
    private LoadingDialog myDialog;
    /**
     * Id used for the detail fetch, the favor calls, the subscription and every ContentActivity
     * launch; 0 when the extra is missing.
     */
    private long modelId;

    protected GestureView gestureView;

    // 中间横线
    private View imgLine;
    // 网址内容
    private View downloadUrlText;

    @Override
    protected void initData() {
        super.initData();
        modelId = getIntent().getLongExtra(ENTER_ID, 0);

        xmlHelper = new YellowDetailXmlHelper(getApplicationContext());
        dataPool = new DataAsyncTaskPool();
        // Callback for the detail fetch: its own doInBackground returns null, and the result
        // handed to postExecute is passed to updateView.
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public void preExecute() {
                // myDialog is only created in initViews, so this callback must not fire before
                // initViews has assigned it.
                myDialog.show();
            }

            @Override
            public Object doInBackground(Object... arg0) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... extra) {
                updateView(result);
            }
        };

        // Creates favorServiceHelper, which initFavorView in initViews needs, so initData has to
        // run first.
        initShareData();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.spread_yellow_page_detail_activity);

        // These views are found by resource name through resourceUtil, while the website and
        // download rows further down use R.id directly.
        backBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_left_btn"));
        favorBtn = (Button) findViewById(resourceUtil.getViewId("favor_btn"));
        enterImg = (ImageView) findViewById(resourceUtil.getViewId("enter_img"));
        enterName = (TextView) findViewById(resourceUtil.getViewId("enter_name_text"));
        enterCategory = (TextView) findViewById(resourceUtil.getViewId("enter_category_content_text"));
        enterTel = (TextView) findViewById(resourceUtil.getViewId("enter_tel_content_text"));
        enterAdd = (TextView) findViewById(resourceUtil.getViewId("enter_address_content_text"));
        // 图片下方的横线
        imgLine = findViewById(resourceUtil.getViewId("line_img5"));
        // 网址内容
        downloadUrlText = findViewById(resourceUtil.getViewId("download_url_text"));
        // 如果是地图版，加箭头图标
        if (ResourceUtil.getInstance(getApplicationContext()).getString("merber_version").equals("member_18000")) {
            // Puts the arrow drawable at the right of the address text; the address click handler
            // opens the map only under the same version check.
            enterAdd.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceUtil
                    .getDrawableId("arror"), 0);
        }

        gestureView = (GestureView) findViewById(resourceUtil.getViewId("content_frame"));
        // A recognised gesture closes the page just like the back button.
        gestureView.setOnGestureListener(new GestureView.OnGestureListener() {

            @Override
            public void onGesture() {
                finish();
            }
        });
        myDialog = new LoadingDialog(this, resourceUtil.getStyleId("my_dialog"));
        // Not cancelable, so the default back and outside-touch handling leave it up; the key
        // listener below makes back cancel it explicitly.
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                // 返回true，就不会进行事件的传递，之后的事件（KEY_UP）也不会传递到onKeyDown
                return true;
            }
        });

        // The helper is given the id before the task wraps it, and the task starts only after
        // myDialog exists because preExecute shows it.
        xmlHelper.updateData(modelId);
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask);

        // Sets the favor icon from the locally stored state alone, before any network data
        // arrives.
        initFavorView();

        // 网址内容
        websiteLayout = (ViewGroup) findViewById(R.id.rl_yellow_detail_website_content);
        // These rows are looked up after the fetch has started; updateView sets their visibility
        // and initWidgetActions attaches their listeners.
        enterWebsite = (TextView) findViewById(R.id.enter_website_content_text);
        // 下载应用
        downloadAppLayout = (ViewGroup) findViewById(R.id.rl_yellow_detail_download_content);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击电话打开拨打
        enterTel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps until a successful detail result is stored.
                if (yellowPageModel == null || yellowPageModel.isError()) {
                    return;
                }

                // Dials only when the telephone string is neither null nor empty.
                if (!TextUtils.isEmpty(yellowPageModel.getTelephone()))
                    SystemIntentUtil.gotoTel(getApplicationContext(), yellowPageModel.getTelephone());
            }
        });

        findViewById(R.id.tv_sparead_company).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (yellowPageModel == null || yellowPageModel.isError()) {
                    return;
                }
                // Type "new" sends the content to NewYellowPageIntroActivity under "detailUrl";
                // any other type sends the same content to YellowPageIntroActivity under
                // "enterDesc".
                if (yellowPageModel.getType().equals("new")) {
                    Intent i = new Intent(SpreadYellowPageDetailActivity.this, NewYellowPageIntroActivity.class);
                    i.putExtra("detailUrl", yellowPageModel.getContent());
                    startActivity(i);
                } else {
                    Intent i = new Intent(SpreadYellowPageDetailActivity.this, YellowPageIntroActivity.class);
                    i.putExtra("enterDesc", yellowPageModel.getContent());
                    startActivity(i);
                }

            }
        });

        findViewById(R.id.tv_sparead_share).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (yellowPageModel == null || yellowPageModel.isError()) {
                    return;
                }
                showShareDialog();
            }
        });

        findViewById(R.id.tv_sparead_product).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (yellowPageModel == null || yellowPageModel.isError()) {
                    return;
                }
                // isCate picks fromType 11 or 12; both branches open ContentActivity with modelId
                // as fromId.
                if (yellowPageModel.isCate()) {
                    Intent i = new Intent(SpreadYellowPageDetailActivity.this, ContentActivity.class);
                    i.putExtra("fromType", 11);
                    i.putExtra("fromId", modelId);
                    startActivity(i);
                } else {

                    Intent i = new Intent(SpreadYellowPageDetailActivity.this, ContentActivity.class);
                    i.putExtra("fromType", 12);
                    i.putExtra("fromId", modelId);
                    startActivity(i);

                }

            }
        });

        findViewById(R.id.tv_sparead_supply).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (yellowPageModel == null || yellowPageModel.isError()) {
                    return;
                }
                // Opens ContentActivity with fromType 5 for this entry.
                Intent i = new Intent(SpreadYellowPageDetailActivity.this, ContentActivity.class);
                i.putExtra("fromType", 5);
                i.putExtra("fromId", modelId);
                startActivity(i);
            }
        });

        findViewById(R.id.tv_sparead_invite).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (yellowPageModel == null || yellowPageModel.isError()) {
                    return;
                }
                // Opens ContentActivity with fromType 14 for this entry.
                Intent i = new Intent(SpreadYellowPageDetailActivity.this, ContentActivity.class);
                i.putExtra("fromType",
                        14);
                i.putExtra("fromId", modelId);
                startActivity(i);

            }
        });

        findViewById(R.id.tv_sparead_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (yellowPageModel == null || yellowPageModel.isError()) {
                    return;
                }
                // Subscribing needs a login; otherwise the user is warned and sent to the login
                // screen, and the request is not repeated afterwards.
                if (LoginUtil.isLogin(getApplicationContext())) {
                    doSub();
                } else {
                    ToastUtil.warnMessageById(getApplicationContext(),
                            "no_login_warn");
                    LoginUtil.startLoginActivity(SpreadYellowPageDetailActivity.this);
                }
            }
        });
        enterAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (yellowPageModel == null || yellowPageModel.isError()) {
                    return;
                }
                // The map opens only under the same version check that adds the arrow icon; the
                // converted model is stored on application rather than passed as an Intent extra.
                if (ResourceUtil.getInstance(getApplicationContext())
                        .getString("merber_version").equals("member_18000")) {
                    Intent gotoMap = new Intent(SpreadYellowPageDetailActivity.this, MyMapActivity.class);
                    application.setModel(yellowPageModel.convertModel(modelId));
                    startActivity(gotoMap);
                }
            }
        });

        // 网址内容
        websiteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored website to CompanyWebActivity under the "url" extra.
                String webSite = yellowPageModel.getWebSite();
                Intent i = new Intent(SpreadYellowPageDetailActivity.this, CompanyWebActivity.class);
                i.putExtra("url", webSite);
                startActivity(i);
            }
        });
        downloadAppLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the download URL through SystemIntentUtil.openBrowser.
                String downloadUrl = yellowPageModel.getDownloadUrl();
                SystemIntentUtil.openBrowser(SpreadYellowPageDetailActivity.this, downloadUrl);

            }
        });

        // Favor wiring is kept in its own method, next to initFavorView.
        initFavorActions();
    }

    /**
     * Sorts a fetch result into one of four outcomes: null shows load_data_fail, an ErrorModel
     * shows its converted error code, a BaseModel flagged as error shows its converted message,
     * and anything else becomes the page model.
     */
    private void updateView(Object object) {
        // Dismissed first, so the dialog closes on every outcome, including failures.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }

        if (object == null) {
            ToastUtil.warnMessageById(getApplicationContext(), "load_data_fail");
            return;
        }

        if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil
                    .convertErrorCode(getApplicationContext(), errorModel.getErrorCode()));
            return;
        }

        // Assumes every non-null result that is not an ErrorModel is a BaseModel.
        BaseModel result = (BaseModel) object;
        if (result.isError()) {
            ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil
                    .convertErrorCode(getApplicationContext(), result.getMsg()));
        } else {
            // The field is set before updateView() because that method and all later click
            // handlers read it.
            yellowPageModel = (YellowPageDetailModel)object;
            updateView();
        }
    }

    /**
     * Fills the text fields, shows or hides the website and download rows, loads the image, builds
     * the share views and, when a download URL exists, shows the extra download link.
     */
    private void updateView() {
        enterName.setText(yellowPageModel.getEnterName());
        enterCategory.setText(yellowPageModel.getCategory());
        enterTel.setText(yellowPageModel.getTelephone());
        enterAdd.setText(yellowPageModel.getAddress());

        String webSite = yellowPageModel.getWebSite();
        // TextUtils.isEmpty treats null and "" alike, so either hides the website row.
        if (TextUtils.isEmpty(webSite)) {
            websiteLayout.setVisibility(View.GONE);
        } else {
            websiteLayout.setVisibility(View.VISIBLE);
            enterWebsite.setText(webSite);
        }
        String downloadUrl = yellowPageModel.getDownloadUrl();
        // The download row is GONE for a null or empty URL and VISIBLE otherwise.
        downloadAppLayout.setVisibility(TextUtils.isEmpty(downloadUrl) ? View.GONE : View.VISIBLE);

        // Kept in the field so onDestroy can release this same bitmap.
        url = yellowPageModel.getImgUrl();
        AsyncTaskLoaderImage.getInstance(getApplicationContext()).loadAsync(
                TAG,
                url,
                new AsyncTaskLoaderImage.BitmapImageCallback() {

                    @Override
                    public void onImageLoaded(final Bitmap bitmap, String url) {
                        // Posting to mHandler makes the ImageView update run on the handler's
                        // thread.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Skips null or already recycled bitmaps; if the activity is
                                // finishing, the bitmap is recycled at once because no view will
                                // hold it.
                                if (null != bitmap && !bitmap.isRecycled()) {
                                    if (!isFinishing()) {
                                        // Crossfades from a ColorDrawable layer to the bitmap over
                                        // 300 ms instead of swapping the image abruptly.
                                        TransitionDrawable td = new TransitionDrawable(
                                                new Drawable[] {
                                                        new ColorDrawable(
                                                                android.R.color.transparent),
                                                        new BitmapDrawable(
                                                                getResources(), bitmap) });
                                        enterImg.setImageDrawable(td);
                                        td.startTransition(300);
                                    } else {
                                        bitmap.recycle();
                                    }
                                }
                            }
                        });
                    }
                });
        // Called only after yellowPageModel is set, since the share overrides read it.
        initShareViews();

        // Repeats the null-or-empty check from above; when the URL is empty the divider and link
        // keep whatever visibility the layout gave them.
        if (yellowPageModel.getDownloadUrl() != null && !yellowPageModel.getDownloadUrl().equals("")) {
            imgLine.setVisibility(View.VISIBLE);
            downloadUrlText.setVisibility(View.VISIBLE);
            downloadUrl = yellowPageModel.getDownloadUrl();
            // The URL is stored as the view's tag, so the listener reads it from the clicked view
            // rather than from the model.
            downloadUrlText.setTag(downloadUrl);
            downloadUrlText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = v.getTag().toString();
                    Intent viewIntent = null;
                    // Any exception while building or starting the VIEW intent, for example when
                    // no app can handle it, is caught and shown as download_fail.
                    try {
                        viewIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse(url));
                        startActivity(viewIntent);
                    } catch (Exception e) {
                        ToastUtil.warnMessageById(getApplicationContext(),
                                "download_fail"
                        );
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the cached bitmap under this activity's TAG and url; url is still null if no
        // detail was ever loaded.
        AsyncTaskLoaderImage.getInstance(getApplicationContext()).recycleBitmap(TAG, url);
    }

    protected FavorServiceHelper favorServiceHelper;
    /**
     * Mirrors the stored favor state and decides whether a click favors or unfavors; it changes
     * only on the handler thread after a call succeeds.
     */
    protected boolean isFavor;

    private void initFavorView() {
        // Category 2 is passed here and in every favor and unFavor call, so all three refer to the
        // same stored record.
        isFavor = favorServiceHelper.isFavor(2, modelId);
        if (isFavor) {
            favorBtn.setCompoundDrawablesWithIntrinsicBounds(resourceUtil
                    .getDrawableId("favor_p"), 0, 0, 0);
        } else {
            favorBtn.setCompoundDrawablesWithIntrinsicBounds(resourceUtil
                    .getDrawableId("favor_n"), 0, 0, 0);
        }
    }

    private void initFavorActions() {
        favorBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (yellowPageModel == null || yellowPageModel.isError()) {
                    return;
                }
                if (LoginUtil.isLogin(getApplicationContext())) {
                    // Not yet a favorite, so this click adds one; otherwise the else branch
                    // removes it.
                    if (!isFavor) {
                        new Thread() {
                            @Override
                            public void run() {
                                // The converted detail model is stored as Gson JSON; the call runs
                                // on a new thread and only its boolean result is posted back.
                                Gson gson = new Gson();
                                final boolean isFavorSucc = favorServiceHelper.favor(2,
                                        modelId, gson.toJson(yellowPageModel.convertDetailModel(modelId)));
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (isFavorSucc) {
                                            ToastUtil.warnMessageById(
                                                    getApplicationContext(), "favor_succ");
                                            // isFavor and the icon change only on success, so
                                            // after a failure the next click tries the same action
                                            // again.
                                            isFavor = true;
                                            favorBtn.setCompoundDrawablesWithIntrinsicBounds(
                                                    resourceUtil.getDrawableId("favor_p"), 0, 0, 0);
                                        } else {
                                            ToastUtil.warnMessageById(
                                                    getApplicationContext(), "favor_fail");
                                        }
                                    }
                                });
                            }
                        }.start();
                    } else {
                        new Thread() {

                            @Override
                            public void run() {
                                // Removes the favor record on a background thread and posts the
                                // outcome back like the favor branch.
                                final boolean unFavorSucc = favorServiceHelper.unFavor(
                                        2, modelId);
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (unFavorSucc) {
                                            ToastUtil.warnMessageById(
                                                    getApplicationContext(), "un_favor_succ");
                                            isFavor = false;
                                            favorBtn.setCompoundDrawablesWithIntrinsicBounds(
                                                    resourceUtil.getDrawableId("favor_n"), 0, 0, 0);
                                        } else {
                                            ToastUtil.warnMessageById(
                                                    getApplicationContext(), "un_favor_fail");
                                        }
                                    }

                                });
                            }
                        }.start();
                    }
                } else {
                    // Without a login the favor action is not attempted; the user is warned and
                    // sent to log in.
                    ToastUtil.warnMessageById(getApplicationContext(),
                            "no_login_warn");
                    LoginUtil.startLoginActivity(SpreadYellowPageDetailActivity.this);
                }
            }
        });
    }

    private void initShareData() {
        // Must run before initViews because initFavorView calls favorServiceHelper at once.
        favorServiceHelper = new FavorServiceHelper(getApplicationContext());
    }

    /**
     * Mode value passed to SubscriptionListXmlHelper.update for the subscribe request.
     */
    private final int mode_do_sub = 2;

    private void doSub() {

        // This local helper hides the detail helper field, which stays unchanged.
        SubscriptionListXmlHelper xmlHelper = new SubscriptionListXmlHelper(getApplicationContext());
        Map<String, String> map = new HashMap<String, String>();
        // The id goes as a decimal string, e.g. modelId 42 becomes "42".
        map.put("enter_id",  "" + modelId);
        xmlHelper.update(mode_do_sub, map);

        // Replaces the field callback so this request's result reaches backData instead of
        // updateView.
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public void preExecute() {
                myDialog.show();
            }

            @Override
            public Object doInBackground(Object... arg0) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... extra) {
                backData(result);
            }
        };
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        // Runs on the same pool as the detail fetch; preExecute shows the shared loading dialog
        // again.
        dataPool.execute(dataAsyncTask, 1);
    }

    /**
     * 操纵数据回馈的内容
     * @param object
     */
    private void backData(Object object) {
        // Unlike updateView, a null result is ignored silently; error results are toasted the same
        // way, and success shows a toast only when the result is a LoginResult, using its message.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        if (object == null) {
            return;
        }
        if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil
                    .convertErrorCode(getApplicationContext(), errorModel.getErrorCode()));
            return;
        }
        BaseModel result = (BaseModel) object;
        if (result.isError()) {
            ToastUtil.warnMessageByStr(getApplicationContext(), ErrorCodeUtil
                    .convertErrorCode(getApplicationContext(), result.getMsg()));
        } else {
            if (object instanceof LoginResult) {
                LoginResult loginResult = (LoginResult) object;
                Toast.makeText(this, loginResult.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected String setDefaultShareContent() {
        // Fills the share_enter_url template with the app name and entry name, then appends the
        // download_app_url string; for app "A" and entry "B" the template receives {"A", "B"}.
        return StringBundleUtil.resolveString(resourceUtil.getStringId("share_enter_url"),
                new String[] { AppUtil.getAppName(getApplicationContext()), yellowPageModel.getEnterName() },
                getApplicationContext()) + resourceUtil.getString("download_app_url");
    }

    @Override
    protected String setTitle() {
        // Reads yellowPageModel directly, so it needs a loaded model.
        return yellowPageModel.getEnterName();
    }

    @Override
    protected String setShareUrl() {
        // Returns the share URL that came with the loaded entry.
        return yellowPageModel.getShareUrl();
    }

    @Override
    protected String setDetail() {
        // Returns the same content string that the company intro pages receive.
        return yellowPageModel.getContent();
    }

}
