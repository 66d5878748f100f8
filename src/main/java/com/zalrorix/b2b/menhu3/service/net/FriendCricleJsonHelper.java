/*
 * Fetches one page of circle entries for the stored user and parses the JSON reply into a
 * FriendCricleModel. The model holds a list of FriendModel objects and a has-more flag. A caller
 * sets the type, page and page size with updateData before createReqParams sends them under the
 * mode qz1.10. parseJson returns an ErrorModel when result is 0, the filled model otherwise, or
 * null on malformed JSON.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.b2b.menhu3.service.constant.CricleMainApiConstant;
import com.zalrorix.b2b.menhu3.service.model.FriendCricleModel;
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
 * @ClassName: FriendCricleJsonHelper
 * @Description: 朋友圈
 */
public class FriendCricleJsonHelper extends BaseMenHuJsonHelper implements CricleMainApiConstant {

	private Context context;

	// 类型
	private int type;

	// 当前页数
	private int page;

	// 每页条数
	private int pageSize;

	public FriendCricleJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 更新参数
	 * 
	 * @Title: updateData
	 * @return void
	 */
	public void updateData(int type, int page, int pageSize) {
		// All three values are sent as given, with no range checks. Before any call, they are all
		// 0.
		this.type = type;
		this.page = page;
		this.pageSize = pageSize;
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
		params.put("mode", "qz1.10");
		params.put("userId", SharedPreferencesUtil.getUserId(context));
		params.put("type", "" + type);
		// The page is sent as nowPage and the page size as count. For page 2 of size 10, that is
		// nowPage "2" and count "10".
		params.put("nowPage", "" + page);
		params.put("count", "" + pageSize);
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
			// result defaults to 1 when missing, so only an explicit 0 returns an ErrorModel.
			if (rs == 0) {
				ErrorModel errorModel = new ErrorModel();
				errorModel.setIsError(true);
				// 存入错误信息
				errorModel.setMsg(obj.optString("msg", ""));
				return errorModel;
			}
			FriendCricleModel model = new FriendCricleModel();
			// 取 list
			jsonArray = obj.optJSONArray("list");
			List<FriendModel> list = null;
			// When list is absent, the friend list set on the model stays null while hasMore is
			// still read.
			if (jsonArray != null) {
				list = new ArrayList<FriendModel>();
				// 遍历获取所有list
				JSONObject jsonObject;
				for (int i = 0, size = jsonArray.length(); i < size; i++) {
					// An element that is not an object gives null here. The following call throws,
					// and the whole parse returns null.
					jsonObject = jsonArray.optJSONObject(i);
					FriendModel model2 = new FriendModel();
					model2.setId(jsonObject.optString("id"));
					model2.setName(jsonObject.optString("name"));
					model2.setIcon(jsonObject.optString("icon"));
					// Flags are true only for the exact text "yes". Missing keys read as "" and
					// become false.
					if (jsonObject.optString("isVip").equals("yes")) {
						model2.setVip(true);
					} else {
						model2.setVip(false);
					}
					if (jsonObject.optString("isFollow").equals("yes")) {
						model2.setFollow(true);
					} else {
						model2.setFollow(false);
					}
					list.add(model2);

				}
			}
			model.setFriendList(list);

			// hasNext is true only for "yes". A missing key or any other value means no further
			// page.
			if (obj.optString("hasNext").equals("yes")) {
				model.setHasMore(true);
			} else {
				model.setHasMore(false);
			}

			return model;
		} catch (Exception e) {
		}
		// A parse exception is swallowed and yields null.
		return null;
	}

}
