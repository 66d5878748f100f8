/*
 * Builds the JSON request that publishes a text post with an optional image, and turns the JSON
 * reply into a result object. updateData stores the content and image URL. createReqParams adds
 * the user id, the company id and an android origin marker, then hands the map to createReqJson.
 * parseJson returns an ErrorModel when result is 0, otherwise a ResultModel.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;
import android.text.TextUtils;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.b2b.menhu3.service.constant.CricleMainApiConstant;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.ui.util.SharedPreferencesUtil;
import com.zalrorix.portals_package3507.R;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class PublishMoodJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {
	private Context context;
	private String content;
	private String imgUrl;

	public PublishMoodJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(String content, String imgUrl) {
		this.content = content;
		this.imgUrl = imgUrl;
	}

	public String createJson() {
		InputStream fis = context.getResources().openRawResource(
				R.raw.comment_transpond_json);
		return LibIOUtil.convertStreamToStr(fis);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mode", "qz1.8");
		param.put("userId", SharedPreferencesUtil.getUserId(context));
		param.put("content", content);
		// For text-only posts the imgUrl key is left out entirely when imgUrl is null or empty.
		if (!TextUtils.isEmpty(imgUrl)) {
			param.put("imgUrl", imgUrl);
		}
		param.put("enterId", context
				.getString(com.zalrorix.base.android.R.string.companyid));
		param.put("from", "android");
		return super.createReqJson(param);
	}

	@Override
	public Object parseJson(String result) {
		BaseModel resourModel = null;
		try {
			JSONObject jsObj = new JSONObject(result);
			// A missing result defaults to 1, so only an explicit 0 gives an ErrorModel. For
			// example, {"result":0,"msg":"x"} yields an error with msg "x", while {"result":1}
			// yields a ResultModel with rs "1".
			int rs = jsObj.optInt("result", 1);
			if (rs == 0) {
				ErrorModel errorModel = new ErrorModel();
				resourModel = errorModel;
				errorModel.setIsError(true);
				errorModel.setMsg(jsObj.optString("msg", ""));
			} else {
				ResultModel resultModel = new ResultModel();
				resultModel.setRs(jsObj.optString("result"));
				resultModel.setMsg(jsObj.optString("msg"));
				resourModel = resultModel;
			}
		} catch (Exception e) {
			resourModel = null;
		}
		return resourModel;
	}
}
