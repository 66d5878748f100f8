/*
 * Banner-ad container. Construction only inflates the layout; the ad work starts when updateView
 * is called with a page id. updateView then sets the ad library's app id and URL from string
 * resources, requests a banner as wide as the screen and 50 high, and wires a close button that
 * hides the view. Last, it shows or hides the whole view depending on whether that page's label
 * resource reads "show".
 */
package com.zalrorix.b2b.menhu3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrorix.ad.action.Action_ADInvoker;
import com.zalrorix.ad.constant.ADConstant;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.portals_package3507.R;

public class ADView extends RelativeLayout {
	/**
	 * Page id from updateView; it selects which ad_lable resource decides visibility.
	 */
	private int selectId;
	private Context mContext;
	private LinearLayout banner;

	public ADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ADView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.ad_view, this, true);
	}

	public void updateView(int selcteId) {
		this.selectId = selcteId;
		// The banner is requested before visibility is decided, so the request runs for every page
		// id, including hidden ones.
		initAd();
		isShowAd();
	}

	private void advertiseBanner() {
		// These are static fields on ADConstant, so the values are shared with every other user of
		// that class and are rewritten on each updateView.
		ADConstant.NODE_CONTENT_APP_ID = mContext.getString(R.string.appid);
		ADConstant.NETSTYLE_URL = mContext.getString(R.string.ad_url);
		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕信息
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		Action_ADInvoker invoker = new Action_ADInvoker();
		String enterId = mContext.getString(com.zalrorix.base.android.R.string.companyid);
		// Width is the default display's full pixel width; the height of 50 is passed through
		// unchanged.
		invoker.requestShow(banner, width, 50, enterId, mContext);
	}

	private void initAd() {
		// The banner is looked up here rather than in initView, so it is only set after the first
		// updateView.
		banner = (LinearLayout) findViewById(R.id.banner);
		advertiseBanner();
		findViewById(R.id.bannerclose).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// This hides the whole ADView, not just the banner; a later updateView can
						// make it visible again through isShowAd.
						setVisibility(View.GONE);
					}
				});
	}

	private void isShowAd() {
		boolean isShow = false;
		// Only an exact "show" makes the view visible, e.g. selectId 2 with ad_lable2 set to
		// "show" gives VISIBLE. Id 7 and any other unlisted id reach default, keep isShow false
		// and hide the view.
		switch (selectId) {
		case 1:
			if (mContext.getString(R.string.ad_lable1).equals("show")) {
				isShow = true;
			} else {
				isShow = false;
			}
			break;
		case 2:
			if (mContext.getString(R.string.ad_lable2).equals("show")) {
				isShow = true;
			} else {
				isShow = false;
			}
			break;
		case 3:
			if (mContext.getString(R.string.ad_lable3).equals("show")) {
				isShow = true;
			} else {
				isShow = false;
			}
			break;
		case 4:
			if (mContext.getString(R.string.ad_lable4).equals("show")) {
				isShow = true;
			} else {
				isShow = false;
			}
			break;
		case 5:
			if (mContext.getString(R.string.ad_lable5).equals("show")) {
				isShow = true;
			} else {
				isShow = false;
			}
			break;
		case 6:
			if (mContext.getString(R.string.ad_lable6).equals("show")) {
				isShow = true;
			} else {
				isShow = false;
			}
			break;
		case 8:
			if (mContext.getString(R.string.ad_lable8).equals("show")) {
				isShow = true;
			} else {
				isShow = false;
			}
			break;
        default :
        	break;
		}
		LogUtil.i("ADView", "selectId = " +selectId + ",isShow = " + isShow);
		setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
