/*
 * Requests one page of a circle feed as JSON and turns the reply into a CricleMainListModel of
 * posts, each with its images and comments. updateData stores the page, page size and type that
 * createReqParams sends, so it must run first. parseJson returns an ErrorModel when the reply
 * reports result 0, null when the text cannot be parsed or any later step throws, and otherwise
 * the filled model. A userId in the reply is saved to shared preferences as a side effect.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.b2b.menhu3.service.constant.CricleMainApiConstant;
import com.zalrorix.b2b.menhu3.service.model.CricleMainListModel;
import com.zalrorix.b2b.menhu3.service.model.MainWeiboModel;
import com.zalrorix.b2b.menhu3.service.model.WeiboCommentModel;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.b2b.menhu3.ui.util.SharedPreferencesUtil;
import com.zalrorix.portals_package3507.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CricleMainListJsonHelper extends BaseMenHuJsonHelper implements CricleMainApiConstant {
	private int page; //请求的页码
	private int pageSize; //页面size
	private int type; //请求类型
	private Context context;
	
	
	public CricleMainListJsonHelper(Context context) {
		super(context);
		this.context = context;
	}

	public void updateData(int page, int pageSize, int type) {
		this.page = page;
		this.pageSize = pageSize;
		this.type = type;
	}
	
	
	
	/**
	 * Reads the bundled raw resource cricle_main_list_json into a string; the result does not
	 * depend on the stored page, size or type.
	 */
	public String createJson() {
		InputStream is = context.getResources().openRawResource(R.raw.cricle_main_list_json);
		String json = LibIOUtil.convertStreamToStr(is);
		return json;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "qz1.0");
		params.put("enterId", context.getString(com.zalrorix.base.android.R.string.companyid));
		// The ints become strings by concatenation. For example, page 2 and pageSize 20 send
		// nowPage "2" and count "20".
		params.put("type", "" + type);
		params.put("nowPage",  "" + page); 
		params.put("count",  "" + pageSize); 
		params.put("userId", LoginUtil.getUser(context));	
		// The finished map goes to the base class's createReqJson, and that method's return value
		// is what the caller receives.
		return super.createReqJson(params);
	}

	@Override
	public Object parseJson(String result) {
		try{
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				// A missing result field defaults to 1, so only an explicit 0 is treated as an
				// error. Every other value continues to normal parsing.
				int resultInt = obj.optInt("result", 1);
				if(resultInt == 0){
					ErrorModel errorModel = new ErrorModel();
					errorModel.setIsError(true);
					errorModel.setMsg(obj.optString("msg", ""));
					return errorModel;
				}
			} catch (Exception e) {
				// Text that is not a JSON object ends here with null.
				return null;
			}
				
			if(obj.has("userId")){
				SharedPreferencesUtil.saveUserId(context, obj.optString("userId"));
			}
			
			CricleMainListModel entity = new CricleMainListModel();
			entity.setIcon(obj.optString("icon"));
			entity.setBackImg(obj.optString("backImg"));
			List<MainWeiboModel> weiboList = null;
			// When list is absent, weiboList stays null rather than empty; an empty array gives an
			// empty list.
			JSONArray listArray = obj.optJSONArray("list");
			if(listArray != null){
				weiboList = new ArrayList<MainWeiboModel>();
				int listLen = listArray.length();
				for(int i = 0; i < listLen; i++){
					JSONObject itemObj = listArray.optJSONObject(i);
					MainWeiboModel weiboModel = new MainWeiboModel();
					weiboModel.setId(itemObj.optString("id"));
					weiboModel.setMasterId(itemObj.optString("masterId"));
					
					String isFollow = itemObj.optString("isFollow"); //no||yes
					// optString gives an empty string for a missing key, so only the exact value
					// "yes" sets follow. A missing key or "no" gives false.
					if(isFollow.equals("yes")){
						weiboModel.setFollow(true);
					}else{
						weiboModel.setFollow(false);
					}
					
					weiboModel.setName(itemObj.optString("name"));
					weiboModel.setIcon(itemObj.optString("icon"));
					weiboModel.setDetail(itemObj.optString("detail"));
					weiboModel.setPost(itemObj.optString("post"));
					weiboModel.setShareUrl(itemObj.optString("share_url"));
					List<String> images = null;
					JSONArray itemObjImages = itemObj.optJSONArray("images");
					if(itemObjImages != null){
						images = new ArrayList<String>();
						int imageLen = itemObjImages.length();
						for(int j = 0; j < imageLen; j++){
							// Each image entry is converted to a string whatever its JSON type.
							String imageUrl = itemObjImages.get(j).toString();
							images.add(imageUrl);
						}
					}
					weiboModel.setImages(images);
					
					weiboModel.setDate(itemObj.optString("date"));
					List<WeiboCommentModel> commentList = null;
					JSONArray commentArray = itemObj.optJSONArray("comments");
					if(commentArray != null){
						commentList = new ArrayList<WeiboCommentModel>();
						int commentLen = commentArray.length();
						for(int k = 0; k < commentLen; k++){
							JSONObject commentObj = commentArray.optJSONObject(k);
							
							WeiboCommentModel commentModel = new WeiboCommentModel();
							commentModel.setName(commentObj.optString("name"));
							commentModel.setDetail(commentObj.optString("detail"));
							commentList.add(commentModel);
						}
					}
					weiboModel.setCommentList(commentList);
					weiboList.add(weiboModel);
				}
			}
			entity.setWeiboList(weiboList);
			
			// The same "yes"-only rule as isFollow applies: any other value or a missing key means
			// no further pages.
			String hasNext = obj.optString("hasNext"); //no||yes
			if(hasNext.equals("yes")){
				entity.setHasMore(true);
			}else{
				entity.setHasMore(false);
			}
			return entity;
			
		}catch (Exception e){
			// A failure while building any post or comment discards the whole result, so the
			// caller gets null rather than a partial list.
			return null;
		}
	}

	

}
