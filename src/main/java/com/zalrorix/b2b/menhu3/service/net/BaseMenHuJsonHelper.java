/*
 * Common base for the portal's JSON helpers: it fixes the request URL and gives subclasses a
 * shorter name for building the JSON request parameters.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.service.impl.helper.BaseJsonHelper;
import com.zalrorix.android.util.ResourceUtil;

import java.util.HashMap;

public abstract class BaseMenHuJsonHelper extends BaseJsonHelper {

	public BaseMenHuJsonHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqUrl() {
		// The main domain and the "mainurl_json_child" resource path are joined with no separator,
		// so the resource value must supply any slash.
		String targetUrl = BaseUrlControlUtil.getInstance(context)
				.getMainUrlDomainName()
				+ ResourceUtil.getInstance(context).getString("mainurl_json_child");
		return targetUrl;
	}

	protected HashMap<String, String> createReqJson(
			HashMap<String, String> params) {
		return super.createJsonReq(params);
	}
}
