/*
 * Fetches one page of comments on a weibo entry as JSON and turns the reply into a
 * CommentListModel. updateData supplies the page number, page size and entry id that
 * createReqParams sends; parseJson returns an ErrorModel when result is 0, otherwise the comments
 * with name, detail and time plus a more-pages flag, and null if anything fails.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.b2b.menhu3.service.constant.CricleMainApiConstant;
import com.zalrorix.b2b.menhu3.service.model.CommentListModel;
import com.zalrorix.b2b.menhu3.service.model.WeiboCommentModel;
import com.zalrorix.portals_package3507.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取微博评论列表
 * 
 */
public class CommentListJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	private int page;
	private int pageSize;
	private String weiboId;

	public CommentListJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(int page, int pageSize, String weiboId) {
		this.page = page;
		this.pageSize = pageSize;
		this.weiboId = weiboId;
	}

	public String createJson() {
		InputStream is = context.getResources().openRawResource(
				R.raw.comment_list_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "qz1.1");
		params.put("nowPage", "" + page);
		params.put("count", "" + pageSize);
		params.put("id", weiboId);
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// Defaults to 1 when result is absent or not numeric, so such replies are parsed as
			// comment pages.
			int rs = obj.optInt("result", 1);
			if (rs == 0) {
				ErrorModel model = new ErrorModel();
				model.setIsError(true);
				model.setMsg(obj.optString("msg", ""));
				return model;
			}
			try {
				CommentListModel commentListModel = new CommentListModel();
				JSONArray jsonArray = obj.optJSONArray("list");

				List<WeiboCommentModel> commentList = null;
				// Without a list array the model gets a null comment list, while an empty array
				// gives an empty one.
				if (jsonArray != null) {
					commentList = new ArrayList<WeiboCommentModel>();
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						WeiboCommentModel model = new WeiboCommentModel();
						model.setName(jsonObject.optString("name"));
						model.setDetail(jsonObject.optString("detail"));
						model.setTime(jsonObject.optString("time"));
						commentList.add(model);
					}
				}
				commentListModel.setCommentList(commentList);
				// optString yields "" for a missing key, so only the exact text "yes" turns on the
				// more-pages flag.
				if (obj.optString("hasNext").equals("yes")) {
					commentListModel.setHasMore(true);
				} else {
					commentListModel.setHasMore(false);
				}
				return commentListModel;
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
		// Any exception while building, such as an array entry that is not an object, is swallowed
		// and ends here with null.
		return null;
	}

}
