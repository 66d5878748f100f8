/*
 * Requests one page of a user's posts and parses the JSON reply into a MyHomePageListModel. The
 * model holds the user's icon, a background image, each post with its images and short comments,
 * and a flag that tells whether more pages exist. Callers set the page, page size and user id
 * through updateData before createReqParams reads them. A result of 0 gives an ErrorModel, and any
 * exception while parsing gives null. createJson only returns a bundled raw sample.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.b2b.menhu3.service.constant.CricleMainApiConstant;
import com.zalrorix.b2b.menhu3.service.model.MyHomePageListModel;
import com.zalrorix.b2b.menhu3.service.model.UserWeiboModel;
import com.zalrorix.b2b.menhu3.service.model.WeiboCommentModel;
import com.zalrorix.portals_package3507.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人微博列表
 * 
 * 
 */
public class MyHomePageListJsonHelper extends BaseMenHuJsonHelper implements
		CricleMainApiConstant {

	/** 当前页面 */
	private int page;
	/** 每页获取最大的条数 */
	private int pageSize;

	/**
	 * This is the user whose posts are requested; it is sent as userId without a check for null.
	 */
	private String userId;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public MyHomePageListJsonHelper(Context context) {
		super(context);
		// The field assigned here is inherited, because this class declares no context of its own.
		this.context = context;

	}

	/**
	 * 更新数据
	 * 
	 * @param page
	 *            当前页面
	 * @param pageSize
	 *            每页获取的数量
	 * @param userId
	 *            用户id
	 */
	public void updateData(int page, int pageSize, String userId) {
		this.page = page;
		this.pageSize = pageSize;
		this.userId = userId;
	}

	/**
	 * Returns the text of the bundled raw resource user_weibo_list_json; the paging fields are not
	 * used.
	 */
	public String createJson() {
		InputStream is = context.getResources().openRawResource(
				R.raw.user_weibo_list_json);
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "qz1.3");
		// The page and size are sent exactly as given, so the numbering base follows the server;
		// page 2 with size 10, for example, sends nowPage "2" and count "10".
		params.put("nowPage", page + "");
		params.put("count", pageSize + "");
		params.put("userId", userId);
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A missing result defaults to 1, so only an explicit 0 is treated as an error.
			int rs = obj.optInt("result", 1);
			if (rs == 0) {
				ErrorModel errorModel = new ErrorModel();
				errorModel.setIsError(true);
				errorModel.setMsg(obj.optString("msg", ""));
				return errorModel;
			}
			MyHomePageListModel myHomePageListModel = new MyHomePageListModel();
			// Any exception while building the model drops it and falls through to return null at
			// the end.
			try {
				// 自身头像
				myHomePageListModel.setIcon(obj.optString("icon"));
				// 背景图片
				myHomePageListModel.setBackImg(obj.optString("backImg"));
				// 微博列表
				JSONArray jsonArray = obj.optJSONArray("list");
				List<UserWeiboModel> weiboList = null;
				// A reply without a list array leaves the post list null rather than empty;
				// callers must check for both cases.
				if (jsonArray != null) {
					weiboList = new ArrayList<UserWeiboModel>();
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						// optJSONObject returns null for an element that is not an object; the
						// next read then throws, and the whole result becomes null.
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						UserWeiboModel userWeiboModel = new UserWeiboModel();
						// 微博id
						userWeiboModel.setId(jsonObject.optString("id"));
						// 昵称
						userWeiboModel.setName(jsonObject.optString("name"));
						// 微博内容
						userWeiboModel.setDetail(jsonObject
								.optString("detail"));
						// 被转发者
						userWeiboModel.setPost(jsonObject.optString("post"));
						// 当前文章的转发地址
						userWeiboModel.setShareUrl(jsonObject.optString("share_url"));
						// 微博的配图
						List<String> imgList = null;
						JSONArray imageArray = jsonObject.optJSONArray("images");
						// A post without an images array gets a null image list.
						if (imageArray != null) {
							imgList = new ArrayList<String>();
							int imgLength = imageArray.length();
							for (int j = 0; j < imgLength; j++) {
								// Each element is turned into text with toString, so a number such
								// as 5 is stored as "5".
								imgList.add(imageArray.get(j).toString());
							}
						}
						userWeiboModel.setImages(imgList);
						// 时间
						userWeiboModel.setDate(jsonObject.optString("date"));
						// 评论
						List<WeiboCommentModel> commentList = null;
						JSONArray commentArray = jsonObject
								.optJSONArray("comments");
						// A post without a comments array gets a null comment list; only the name
						// and the short detail of each comment are kept.
						if (commentArray != null) {
							commentList = new ArrayList<WeiboCommentModel>();
							int commentLength = commentArray.length();
							for (int k = 0; k < commentLength; k++) {
								JSONObject commentObject = commentArray
										.optJSONObject(k);
								WeiboCommentModel weiboCommentModel = new WeiboCommentModel();
								// 昵称
								weiboCommentModel.setName(commentObject
										.optString("name"));
								// 评论（短）
								weiboCommentModel.setDetail(commentObject
										.optString("detail"));
								commentList.add(weiboCommentModel);
							}
						}
						userWeiboModel.setCommentList(commentList);
						weiboList.add(userWeiboModel);
					}
				}
				myHomePageListModel.setWeiboList(weiboList);
				// 是否还有下一页
				String hasNext = obj.optString("hasNext");
				// Only the exact text "yes" means more pages; a missing key gives "" and sets
				// hasMore to false.
				if (hasNext.equals("yes")) {
					myHomePageListModel.setHasMore(true);
				} else {
					myHomePageListModel.setHasMore(false);
				}
				return myHomePageListModel;
			} catch (Exception e) {
			}
		} catch (Exception e) {

		}
		// Reached when either catch block swallows an exception, such as invalid JSON or a null
		// list element.
		return null;
	}
}
