/*
 * Abstract Sina Weibo API that adds nothing to AbsPlatform_Weibo, leaving every operation to its
 * concrete subclass.
 */
package com.zalrorix.api.api.platform.abs;

import android.app.Activity;

import com.zalrorix.api.api.platform.pf.AbsPlatform_Weibo;

public abstract class AbsSinaApi extends AbsPlatform_Weibo {

	public AbsSinaApi(String appKey, String secretKey, String redirectUri,
			Activity act) {
		super(appKey, secretKey, redirectUri,act);
	}

	

	
}
