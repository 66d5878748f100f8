/*
 * Upload helper for one image. The caller sets the local file path and the target URL before the
 * base upload runs, and the server reply is turned into the saved image location.
 */
package com.zalrorix.b2b.menhu3.service.helper;

import android.content.Context;

import com.zalrorix.android.service.impl.helper.BaseUploadJsonHelper;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.PublishSupplyConstant;

import org.json.JSONObject;

public class BaseCricleImageJsonHelp extends BaseUploadJsonHelper implements
		PublishSupplyConstant, BaseMenhuApiConstant {

	private String path;

	private String uploadUrl;

	public BaseCricleImageJsonHelp(Context context) {
		super(context);
	}

	/**
	 * Must be called before the upload; getUploadPath returns whatever was last set here, or null.
	 */
	public void updateData(String path) {
		this.path = path;
	}

	@Override
	public String getUploadPath() {
		return path;
	}

	/**
	 * createReqUrl returns this value unchanged, so it must be set before the request is built.
	 */
	public void setUploadUrl(String url) {
		this.uploadUrl = url;
	}

	@Override
	public String createReqUrl() {
		return uploadUrl;
	}

	@Override
	public Object parseJson(String json) {
		Object imgSavePath = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			// A reply with no "result" key defaults to "yes" and counts as success. Only an exact
			// "no" rejects it. On success the "msg" value is returned (an empty string if absent);
			// a rejection or unparsable JSON returns null.
			boolean no = jsonObj.optString("result", "yes").equals("no");
			if (!no) {
				imgSavePath = jsonObj.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgSavePath;

	}
}
