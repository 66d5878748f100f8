/*
 * Requests a list of people to find as friends, limited to count entries, for the stored user, and
 * parses the JSON reply into FriendModel objects. updateData sets the count. createReqParams adds
 * the mode qz1.4, the count and the user id, then passes the map to the base class. parseJson
 * returns one of three things: an ErrorModel when result is 0, a list of friends, or null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.b2b.menhu3.service.constant.CricleMainApiConstant;
import com.zalrorix.b2b.menhu3.service.model.FriendModel;
import com.zalrorix.b2b.menhu3.ui.util.SharedPreferencesUtil;
import com.zalrorix.portals_package3507.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: FindFriendJsonHelper
 * @Description: 查找朋友
 */
public class FindFriendJsonHelper extends BaseMenHuJsonHelper implements CricleMainApiConstant {

	private Context context;

	// 查询个数
	private int count;

	public FindFriendJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 
	 * @Title: updateData
	 * @return void
	 */
	public void updateData(int count) {
		// The count is sent as given. Zero or a negative number is not checked here.
		this.count = count;
	}

	public String createJson() {
		InputStream is = context.getResources().openRawResource(R.raw.get_friends_search_list_json);
		String str = LibIOUtil.convertStreamToStr(is);
		return str;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		// 参数
		params.put("mode", "qz1.4");
		// The count is sent as a decimal string, and 20 becomes "20".
		params.put("count", "" + count);
		params.put("userId", SharedPreferencesUtil.getUserId(context));
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {

		JSONArray jsonArray;
		try {
			// 转换成json对象
			JSONObject obj = new JSONObject(result);
			// 取 result的值
			int rs = obj.optInt("result", 1);
			// A missing or non-numeric result defaults to 1 and is treated as success. Only 0
			// leads to the error path.
			if (rs == 0) {
				ErrorModel errorModel = new ErrorModel();
				errorModel.setIsError(true);
				// 存入错误信息
				errorModel.setMsg(obj.optString("msg", ""));
				return errorModel;
			}
			// 取 list
			jsonArray = obj.optJSONArray("list");
			List<FriendModel> list = null;
			// A reply without a list array returns null, while an empty array returns an empty
			// list.
			if (jsonArray != null) {
				list = new ArrayList<FriendModel>();
				// 遍历获取所有list
				JSONObject jsonObject;
				for (int i = 0, size = jsonArray.length(); i < size; i++) {
					// If an element is not an object, this yields null. The next call then throws,
					// and the whole parse ends in null.
					jsonObject = jsonArray.optJSONObject(i);
					FriendModel model = new FriendModel();
					model.setId(jsonObject.optString("id"));
					model.setName(jsonObject.optString("name"));
					model.setIcon(jsonObject.optString("icon"));
					// optString gives "" for a missing key, so absent flags become false. Only the
					// exact text "yes" sets true.
					if (jsonObject.optString("isVip").equals("yes")) {
						model.setVip(true);
					} else {
						model.setVip(false);
					}
					if (jsonObject.optString("isFollow").equals("yes")) {
						model.setFollow(true);
					} else {
						model.setFollow(false);
					}
					list.add(model);

				}
			}
			// The list keeps the order of the reply's array.
			return list;
		} catch (Exception e) {
		}
		// Malformed JSON falls through to this null.
		return null;
	}

}
