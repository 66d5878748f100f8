/*
 * Searches for friends by text and turns the JSON reply into a list of FriendModel, or into an
 * ErrorModel when the server reports failure. updateData sets the search text, which
 * createReqParams sends together with the mode qz1.5 and the stored user id. parseJson then reads
 * the reply's list array. createJson returns the contents of a bundled raw JSON resource, not a
 * network reply.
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

public class SearchFriendJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {
	private Context context;
	private String search;

	public SearchFriendJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(String search) {
		this.search = search;
	}

	/**
	 * Reads the raw resource get_friends_search_list_json into a string; the search field plays no
	 * part.
	 */
	public String createJson() {
		InputStream iso = context.getResources().openRawResource(
				R.raw.get_friends_search_list_json);
		String userJson = LibIOUtil.convertStreamToStr(iso);
		return userJson;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("mode", "qz1.5");
		// Concatenating with an empty string turns a null search into the text null rather than a
		// missing value.
		data.put("search", search + "");
		data.put("userId", SharedPreferencesUtil.getUserId(context));
		return super.createReqJson(data);
	}

	@Override
	public Object parseJson(String res) {
		List<FriendModel> searchFriendList = null;
		JSONArray stutusList = null;
		try {
			JSONObject resultJson = new JSONObject(res);
			// A missing result key defaults to 1, so only an explicit 0 produces an ErrorModel and
			// any other value counts as success.
			int result = resultJson.optInt("result", 1);
			if (result == 0) {
				ErrorModel error = new ErrorModel();
				error.setIsError(true);
				error.setMsg(resultJson.optString("msg", ""));
				return error;
			} else {
				stutusList = resultJson.optJSONArray("list");
				int size;
				// A success reply without a list array returns null, while an empty array yields
				// an empty list.
				if (stutusList != null) {
					searchFriendList = new ArrayList<FriendModel>();
					size = stutusList.length();
				} else {
					return null;
				}

				for (int i = 0; i < size; i++) {
					JSONObject node = stutusList.optJSONObject(i);
					FriendModel item = new FriendModel();
					item.setId(node.optString("id"));
					item.setName(node.optString("name"));
					item.setIcon(node.optString("icon"));
					// isVip and isFollow become true only for the exact text yes; a missing key
					// gives an empty string and therefore false.
					if (node.optString("isVip").equals("yes")) {
						item.setVip(true);
					} else {
						item.setVip(false);
					}
					if (node.optString("isFollow").equals("yes")) {
						item.setFollow(true);
					} else {
						item.setFollow(false);
					}
					searchFriendList.add(item);
				}
			}
		} catch (Exception e) {
			return null;
		}
		return searchFriendList;
	}

}
