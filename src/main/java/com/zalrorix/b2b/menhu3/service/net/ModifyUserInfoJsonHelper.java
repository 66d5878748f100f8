/*
 * Sends the edited profile of the stored user (icon, name, email, location, phone and remark) as a
 * JSON request and parses the reply. updateData must be called before createReqParams, which reads
 * these fields. A reply whose result is 0 becomes an ErrorModel, any other reply becomes a
 * ResultModel, and unparsable text becomes null. createJson only returns the text of a bundled raw
 * resource.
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

/**
 * 修改会员信息
 * 
 * 
 */
public class ModifyUserInfoJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	/**
	 * The constructor assigns this field, and createJson and createReqParams read it.
	 */
	private Context context;
	/** 用户头像 */
	private String icon;
	/** 所在地区 */
	private String location;
	/** 用户昵称 */
	private String name;
	/** 邮箱 */
	private String email;
	/** 电话 */
	private String tel;
	/** 介绍 */
	private String remark;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public ModifyUserInfoJsonHelper(Context context) {
		super(context);
		this.context = context;

	}

	/**
	 * 更新数据
	 * 
	 * 
	 */
	public void updateData(String icon, String name, String email,
			String location, String tel, String remark) {
		this.icon = icon;
		this.name = name;
		this.email = email;
		this.location = location;
		this.tel = tel;
		this.remark = remark;
	}

	/**
	 * Returns the text of the bundled raw resource comment_transpond_json; it does not use the
	 * values set by updateData.
	 */
	public String createJson() {

		InputStream is = context.getResources().openRawResource(
				R.raw.comment_transpond_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("mode", "qz1.7");
		params.put("userId", SharedPreferencesUtil.getUserId(context));

		// Icon and name are left out when null or empty, while email, location, tel and remark are
		// always put, even when null.
		if (!TextUtils.isEmpty(icon)) {
			params.put("icon", icon);
		}
		if (!TextUtils.isEmpty(name)) {
			params.put("name", name);
		}
		params.put("email", email);
		params.put("location", location);
		params.put("tel", tel);
		params.put("remark", remark);

		// The map passed in is handed to createReqJson, and its return value is the result of this
		// method.
		return super.createReqJson(params);
	}

	/**
	 * 解析修改会员信息返回的json格式字符串
	 * 
	 * @return ErrorModel 或 ResultModel，解析失败时为null
	 */
	@Override
	public Object parseJson(String result) {

		BaseModel baseModel = null;

		try {
			JSONObject obj = new JSONObject(result);
			// A missing result defaults to 1, so only an explicit 0 gives an ErrorModel;
			// {"result":2}, for example, gives a ResultModel whose rs is "2".
			int rs = obj.optInt("result", 1);
			if (rs == 0) {
				ErrorModel errorModel = new ErrorModel();
				baseModel = errorModel;
				errorModel.setIsError(true);
				errorModel.setMsg(obj.optString("msg", ""));
			} else {
				ResultModel resultModel = new ResultModel();
				baseModel = resultModel;
				resultModel.setRs(obj.optString("result"));
				resultModel.setMsg(obj.optString("msg"));
			}

		} catch (Exception e) {
			// Invalid JSON, including null input, ends here and returns null.
			baseModel = null;
		}
		return baseModel;
	}
}
