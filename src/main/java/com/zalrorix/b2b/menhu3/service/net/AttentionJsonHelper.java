/*
 * Sends an attention request of a given type from the signed-in user to another user as JSON and
 * turns the reply into an ErrorModel or a ResultModel. updateData must supply the type and target
 * id before createReqParams reads them, and the master id comes from stored preferences.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.b2b.menhu3.service.constant.CricleMainApiConstant;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.ui.util.SharedPreferencesUtil;
import com.zalrorix.portals_package3507.R;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class AttentionJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	private Context context;

	private int type;
	private String salverId;

	public AttentionJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(int type, String salverId) {
		this.type = type;
		this.salverId = salverId;
	}

	/**
	 * Reads the text of a JSON resource bundled with the app; no network call is made.
	 */
	public String createJson() {
		InputStream is = context.getResources().openRawResource(
				R.raw.comment_transpond_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "qz1.9");
		params.put("masterId", SharedPreferencesUtil.getUserId(context));
		params.put("salverId", salverId);
		params.put("type", "" + type);
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A missing result counts as 1, and so does any value optInt cannot read as a number,
			// so only a result of 0 or "0" yields the error model.
			int rs = obj.optInt("result", 1);
			if (rs == 0) {
				ErrorModel errorModel = new ErrorModel();
				errorModel.setIsError(true);
				errorModel.setMsg(obj.optString("msg", ""));
				return errorModel;
			}
			ResultModel resultModel = new ResultModel();
			resultModel.setRs(obj.optString("result"));
			resultModel.setMsg(obj.optString("msg"));
			return resultModel;
		} catch (Exception e) {
		}
		// Malformed JSON ends here with null.
		return null;
	}

}
