/*
 * Uploads the file at a caller-chosen local path to this portal's business upload URL, and returns
 * the new image name from the JSON reply, or null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.service.impl.helper.BaseUploadJsonHelper;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.PublishSupplyConstant;
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;

import org.json.JSONObject;

/**
 * <p>
 * Title: PublishSupplyJsonHelper
 * </p>
 * <p>
 * Description:商家认证上传json数据解析
 * </p>
 */
public class PublishSupplyJsonHelper extends BaseUploadJsonHelper implements
		PublishSupplyConstant, BaseMenhuApiConstant {

	private String path;

	public PublishSupplyJsonHelper(Context context) {
		super(context);
	}

	/**
	 * getUploadPath returns this value, so set it before the upload runs.
	 */
	public void updateData(String path) {
		this.path = path;
	}

	@Override
	public String getUploadPath() {
		return path;
	}

	@Override
	public String createReqUrl() {
		
		// The portal id is appended as a query parameter: the base URL, then "?portalId=", then
		// the companyid resource.
		String url = MHUrlControlUtil.getInstance(context)
				.getBusinessUploadUrl()
				+ "?portalId="
				+ ResourceUtil.getInstance(context).getString("companyid");
		return url;
	}

	@Override
	public Object parseJson(String jsonStr) {
		String imgName = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// A missing result counts as success, and only exact "no" leaves imgName null;
			// {"newImageName":"a.jpg"} returns "a.jpg".
			String result = jsonObj.optString("result", "yes");
			if (!result.equals("no")) {
				imgName = jsonObj.optString("newImageName");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgName;

	}

}
