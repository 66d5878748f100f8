/*
 * Renders one weibo post from a MainWeiboModel as a list row: author name and icon, text, date, up
 * to two comment previews and up to three pictures, with buttons to comment, forward, open
 * pictures and share to Tencent or Sina weibo. The constructor runs initView, which inflates the
 * layout, builds both share clients and attaches every click handler. updateView then binds a
 * model, rebuilds the share dialogs and starts async image loads. updateView must run before any
 * click or share action, since those read userWeiboModel, masterId and shareDialog. Loaded image
 * URLs collect in urlMap, which is handed back to the image loader on detach.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.element;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.api.api.bean.tencent.weibo.auth.Bean_AuthResult_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.share.Bean_ShareResult_Tencent;
import com.zalrorix.api.api.imp.ShareAuthorizeListener;
import com.zalrorix.api.api.imp.ShareContentListener;
import com.zalrorix.api.api.parents.SHARETYPE;
import com.zalrorix.api.tencent.weibo.api.TencentApi_Weibo;
import com.zalrorix.api.tencent.weibo.api.db.TencentManager;
import com.zalrorix.b2b.menhu3.service.model.MainWeiboModel;
import com.zalrorix.b2b.menhu3.service.model.UserWeiboModel;
import com.zalrorix.b2b.menhu3.service.model.WeiboCommentModel;
import com.zalrorix.b2b.menhu3.ui.activity.FriendPageActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MyHomePageActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ShowPicActivity;
import com.zalrorix.b2b.menhu3.ui.activity.TransmitCommentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.WeiboCommentActivity;
import com.zalrorix.b2b.menhu3.ui.util.MyTimeUtil;
import com.zalrorix.b2b.menhu3.ui.util.SharedPreferencesUtil;
import com.zalrorix.b2b.menhu3.ui.view.ShareDialog;
import com.zalrorix.b2b.menhu3.ui.view.WriteContentDialog;
import com.zalrorix.portals_package3507.R;
import com.zalrorix.share.sina.util.SinaShareUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardedCricleitemListElement extends LinearLayout implements
        ListElement {

    /**
     * initView runs before this.context and urlMap are set. That order works only because initView
     * reads getContext() and neither field. Field initializers such as authListener and
     * shareListener have already run by this point, so initView sees them non-null.
     */
    public ForwardedCricleitemListElement(Context context) {
        super(context);
        initView(context);
        this.context = context;
        urlMap = new HashMap<String, Boolean>();
    }

    /**
     * Created on the thread that constructs the view and bound to that thread's looper. Image
     * callbacks post through it so bitmap updates run on that thread.
     */
    private Handler mHandler = new Handler();

    private Context context;
    private UserWeiboModel userWeiboModel;
    /**
     * Keys are image URLs whose bitmaps were set into a view. Values are always true. Passed to
     * recycleBooleanBitmaps on detach.
     */
    private Map<String, Boolean> urlMap;

    private TextView name;
    private TextView post;
    private TextView detail;
    private TextView date;

    private TextView weiboName1;
    private TextView weiboName2;
    private TextView comment1;
    private TextView comment2;

    private ImageView icon;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;

    private Button commentBtn;
    private Button transmitBtn;
    private Button weixinBtn;

    /**
     * Load group passed in by updateView and forwarded to every AsyncTaskLoaderImage call,
     * including the recycle on detach.
     */
    private String TAG;

    private RelativeLayout commentLayout1;
    private RelativeLayout commentLayout2;

    private String userName;
    /**
     * Set from the bound model and passed to FriendPageActivity when the author is not the current
     * user.
     */
    private boolean isFollow;
    private String weiboId;
    private String userId;
    /**
     * Compared with the stored user id to choose between the own home page and a friend page. It
     * is null until updateView runs.
     */
    private String masterId;

    /**
     * Detail plus post, cut to the first 70 characters plus "..." when longer than 69, and used as
     * the share dialog text.
     */
    private String shareString;

    /**
     * Builds all listeners once per view instance; per-model data is read from fields at click
     * time, so the same handlers serve every model bound later.
     */
    @Override
    public void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.forwarded_cricle_item_list_element, this, true);
        // The Sina listener only forwards to the protected hook methods, which are empty in this
        // class.
        sinaShareUtil = new SinaShareUtil(getContext());
        sinaShareUtil.setSinaShareListener(new SinaShareUtil.SinaShareListener() {

            @Override
            public void shareValues(Bundle values) {
                sinaAuthSucc(values);
            }

            @Override
            public void shareFail() {
                sinaShareFailHandle();
            }

            @Override
            public void shareSuccess() {
                sinaShareSuccHandle();
            }
        });
        resourceUtil = ResourceUtil.getInstance(getContext());
        // The key resource must parse as a long, or Long.parseLong throws NumberFormatException
        // during construction.
        appid = Long.parseLong(getResources().getString(
                resourceUtil.getStringId("weibo_tecent_key")));
        appSecket = getResources().getString(
                resourceUtil.getStringId("weibo_tecent_secrect"));
        appUrl = getResources().getString(
                resourceUtil.getStringId("weibo_tecent_url"));
        manager = new TencentManager(getContext());
        // Casts the context to Activity, so this view must be created with an Activity context or
        // a ClassCastException is thrown here.
        tencent = new TencentApi_Weibo(appid + "", appSecket, appUrl,
                (Activity) getContext());
        // Both listeners are field initializers that already exist at this point, so registration
        // never passes null.
        tencent.setShareAuthorizeListener(authListener);
        tencent.setShareContentListener(shareListener);
        shareClickListener = new WriteContentDialog.ShareClickListener() {
            @Override
            public void shareByTecent(final String content) {
                // Tencent sharing runs on a new background thread so the network call stays off
                // the calling thread.
                new Thread() {
                    public void run() {
                        tencent.shareText(content);
                    }

                }.start();
            }

            @Override
            public void shareBySina(final String content) {
                // When Sina still needs authorization, this only starts authorization; the content
                // is not shared in that branch and must be sent again afterwards.
                if (sinaShareUtil.canSinaAuthorize()) {
                    sinaShareUtil.authorizedSina();
                } else {
                    sinaShareUtil.shareContent(content);
                }
            }

            @Override
            public boolean isAuthTecent() {
                // Reports authorized when canAuthorizeTecent says no authorization is needed, that
                // is a token exists and has not timed out.
                return !canAuthorizeTecent();
            }

            @Override
            public boolean isAuthSina() {
                return !canSinaAuthorize();
            }

            @Override
            public void authTecent() {
                authorizedTecent();
            }

            @Override
            public void authSina() {
                authorizedSina();
            }
        };
        // View lookups must finish before the listeners below are attached, or every
        // setOnClickListener call would hit a null field.
        initViews(view);
        // Comment action: opens TransmitCommentActivity with submit_type 1 and the bound post's
        // id, text and author. It needs updateView to have bound a MainWeiboModel first.
        commentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),
                        TransmitCommentActivity.class);
                intent.putExtra("submit_type", 1);
                intent.putExtra("weibo_id", weiboId);
                intent.putExtra("weibo_comment", userWeiboModel.getPost());
                intent.putExtra("weibo_detail", userWeiboModel.getDetail());
                intent.putExtra("weibo_name",
                        ((MainWeiboModel) userWeiboModel).getName());
                getContext().startActivity(intent);
            }
        });
        // Same extras as the comment button but with submit_type 2, which the target activity uses
        // to tell forwarding from commenting.
        transmitBtn.setOnClickListener(new OnClickListener() { // 转发评论

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(),
                                TransmitCommentActivity.class);
                        intent.putExtra("submit_type", 2);
                        intent.putExtra("weibo_id", weiboId);
                        intent.putExtra("weibo_comment",
                                userWeiboModel.getPost());
                        intent.putExtra("weibo_detail",
                                userWeiboModel.getDetail());
                        intent.putExtra("weibo_name",
                                ((MainWeiboModel) userWeiboModel).getName());
                        getContext().startActivity(intent);
                    }
                });
        // Tapping the avatar opens MyHomePageActivity when the post's master id equals the stored
        // user id, and FriendPageActivity with id, name and follow flag otherwise. masterId must
        // be non-null, so this needs a prior updateView.
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (masterId.equals(SharedPreferencesUtil.getUserId(getContext()))) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyHomePageActivity.class);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(),
                            FriendPageActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userName", userName);
                    intent.putExtra("isFollow", isFollow);
                    getContext().startActivity(intent);
                }
            }
        });
        // Same routing as the avatar click so the name and the icon lead to the same page.
        name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (masterId.equals(SharedPreferencesUtil.getUserId(getContext()))) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyHomePageActivity.class);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(),
                            FriendPageActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userName", userName);
                    intent.putExtra("isFollow", isFollow);
                    getContext().startActivity(intent);
                }
            }
        });
        // Index 0 is safe here because updateView makes img1 visible only when the image list has
        // at least one entry; img2 and img3 likewise need two and three.
        img1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShowPicActivity.class);
                intent.putExtra("show_pic", (String) userWeiboModel.getImages().get(0));
                getContext().startActivity(intent);
            }
        });

        img2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShowPicActivity.class);
                intent.putExtra("show_pic", (String) userWeiboModel.getImages().get(1));
                getContext().startActivity(intent);
            }
        });

        img3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShowPicActivity.class);
                intent.putExtra("show_pic", (String) userWeiboModel.getImages().get(2));
                getContext().startActivity(intent);
            }
        });

        // Both comment preview rows open the full comment screen for the whole post, not for the
        // single comment tapped.
        commentLayout1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),
                        WeiboCommentActivity.class);
                intent.putExtra("weibo_model", userWeiboModel);
                getContext().startActivity(intent);
            }
        });

        commentLayout2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),
                        WeiboCommentActivity.class);
                intent.putExtra("weibo_model", userWeiboModel);
                getContext().startActivity(intent);
            }
        });

        // Shows the share dialog built by the most recent updateView.
        weixinBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * 腾讯微博认证
     */
    protected TencentApi_Weibo tencent = null;
    /**
     * Tencent app URL, secret and numeric id are read from string resources in initView and passed
     * to the TencentApi_Weibo constructor.
     */
    protected String appUrl;
    protected String appSecket;
    protected long appid;
    protected ResourceUtil resourceUtil;
    /**
     * Both dialogs are rebuilt on every updateView, so they always carry the currently bound post.
     */
    protected ShareDialog shareDialog;
    protected WriteContentDialog writeDialog;
    /**
     * Holds the stored Tencent access token that canAuthorizeTecent checks.
     */
    protected TencentManager manager;

    /**
     * 分享至新浪微博
     */
    public SinaShareUtil sinaShareUtil;
    /**
     * 腾讯微博监听
     */
    protected ShareContentListener shareListener = new ShareContentListener() {
        // Any Tencent send error shows the failure toast; msg is ignored.
        public void OnError(final String msg) {
            ToastUtil.warnMessageById(getContext(), "tecent_send_fail");
        }

        public void OnShareResult(Bean_ShareResult_Tencent result) {
            // Only an error code equal to 10 shows the success toast; every other code shows the
            // failure toast.
            if (result.getErrCode() == 10) {
                ToastUtil.warnMessageById(getContext(), "tecent_send_succ");
            } else {
                ToastUtil.warnMessageById(getContext(), "tecent_send_fail");
            }
        }
    };

    protected ShareAuthorizeListener authListener = new ShareAuthorizeListener() {
        // Error, cancel and release callbacks do nothing, so an aborted authorization gives the
        // user no message.
        public void OnError(final String msg) {

        }

        public void OnAuthorizeCancelResult(SHARETYPE share) {
        }

        public void OnAuthorizeReleaseResult(int ErrorNo,
                                             com.zalrorix.api.api.parents.SHARETYPE share) {
        }

        public void OnAuthorizeResult(Bean_AuthResult_Tencent result) {
            // Code 1 counts as success. The bound toast appears only on the non-SSO path, and
            // tecentAuthSucc runs in both cases.
            if (result.getErrorCode() == 1) {
                if (!tencent.isSupportSSO()) {
                    ToastUtil.warnMessageById(getContext(),
                            "tecent_bundle_succ");
                }
                tecentAuthSucc();
            } else {
                ToastUtil.warnMessageById(getContext(), "tecent_bundle_fail");
            }
        }
    };

    /**
     * 腾讯微博是否需要授权
     */
    protected boolean canAuthorizeTecent() {
        // Authorization is needed when no access token is stored or the current one has timed out,
        // for example an empty token returns true without consulting isAuthTimeOut.
        return (TextUtils.isEmpty(manager.getAccessToken()) || tencent
                .isAuthTimeOut());
    }

    /**
     * 授权微博
     */
    protected void authorizedTecent() {
        // Uses single sign-on when the client supports it and falls back to the regular auth flow
        // otherwise.
        if (tencent.isSupportSSO()) {
            tencent.authSSO();
        } else {
            tencent.auth();
        }
    }

    /**
     * Empty hook called after a successful Tencent authorization; a subclass can override it to
     * continue sharing.
     */
    protected void tecentAuthSucc() {
    }

    /**
     * 新浪微博是否需要授权
     */
    protected boolean canSinaAuthorize() {
        // Without a Sina helper this reports that authorization is needed, so callers never try to
        // share through a null helper.
        if (sinaShareUtil != null) {
            return sinaShareUtil.canSinaAuthorize();
        }
        return true;
    }

    /**
     * 授权新浪微博
     */
    protected void authorizedSina() {
        if (sinaShareUtil != null) {
            sinaShareUtil.authorizedSina();
        }
    }

    /**
     * Empty hooks receiving the Sina helper's auth values and share outcome.
     */
    protected void sinaAuthSucc(Bundle bundle) {
    }

    protected void sinaShareSuccHandle() {
    }

    protected void sinaShareFailHandle() {
    }

    /**
     * Must run after shareString is computed, since both dialogs read it and the model's share URL
     * at construction time. The write dialog's text is the share_string template filled with app
     * name and detail, followed by the share URL.
     */
    protected void initShareViews() {
        shareDialog = new ShareDialog(getContext(),
                resourceUtil.getStyleId("tool_dialog"),
                setDefaultShareContent(), shareString, shareString,
                userWeiboModel.getShareUrl(), true, shareClickListener);
        writeDialog = new WriteContentDialog(getContext(),
                resourceUtil.getStyleId("tool_dialog"),
                resourceUtil.getString("write_content_title"),
                StringBundleUtil.resolveString(
                        resourceUtil.getStringId("share_string"),
                        new String[]{AppUtil.getAppName(context),
                                userWeiboModel.getDetail()}, context)
                        + userWeiboModel.getShareUrl(),
                WriteContentDialog.ShareType.SHARE_BY_NONE);
        // Both dialogs can be dismissed with back, are anchored to the bottom of the screen and
        // use the dialog_style animation.
        shareDialog.setCancelable(true);
        writeDialog.setCancelable(true);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_style);

        Window dialogWindow_Write = writeDialog.getWindow();
        dialogWindow_Write.setGravity(Gravity.BOTTOM);
        dialogWindow_Write
                .setWindowAnimations(resourceUtil.getStyleId("dialog_style"));
    }

    protected WriteContentDialog.ShareClickListener shareClickListener;

    /**
     * Attributes are read and widened after show(); the dialog's width then matches the default
     * display width. getContext() must be an Activity for getWindowManager.
     */
    protected void showShareDialog() {
        shareDialog.show();
        WindowManager m = ((Activity) getContext()).getWindowManager();
        Display d = m.getDefaultDisplay();
        // 取得窗体属性
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        // 设置窗口的宽度为屏幕宽度
        lp.width = d.getWidth();

        shareDialog.getWindow().setAttributes(lp);
    }

    /**
     * cancel() dismisses the dialog and fires its cancel listener if one is set.
     */
    protected void hideShareDialog() {
        shareDialog.cancel();
    }

    /**
     * Same full-width bottom display as showShareDialog, applied to the write dialog; nothing in
     * this class calls it.
     */
    protected void showWriteDialog() {
        writeDialog.show();
        WindowManager m = ((Activity) getContext()).getWindowManager();
        Display d = m.getDefaultDisplay();
        // 取得窗体属性
        WindowManager.LayoutParams lp = writeDialog.getWindow().getAttributes();
        // 设置窗口的宽度为屏幕宽度
        lp.width = d.getWidth();

        writeDialog.getWindow().setAttributes(lp);
    }

    protected void hideWriteDialog() {
        writeDialog.cancel();
    }

    /**
     * Fills the cricle_share_string template with the app name and the trimmed shareString, then
     * appends the share URL, giving the default text of the share dialog.
     */
    protected String setDefaultShareContent() {
        return StringBundleUtil.resolveString(
                resourceUtil.getStringId("cricle_share_string"), new String[]{
                AppUtil.getAppName(getContext()), shareString},
                getContext())
                + userWeiboModel.getShareUrl();
    }

    /**
     * Caches every child view once so updateView can rebind without repeated lookups.
     */
    public void initViews(View view) {
        name = (TextView) view.findViewById(R.id.weibo_name_text);
        post = (TextView) view.findViewById(R.id.weibo_post_text);
        detail = (TextView) view.findViewById(R.id.weibo_detail_text);
        date = (TextView) view.findViewById(R.id.weibo_date_text);
        weiboName1 = (TextView) view.findViewById(R.id.weibo_comment1_name_text);
        weiboName2 = (TextView) view.findViewById(R.id.weibo_comment2_name_text);
        comment1 = (TextView) view.findViewById(R.id.weibo_comment1_detail_text);
        comment2 = (TextView) view.findViewById(R.id.weibo_comment2_detail_text);

        icon = (ImageView) view.findViewById(R.id.weibo_icon_img);
        img1 = (ImageView) view.findViewById(R.id.weibo_pic1_img);
        img2 = (ImageView) view.findViewById(R.id.weibo_pic2_img);
        img3 = (ImageView) view.findViewById(R.id.weibo_pic3_img);

        commentBtn = (Button) view.findViewById(R.id.weibo_comment_btn);
        transmitBtn = (Button) view.findViewById(R.id.weibo_transmit_btn);
        weixinBtn = (Button) view.findViewById(R.id.weibo_weixin_btn);

        commentLayout1 = (RelativeLayout) view.findViewById(R.id.weibo_comment1_layout);
        commentLayout2 = (RelativeLayout) view.findViewById(R.id.weibo_comment2_layout);
    }

    /**
     * Binds one post and may be called again on the same instance; every visibility and image is
     * reset first so nothing from the earlier model stays on screen. obj must be a MainWeiboModel
     * or the cast throws ClassCastException.
     */
    @Override
    public void updateView(Object obj, String TAG) {
        this.TAG = TAG;
        final MainWeiboModel model = (MainWeiboModel) obj;
        userWeiboModel = model;
        shareString = userWeiboModel.getDetail()
                + userWeiboModel.getPost();
        // Example: detail of 50 characters and post of 50 gives 100, so the text becomes the first
        // 70 characters plus "..."; a 60 character total is left unchanged.
        if (shareString.length() > 69) {
            shareString = shareString.substring(0, 70) + "...";
        }
        // Dialogs are rebuilt only after shareString is set, since both read it.
        initShareViews();

        // The numeric id is turned into a string for the Intent extras.
        weiboId = model.getId() + "";
        // userId and masterId both come from getMasterId; one is used for navigation extras, the
        // other for the own-page check.
        userId = model.getMasterId();
        isFollow = model.isFollow();
        masterId = model.getMasterId();
        userName = model.getName();
        name.setText(model.getName());
        if (TextUtils.isEmpty(model.getDetail())) {
            detail.setText("");
        } else {
            detail.setText(model.getDetail());
        }
        post.setText(model.getPost());
        date.setText(MyTimeUtil.getString(model.getDate()));

        // Both comment rows start hidden and are shown only when enough comments exist; a null or
        // empty list leaves both hidden.
        commentLayout1.setVisibility(View.GONE);
        commentLayout2.setVisibility(View.GONE);
        List<WeiboCommentModel> commentList = model.getCommentList();
        if (commentList != null) {
            if (commentList.size() > 0) {
                commentLayout1.setVisibility(View.VISIBLE);
                weiboName1.setText(commentList.get(0).getName()
                        + context.getString(R.string.cricle_comment_sign));
                comment1.setText(commentList.get(0).getDetail());
            }

            // With two or more comments both rows show; the first row is written again here with
            // the same values as above. Comments after the second are not shown.
            if (commentList.size() > 1) {
                commentLayout1.setVisibility(View.VISIBLE);
                commentLayout2.setVisibility(View.VISIBLE);
                weiboName1.setText(commentList.get(0).getName()
                        + context.getString(R.string.cricle_comment_sign));
                weiboName2.setText(commentList.get(1).getName()
                        + context.getString(R.string.cricle_comment_sign));
                comment1.setText(commentList.get(0).getDetail());
                comment2.setText(commentList.get(1).getDetail());
            }
        }

        // The placeholder shows until the load finishes, and the tag records which URL this view
        // now expects.
        icon.setImageResource(R.drawable.default_cricle_head_icon);
        icon.setTag(model.getIcon());
        AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
                model.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap,
                                              final String url) {
                        if (bitmap != null) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    // A reused row may have been rebound to another icon since the
                                    // load began; a tag mismatch drops the stale bitmap. Accepted
                                    // URLs are recorded in urlMap for recycling.
                                    if(url.equals(icon.getTag().toString())){
                                        urlMap.put(model.getIcon(),true);
                                        icon.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        } else {
                            // A null bitmap leaves the default head icon in place.
                            icon.setImageResource(R.drawable.default_cricle_head_icon);
                        }
                    }
                });

        // All three picture slots start hidden; a null image list keeps them hidden, and entries
        // after the third are ignored.
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);
        // Declared final so the load callbacks can read the same entries into urlMap.
        final List<String> imgList = model.getImages();
        if (imgList != null) {
            if (imgList.size() > 0) {
                img1.setVisibility(View.VISIBLE);
                img1.setImageResource(R.drawable.default_75_57);
                img1.setTag(imgList.get(0));
                AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
                        imgList.get(0), new AsyncTaskLoaderImage.BitmapImageCallback() {
                            @Override
                            public void onImageLoaded(final Bitmap bitmap,
                                                      final String url) {
                                if (bitmap != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The same tag check as the icon: only the URL still
                                            // stored on img1 is applied, so a late result from an
                                            // earlier binding is dropped.
                                            if(url.equals(img1.getTag().toString())){
                                                urlMap.put(imgList.get(0),true);
                                                img1.setImageBitmap(bitmap);
                                            }
                                        }
                                    });
                                } else {
                                    img1.setImageResource(R.drawable.default_75_57);
                                }
                            }
                        });
            }
            if (imgList.size() > 1) {
                img2.setVisibility(View.VISIBLE);
                img2.setImageResource(R.drawable.default_75_57);
                img2.setTag(imgList.get(1));
                AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
                        imgList.get(1), new AsyncTaskLoaderImage.BitmapImageCallback() {
                            @Override
                            public void onImageLoaded(final Bitmap bitmap,
                                                      final String url) {
                                if (bitmap != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same stale-result check for the second picture slot.
                                            if(url.equals(img2.getTag().toString())){
                                                urlMap.put(imgList.get(1),true);
                                                img2.setImageBitmap(bitmap);
                                            }
                                        }
                                    });
                                } else {
                                    img2.setImageResource(R.drawable.default_75_57);
                                }
                            }
                        });
            }
            if (imgList.size() > 2) {
                img3.setVisibility(View.VISIBLE);
                img3.setImageResource(R.drawable.default_75_57);
                img3.setTag(imgList.get(2));
                AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
                        imgList.get(2), new AsyncTaskLoaderImage.BitmapImageCallback() {
                            @Override
                            public void onImageLoaded(final Bitmap bitmap,
                                                      final String url) {
                                if (bitmap != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same stale-result check for the third picture slot.
                                            if(url.equals(img3.getTag().toString())){
                                                urlMap.put(imgList.get(2),true);
                                                img3.setImageBitmap(bitmap);
                                            }
                                        }
                                    });
                                } else {
                                    img3.setImageResource(R.drawable.default_75_57);
                                }
                            }
                        });
            }
        }
    }

    /**
     * On leaving the window, passes the load group and every URL this view displayed to the
     * loader's recycleBooleanBitmaps.
     */
    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
    }
}
