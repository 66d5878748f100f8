/*
 * Shows one post in a feed list and lets the user act on it. updateView binds a MainWeiboModel to
 * the name, text and date fields, up to two comment previews and up to three pictures, and loads
 * the avatar and pictures asynchronously. The constructor inflates the layout and wires the click
 * handlers that open the comment, forward, profile, picture and comment-list screens. It also sets
 * up Tencent Weibo and Sina share clients, whose results come back through listeners. Each
 * updateView call rebuilds the share dialogs from the bound post, so the share button relies on
 * updateView having run first. Every URL whose bitmap was shown is recorded in urlMap, which goes
 * to the image loader when the view is detached.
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

public class CricleitemListElement extends LinearLayout implements ListElement {

	private TextView name;
	private TextView detail;
	private TextView date;
	private TextView weiboName1, weiboName2;
	private TextView comment1, comment2;
	private ImageView icon;
	private ImageView img1, img2, img3;
	private Button commentBtn, transmitBtn, weixinBtn;
	/**
	 * Copied from the model in updateView and passed to the friend page so it opens with the
	 * current follow state.
	 */
	private boolean isFollow;
	private RelativeLayout commentLayout1, commentLayout2;
	/**
	 * userId and masterId both receive model.getMasterId() in updateView; masterId is compared
	 * with the logged-in id, userId is sent as the friend page extra.
	 */
	private String userId, userName;
	private String masterId;
	private String weiboId;
	/**
	 * Loader group key set by updateView; used for every image request and again when the view is
	 * detached.
	 */
	private String TAG;
	/**
	 * The bound post, always a MainWeiboModel at runtime, because updateView casts before
	 * assigning; the click handlers read it, so they expect updateView to have run.
	 */
	private UserWeiboModel userWeiboModel;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this view; image
	 * callbacks post through it so bitmaps are set on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Assigned only after initView returns, so code inside initView uses getContext() instead.
	 */
	private Context context;

	/**
	 * Post text, cut to 70 characters plus "..." when longer, used as the short share text.
	 */
	private String shareString;

	/** 内容输入对话框 */
	protected WriteContentDialog writeDialog;
	/** 分享对话框 */
	protected ShareDialog shareDialog;

	/** 新浪分享 */
	public SinaShareUtil sinaShareUtil;

	/**
	 * Bridges the share dialog to the two share clients; built in initView and handed to every
	 * ShareDialog created in initShareViews.
	 */
	protected WriteContentDialog.ShareClickListener shareClickListener;

	/** 资源查找 */
	protected ResourceUtil resourceUtil;

	/** appid */
	protected long appid;
	/** 密钥 */
	protected String appSecket;
	/** 回调 */
	protected String appUrl;

	/** 腾讯网管理者类 */
	protected TencentManager manager;
	/** 腾讯微博API 实例 */
	protected TencentApi_Weibo tencent = null;
	/** 腾讯操作监听器 */
	protected ShareContentListener shareListener = new ShareContentListener() {

		@Override
		public void OnError(String errorMsg) {
			// Any transport error from the Tencent client is shown as the same send-failed toast.
			ToastUtil.warnMessageById(getContext(), "tecent_send_fail");
		}

		@Override
		public void OnShareResult(Bean_ShareResult_Tencent result) {
			// Only error code 10 is treated as a successful send; every other code shows the
			// failure toast.
			if (result.getErrCode() == 10) {
				ToastUtil.warnMessageById(getContext(), "tecent_send_succ");
			} else {
				ToastUtil.warnMessageById(getContext(), "tecent_send_fail");
			}
		}
	};
	/** 授权监听器 */
	protected ShareAuthorizeListener authListener = new ShareAuthorizeListener() {

		@Override
		public void OnError(String erroMsg) {

		}

		@Override
		public void OnAuthorizeResult(Bean_AuthResult_Tencent authResult) {
			// Code 1 counts as authorized; the bind-success toast is skipped when the SSO path was
			// used.
			if (authResult.getErrorCode() == 1) {
				if (!tencent.isSupportSSO()) {
					ToastUtil.warnMessageById(getContext(), "tecent_bundle_succ");
				}

				// Empty hook here; a subclass overrides it to act after a Tencent authorization
				// succeeds.
				tecentAuthSucc();
			} else {
				ToastUtil.warnMessageById(getContext(), "tecent_bundle_fail");
			}

		}

		@Override
		public void OnAuthorizeReleaseResult(int errorCode, SHARETYPE type) {

		}

		@Override
		public void OnAuthorizeCancelResult(SHARETYPE type) {
		}
	};

	/**
	 * Builds the views and share clients at once, so the Context must be an Activity: initView
	 * casts it, and the dialogs later cast it to reach the WindowManager.
	 */
	public CricleitemListElement(Context context) {
		super(context);
		initView(context);
		// Set after initView, so initView must not depend on context or urlMap; both are ready
		// before the first updateView.
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}

	@Override
	public void initView(Context content) {
        // Attaches the layout to this LinearLayout (attachToRoot true), so findViewById in
        // initViews searches the inflated children.
        View v = LayoutInflater.from(content).inflate(R.layout.cricle_item_list_element, this, true);
        sinaShareUtil = new SinaShareUtil(getContext());
        sinaShareUtil.setSinaShareListener(new SinaShareUtil.SinaShareListener() {

            @Override
            public void shareValues(Bundle values) {
                // The Sina callbacks are forwarded to protected hooks that are empty here, so only
                // a subclass adds behaviour on authorization, success or failure.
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
        // The app key resource must parse as a long; otherwise parseLong throws and construction
        // fails.
        appid = Long.parseLong(getResources().getString(resourceUtil.getStringId("weibo_tecent_key")));
        appSecket = getResources().getString(resourceUtil.getStringId("weibo_tecent_secrect"));
        appUrl = getResources().getString(resourceUtil.getStringId("weibo_tecent_url"));
        manager = new TencentManager(getContext());
        // The key goes back to a String for the API, and the Activity cast makes a non-Activity
        // context fail here.
        tencent = new TencentApi_Weibo(appid + "", appSecket, appUrl, (Activity) getContext());
        tencent.setShareAuthorizeListener(authListener);
        tencent.setShareContentListener(shareListener);
        shareClickListener = new WriteContentDialog.ShareClickListener() {

            @Override
            public void shareByTecent(final String text) {
                // shareText runs on a new background thread, off the UI thread; its outcome
                // reaches the user through shareListener registered above.
                new Thread() {

                    @Override
                    public void run() {
                        tencent.shareText(text);
                    }
                }.start();

            }

            @Override
            public void shareBySina(String text) {
                // When authorization is still needed, only the authorization flow starts and this
                // text is not sent in that branch; otherwise the text is shared directly.
                if (sinaShareUtil.canSinaAuthorize()) {
                    sinaShareUtil.authorizedSina();
                } else {
                    sinaShareUtil.shareContent(text);
                }
            }

            @Override
            public boolean isAuthTecent() {
                // The dialog asks whether authorization is already in place, which is the negation
                // of "needs authorization": an empty token or an expired one both return false
                // here.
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
        initViews(v);
        commentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TransmitCommentActivity.class);
                // submit_type 1 and 2 tell TransmitCommentActivity which action to take; the
                // comment and forward buttons differ only in this value.
                intent.putExtra("submit_type", 1);
                intent.putExtra("weibo_id", weiboId);
                intent.putExtra("weibo_comment", userWeiboModel.getPost());
                intent.putExtra("weibo_detail", userWeiboModel.getDetail());

                // This cast cannot fail, because updateView only stores a MainWeiboModel in
                // userWeiboModel.
                intent.putExtra("weibo_name", ((MainWeiboModel) userWeiboModel).getName());
                getContext().startActivity(intent);
            }
        });

        transmitBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), TransmitCommentActivity.class);
                intent.putExtra("submit_type", 2);
                intent.putExtra("weibo_id", weiboId);
                intent.putExtra("weibo_comment", userWeiboModel.getPost());
                intent.putExtra("weibo_detail", userWeiboModel.getDetail());
                intent.putExtra("weibo_name", ((MainWeiboModel) userWeiboModel).getName());
                getContext().startActivity(intent);
            }
        });

        icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the avatar of the signed-in user's own post opens their home page
                // without extras; any other author opens the friend page with id, name and follow
                // state.
                if (masterId.equals(SharedPreferencesUtil.getUserId(getContext()))) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyHomePageActivity.class);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), FriendPageActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userName", userName);
                    intent.putExtra("isFollow", isFollow);
                    getContext().startActivity(intent);
                }

            }
        });

        name.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same routing as the avatar click, so the name and the avatar lead to the same
                // page.
                if (masterId.equals(SharedPreferencesUtil.getUserId(getContext()))) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyHomePageActivity.class);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), FriendPageActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userName", userName);
                    intent.putExtra("isFollow", isFollow);
                    getContext().startActivity(intent);
                }

            }
        });

        img1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShowPicActivity.class);
                // img1 is only visible when the list has at least one image, so index 0 exists
                // whenever it can be tapped; img2 and img3 use indexes 1 and 2 under the same
                // rule.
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

        commentLayout1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WeiboCommentActivity.class);
                // Both comment previews open the full comment list with the whole model attached,
                // not with the index of the tapped comment.
                intent.putExtra("weibo_model", userWeiboModel);
                getContext().startActivity(intent);
            }
        });

        commentLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WeiboCommentActivity.class);
                intent.putExtra("weibo_model", userWeiboModel);
                getContext().startActivity(intent);
            }
        });

		weixinBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // shareDialog is created in initShareViews, which updateView calls, so this button
                // expects a bound post.
                showShareDialog();
            }
        });
	}

	/**
	 * 判断是否需要授权腾讯
	 */
	protected boolean canAuthorizeTecent() {
		// Authorization is needed when no access token is stored or the stored one has timed out;
		// either condition alone is enough.
		return TextUtils.isEmpty(manager.getAccessToken()) || tencent.isAuthTimeOut();
	}

	/**
	 * 授权腾讯
	 */
	protected void authorizedTecent() {
		// Uses single sign-on through an installed client when supported, else the fallback auth
		// flow.
		if (tencent.isSupportSSO()) {
			tencent.authSSO();
		} else {
			tencent.auth();
		}
	}

	/**
	 * 授权成功后做的操作
	 */
	protected void tecentAuthSucc() {

	}

	// -----------------------sina-----------------------------------------------
	protected boolean canSinaAuthorize() {
		// A missing Sina helper is reported as "needs authorization", so isAuthSina then returns
		// false.
		return sinaShareUtil == null || sinaShareUtil.canSinaAuthorize();
	}

	/**
	 * 授权新浪
	 */
	protected void authorizedSina() {
		// Does nothing when the Sina helper is absent instead of throwing.
		if (sinaShareUtil != null) {
			sinaShareUtil.authorizedSina();
		}
	}

	/**
	 * 新浪授权成功后做的操作
	 */
	protected void sinaAuthSucc(Bundle values) {

	}

	/**
	 * 分享后的操作
	 */
	protected void sinaShareSuccHandle() {

	}

	/**
	 * 分享后的操作
	 */
	protected void sinaShareFailHandle() {
	}

	// ================分享================================
	/**
	 * 初始化信息相关View
	 */
	protected void initShareViews() {
		// 　初始化分享的内容输入对话框

		shareDialog = new ShareDialog(getContext(), resourceUtil.getStyleId("tool_dialog"),
				setDefaultShareContent(), shareString, shareString, userWeiboModel.getShareUrl(), true,
				shareClickListener);
		// Runs on every updateView, replacing both dialogs: shareDialog above gets the default
		// content, the short text twice and the share URL, while this writeDialog is pre-filled
		// from the share_string template with the app name and the full post text, followed by the
		// share URL.
		writeDialog = new WriteContentDialog(getContext(), resourceUtil.getStyleId("tool_dialog"),
				resourceUtil.getString("write_content_title"),
				StringBundleUtil.resolveString(resourceUtil.getStringId("share_string"),
						new String[] { AppUtil.getAppName(context), userWeiboModel.getDetail() }, context)
						+ userWeiboModel.getShareUrl(), WriteContentDialog.ShareType.SHARE_BY_NONE);

		shareDialog.setCancelable(true);
		writeDialog.setCancelable(true);

		// Both dialogs slide from the bottom; one window reads its animation style from R, the
		// other looks it up by name through resourceUtil.
		Window writeWindow = shareDialog.getWindow();
		writeWindow.setGravity(Gravity.BOTTOM);
		writeWindow.setWindowAnimations(R.style.dialog_style);
		writeWindow = writeDialog.getWindow();
		writeWindow.setGravity(Gravity.BOTTOM);
		writeWindow.setWindowAnimations(resourceUtil.getStyleId("dialog_style"));
	}

	protected void showShareDialog() {
		// The width is set after show(), and setAttributes is called again so the resized params
		// apply to the shown window, stretching it to the full screen width; for example, a
		// 720-pixel-wide display gives a 720-pixel-wide dialog.
		shareDialog.show();
		WindowManager wm = ((Activity) getContext()).getWindowManager();
		Display d = wm.getDefaultDisplay(); // 获取屏幕
		WindowManager.LayoutParams p = shareDialog.getWindow().getAttributes(); // 获取对话框当前的参数
		p.width = d.getWidth();
		shareDialog.getWindow().setAttributes(p);
	}

	protected void hideShareDialog() {
		shareDialog.cancel();
	}

	protected void showWriteDialog() {
		// Same full-width sizing as showShareDialog, applied to the write dialog.
		writeDialog.show();
		WindowManager wm = ((Activity) getContext()).getWindowManager();
		Display d = wm.getDefaultDisplay(); // 获取屏幕
		WindowManager.LayoutParams p = writeDialog.getWindow().getAttributes(); // 获取对话框当前的参数
		p.width = d.getWidth();
		writeDialog.getWindow().setAttributes(p);
	}

	protected void hideWriteDialog() {
		writeDialog.cancel();
	}

	/**
	 * 获取默认的分享内容
	 */
	protected String setDefaultShareContent() {
		// Fills the cricle_share_string template with the app name and the truncated shareString,
		// then appends the share URL, so shareString must already be set; updateView sets it
		// before calling initShareViews.
		return StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_share_string"),
				new String[] { AppUtil.getAppName(getContext()), shareString }, getContext())
				+ userWeiboModel.getShareUrl();
	}

	public void initViews(View v) {
		// The view ids must exist in cricle_item_list_element; a missing id leaves the field null
		// and the listener setup in initView fails.
		name = (TextView) v.findViewById(R.id.weibo_name_text);
		detail = (TextView) v.findViewById(R.id.weibo_detail_text);
		date = (TextView) v.findViewById(R.id.weibo_date_text);
		weiboName1 = (TextView) v.findViewById(R.id.weibo_comment1_name_text);
		weiboName2 = (TextView) v.findViewById(R.id.weibo_comment2_name_text);
		comment1 = (TextView) v.findViewById(R.id.weibo_comment1_detail_text);
		comment2 = (TextView) v.findViewById(R.id.weibo_comment2_detail_text);
		icon = (ImageView) v.findViewById(R.id.weibo_icon_img);
		img1 = (ImageView) v.findViewById(R.id.weibo_pic1_img);
		img2 = (ImageView) v.findViewById(R.id.weibo_pic2_img);
		img3 = (ImageView) v.findViewById(R.id.weibo_pic3_img);
		commentBtn = (Button) v.findViewById(R.id.weibo_comment_btn);
		transmitBtn = (Button) v.findViewById(R.id.weibo_transmit_btn);
		weixinBtn = (Button) v.findViewById(R.id.weibo_weixin_btn);
		commentLayout1 = (RelativeLayout) v.findViewById(R.id.weibo_comment1_layout);
		commentLayout2 = (RelativeLayout) v.findViewById(R.id.weibo_comment2_layout);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateView(Object element, final String TAG) {
		this.TAG = TAG;
		// Any element that is not a MainWeiboModel throws ClassCastException here.
		final MainWeiboModel model = (MainWeiboModel) element;
		userWeiboModel = model;
		this.shareString = userWeiboModel.getDetail();
		// Text longer than 69 characters is cut to its first 70 plus "..."; for example, a
		// 100-character post becomes 70 characters followed by "...", and a 50-character post is
		// kept whole.
		if (shareString.length() > 69)
			shareString = shareString.substring(0, 70) + "...";
		// Must come after shareString is set, because setDefaultShareContent reads it.
		initShareViews();
		weiboId = model.getId() + "";
		userId = model.getMasterId();
		isFollow = model.isFollow();
		masterId = model.getMasterId();
		userName = model.getName();
		name.setText(model.getName());
		detail.setText(model.getDetail());
		date.setText(MyTimeUtil.getString(model.getDate()));
		// Both previews are hidden first so a reused row never shows comments left from the
		// previous post.
		commentLayout1.setVisibility(View.GONE);
		commentLayout2.setVisibility(View.GONE);

		List<WeiboCommentModel> commentList = model.getCommentList();
		if (commentList != null) {
			// With one comment only the first preview shows; with two or more both show, and any
			// comments after the second are not displayed.
			if (commentList.size() > 0) {
				commentLayout1.setVisibility(View.VISIBLE);
				weiboName1.setText(commentList.get(0).getName() + this.context.getString(R.string.cricle_comment_sign));
				comment1.setText(commentList.get(0).getDetail());
			}

			if (commentList.size() > 1) {
				commentLayout1.setVisibility(View.VISIBLE);
				commentLayout2.setVisibility(View.VISIBLE);
				weiboName1.setText(commentList.get(0).getName() + this.context.getString(R.string.cricle_comment_sign));
				weiboName2.setText(commentList.get(1).getName() + this.context.getString(R.string.cricle_comment_sign));
				comment1.setText(commentList.get(0).getDetail());
				comment2.setText(commentList.get(1).getDetail());
			}
		}
		// The placeholder is shown and the URL stored as the tag before the request, so a late
		// callback can check whether the view still wants this image.
		icon.setImageResource(R.drawable.default_cricle_head_icon);
		icon.setTag(model.getIcon());
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, model.getIcon(),
				new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap, final String url) {
						if (bitmap != null) {

							mHandler.post(new Runnable() {

								@Override
								public void run() {
									// If the row was rebound to another post before the load
									// finished, the tag no longer matches and the stale bitmap is
									// dropped.
									if (url.equals(icon.getTag().toString())) {
										// Records the URL as shown; urlMap is handed to the loader
										// on detach.
										urlMap.put(model.getIcon(), true);
										icon.setImageBitmap(bitmap);
									}
								}
							});

						} else {
							// A failed load falls back to the default head icon.
							icon.setImageResource(R.drawable.default_cricle_head_icon);
						}
					}
				});

		// All picture slots are hidden first; only the first three URLs get a slot, for example a
		// list of five shows img1 to img3.
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		final List<String> imgList = model.getImages();
		if (imgList != null) {
			if (imgList.size() > 0) {
				img1.setVisibility(View.VISIBLE);
				img1.setImageResource(R.drawable.default_75_57);
				img1.setTag(imgList.get(0));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgList.get(0),
						new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(final Bitmap bitmap, final String url) {
								if (bitmap != null) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											// Same tag check as the avatar, so a recycled row
											// keeps only the bitmap of its current URL.
											if (url.equals(img1.getTag().toString())) {
												urlMap.put(imgList.get(0), true);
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
			// Second picture, shown when the list has two or more entries, with the same
			// placeholder, tag and callback pattern.
			if (imgList.size() > 1) {
				img2.setVisibility(View.VISIBLE);
				img2.setImageResource(R.drawable.default_75_57);
				img2.setTag(imgList.get(1));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgList.get(1),
						new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(final Bitmap bitmap, final String url) {
								if (bitmap != null) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											if (url.equals(img2.getTag().toString())) {
												urlMap.put(imgList.get(1), true);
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
			// Third picture, shown when the list has three or more entries; later entries are
			// ignored.
			if (imgList.size() > 2) {
				img3.setVisibility(View.VISIBLE);
				img3.setImageResource(R.drawable.default_75_57);
				img3.setTag(imgList.get(2));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgList.get(2),
						new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(final Bitmap bitmap, final String url) {
								if (bitmap != null) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											if (url.equals(img3.getTag().toString())) {
												urlMap.put(imgList.get(2), true);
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

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Passes the group TAG and the map of URLs whose bitmaps were set to the loader's
		// recycleBooleanBitmaps.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}

	/**
	 * Keys are image URLs, each marked true once its bitmap was placed on a view; created in the
	 * constructor and never cleared between updateView calls.
	 */
	private Map<String, Boolean> urlMap;
}
