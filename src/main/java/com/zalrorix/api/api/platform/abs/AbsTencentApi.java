/*
 * Abstract Tencent Weibo API that only forwards its key, secret, redirect URI and Activity to
 * AbsPlatform_Weibo.
 */
package com.zalrorix.api.api.platform.abs;

import android.app.Activity;

import com.zalrorix.api.api.platform.pf.AbsPlatform_Weibo;

public abstract class AbsTencentApi extends AbsPlatform_Weibo {

	public AbsTencentApi(String appKey, String appSecret, String redirectUri,
			Activity act) {
		super(appKey, appSecret, redirectUri,act);
	}

}
