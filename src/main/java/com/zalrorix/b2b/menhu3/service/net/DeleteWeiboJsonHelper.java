/*
 * Builds the request that deletes one post, identified by weiboId, on behalf of the stored user,
 * and parses the JSON reply. updateData sets the id. createReqParams adds the fixed mode qz1.11,
 * the user id from shared preferences and that id, then passes the map to the base class.
 * parseJson turns the reply into an ErrorModel, a ResultModel or null.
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

/**
 * 删除朋友圈微博
 * 
 * 
 */
public class DeleteWeiboJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	// 微博id
	private String weiboId;

	private Context context;

	public DeleteWeiboJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(String weiboId) {
		this.weiboId = weiboId;
	}

	public String createJson() {
		InputStream is = context.getResources().openRawResource(
				R.raw.comment_transpond_json);
		// This returns the whole text of a bundled raw JSON resource as one string.
		String str = LibIOUtil.convertStreamToStr(is);
		return str;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		// 参数
		params.put("mode", "qz1.11");
		params.put("userId", SharedPreferencesUtil.getUserId(context));
		// If updateData was never called, weiboId is null, and that null is stored as the value
		// for "id".
		params.put("id", weiboId);
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {
		ResultModel entity = null;
		try {
			// 转换成json对象
			JSONObject obj = new JSONObject(result);
			// 取 result的值
			int rs = obj.optInt("result", 1);
			// optInt falls back to 1 when result is missing or not numeric. Only an explicit 0
			// produces an ErrorModel.
			if (rs == 0) {
				ErrorModel errorModel = new ErrorModel();
				errorModel.setIsError(true);
				// 存入错误信息
				errorModel.setMsg(obj.optString("msg", ""));
				return errorModel;
			}
			entity = new ResultModel();
			// The result is kept in its string form, so a reply of 1 is stored as "1".
			entity.setRs(obj.optString("result"));
			entity.setMsg(obj.optString("msg"));
			return entity;
		} catch (Exception e) {
		}
		// Malformed JSON lands here and yields null.
		return null;
	}

}
