/*
 * Handles six blog-style requests through one helper, with ReqType choosing the URL resource, the
 * parameter set and how the reply is treated. The constructor fixes the request type and reads the
 * logged-in user once. Callers then supply the remaining inputs through one of the updateData
 * overloads before the request is built. The blog, comment and personal list requests are parsed
 * from XML into a BlogInfoModelList by blogList or commentList. Write, transmit and comment
 * requests return the raw response text. Parsing is driven by TEXT events and keyed on the most
 * recently opened element name.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CricleApiConstant;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModel;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModelList;
import com.zalrorix.b2b.menhu3.service.model.UserModel;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CricleXmlHelper extends BaseXmlHelper implements BaseApiConstant, BaseMenhuApiConstant, CricleApiConstant{
	/**
	 * Each value selects a URL key in createReqUrl, a parameter set in createReqParams and a parse
	 * path in myParser or parser.
	 */
	public enum ReqType{
		BLOG_LIST,
		COMMENT_LIST,
		PERSONAL_LIST,
		WRITE_WEIBO, //发微博
		TRANSMIT_WIEBO, //转发
		COMMENT_WEIBO //评论
	}
	
	private ReqType reqType;
	
	
	private UserModel userModel;
	private String contentId;
	private int pageNum;
	private String userName; //查看个人信息
	private String contentBody;
	private boolean isRck;
	
	
	public CricleXmlHelper(Context context, ReqType reqType) {
		super(context);
		this.reqType = reqType;
		// The logged-in user is captured once here. createReqParams reads it for the account name,
		// and for BLOG_LIST also for the password.
		this.userModel = LoginUtil.getLoginUser(context);
	}
	
	@Override
	public String createReqUrl() {
		// All six types are covered below, so this stays null only when reqType itself is null.
		String reqUrl = null;
		if(reqType == ReqType.BLOG_LIST){
			// Each branch looks up a URL string by resource key through ResourceUtil.
			reqUrl = ResourceUtil.getInstance(context).getString("blog_list");
		}else if(reqType == ReqType.COMMENT_LIST){
			reqUrl = ResourceUtil.getInstance(context).getString("blog_comment_list");
		}else if(reqType == ReqType.PERSONAL_LIST){
			reqUrl = ResourceUtil.getInstance(context).getString("blog_personal_list");
		}else if(reqType == ReqType.WRITE_WEIBO){
			reqUrl = ResourceUtil.getInstance(context).getString("send_blog");
		}else if(reqType == ReqType.TRANSMIT_WIEBO){
			reqUrl = ResourceUtil.getInstance(context).getString("transmit_blog");
		}else if(reqType == ReqType.COMMENT_WEIBO){
			reqUrl = ResourceUtil.getInstance(context).getString("comment_blog");
		}
		return reqUrl;
	}
	
	/**
	 * Each overload sets only some fields and leaves the rest as they were, so values from an
	 * earlier call carry over to the next request. The keys read in createReqParams show which
	 * fields each type needs: pageNum for COMMENT_LIST, userName for PERSONAL_LIST, and
	 * contentBody and isRck for the posting types.
	 */
	public void updateData(String contentId){
		this.contentId = contentId;
	}
	
	public void updateData(String contentId, int pageNum){
		this.contentId = contentId;
		this.pageNum = pageNum;
	}
	
	public void updateData(String contentId, String userName){
		//个人信息
		this.userName = userName;
		this.contentId = contentId;
	}
	
	
	public void updateData(String contentBody, String contentId, boolean isRck){
		this.contentBody = contentBody;
		this.contentId = contentId;
		this.isRck = isRck;
	}

	@Override
	public String createReqParam() {
		// Returns null; this helper supplies its request data through the map built in
		// createReqParams.
		return null;
	}
	
	@Override
	public HashMap<String, String> createReqParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		if(reqType == ReqType.BLOG_LIST){
			params.put("userName", userModel.getUserName());
			params.put("password", userModel.getPassword());
			// Because of the concatenation, an unset contentId is sent as the text "null" here,
			// whereas the other branches put the field itself.
			params.put("content_id", "" + contentId);
		}else if(reqType == ReqType.COMMENT_LIST){
			params.put("email",  userModel.getUserName());
			params.put("content_id", contentId);
			// pageNum is 0 unless an updateData call set it; for example, pageNum 3 is sent as
			// "3".
			params.put("pageNum", "" + pageNum);
		}else if(reqType == ReqType.PERSONAL_LIST){
			params.put("loginname", userName);
			params.put("content_id", contentId);
		}else if(reqType == ReqType.WRITE_WEIBO){
			params.put("email",  userModel.getUserName());
			params.put("content_body", contentBody);
		}else if(reqType == ReqType.TRANSMIT_WIEBO){
			params.put("email",  userModel.getUserName());
			params.put("content_body", contentBody);
			params.put("content_id", contentId);
		}else if(reqType == ReqType.COMMENT_WEIBO){
			params.put("email",  userModel.getUserName());
			params.put("content_body", contentBody);
			params.put("content_id", contentId);
			// The boolean is sent as the text "true" or "false".
			params.put("rck", "" + isRck);
		}
		
		// These four entries are added for every request type, after the type-specific ones.
		params.put("info_id", ResourceUtil.getInstance(context).getString("infoid"));
		params.put("portal_id", ResourceUtil.getInstance(context).getString("companyid"));
		params.put("app_id", ResourceUtil.getInstance(context).getString("appid"));
		params.put("term_type", "android");
		return params;
	}
	
	

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		
		// PERSONAL_LIST replies use the same format as blog lists, so both go through blogList.
		// The three posting types get null here because parser returns their text before any XML
		// parsing.
		if(reqType == ReqType.BLOG_LIST){
			return blogList(parser);
		}else if(reqType == ReqType.COMMENT_LIST){
			return commentList(parser);
		}else if(reqType == ReqType.PERSONAL_LIST){
			return blogList(parser);
		}
		return null;
	}
	
	@Override
	public Object parser(String result) { 
		//对于微博评论，纯字符处理
		if(reqType == ReqType.WRITE_WEIBO || reqType == ReqType.TRANSMIT_WIEBO || reqType == ReqType.COMMENT_WEIBO ){
    		return result;
		}
    	return super.parser(result);
    }
	
	/**
     * 解析微博列表xml
     */
    private Object blogList(XmlPullParser parser) throws Exception{
    	// currTag holds the name of the last opened element and decides which field a TEXT event
    	// fills.
    	String currTag = "";
    	BlogInfoModelList entity = new BlogInfoModelList();
    	List<BlogInfoModel> blogInfoList = null;
    	BlogInfoModel blogInfo = null;
    	try {
			int eventType = parser.getEventType();
			
			String text;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currTag = parser.getName();
					// A blog element opens a new model, which the TEXT branches fill until its
					// closing tag adds it to the list.
					if("blog".equals(currTag)){
						blogInfo = new BlogInfoModel();
					}else if("blogs".equals(currTag)){
						blogInfoList = new ArrayList<BlogInfoModel>();
					}
					break;
				case XmlPullParser.END_TAG: {
					String name = parser.getName();
					if("blogs".equals(name)){
						entity.setBlogInfoList(blogInfoList);
					}else if("blog".equals(name)){
						blogInfoList.add(blogInfo);
						blogInfo = null;
					}
					// The tag is cleared after every close, so whitespace text between elements
					// matches no field. A value is written only while the parser is inside its own
					// element.
					currTag = "";
					break;
				}
				case XmlPullParser.TEXT:
					text = parser.getText();
					if("count".equals(currTag)){
						// count must be a decimal integer. For example, "12" sets 12, while
						// non-numeric text throws, and the catch below returns null.
						entity.setCount(Integer.parseInt(text));
					}else if("content_id".equals(currTag)){
						blogInfo.setContentID(text);
					}else if("user_head".equals(currTag)){
						blogInfo.setUserPic(text);
					}else if("nickname".equals(currTag)){
						blogInfo.setNickName(text);
					}else if("user_name".equals(currTag)){
						blogInfo.setUserName(text);
					}else if("vip_level".equals(currTag)){
						blogInfo.setVipLevel(text);
					}else if("media_body".equals(currTag)){
						blogInfo.setUrl(text);
					}else if("publish_type".equals(currTag)){
						blogInfo.setPublishType(text);
					}else if("replytimes".equals(currTag)){
						blogInfo.setReplyTimes(text);
					}else if("zftimes".equals(currTag)){
						blogInfo.setReferTimes(text);
					}else if("oldContent".equals(currTag)){
						// The old-prefixed elements fill the matching Refer fields of the same
						// model.
						blogInfo.setReferContent(text);
					}else if("oldmediabody".equals(currTag)){
						blogInfo.setReferUrl(text);
					}else if("oldusername".equals(currTag)){
						blogInfo.setReferUserName(text);
					}else if("oldnickname".equals(currTag)){
						blogInfo.setReferNickName(text);
					}else if("oldcontentid".equals(currTag)){
						blogInfo.setReferContentID(text);
					}else if("oldreplytimes".equals(currTag)){
						blogInfo.setReferReplyTimes(text);
					}else if("oldzftimes".equals(currTag)){
						blogInfo.setReferReferTimes(text);
					}else if("content_body".equals(currTag)){
						blogInfo.setContent(text);
					}else if("post_time".equals(currTag)){
						blogInfo.setPublishDate(text);
					}
					break;
				}
				eventType = parser.next();
			}
			return entity;
		} catch (Exception e) {
			// Any exception prints its stack trace and yields null for the whole reply rather than
			// a partial list.
			e.printStackTrace();
			return null;
		}
    }
    
    /**
     * Parses a comment reply the same way as blogList, but with comment and comments as the item
     * and list tags and fewer fields. The nickname element here is named nick_name, not nickname
     * as in the blog format.
     */
    private Object commentList(XmlPullParser parser) throws Exception {
    	String currTag = "";
    	BlogInfoModelList entity = new BlogInfoModelList();
    	List<BlogInfoModel> blogInfoList = null;
    	BlogInfoModel blogInfo = null;
    	try {
			int eventType = parser.getEventType();
			
			String text;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currTag = parser.getName();
					if("comment".equals(currTag)){
						// A comment element opens a new model, which is added to the list when its
						// closing tag arrives.
						blogInfo = new BlogInfoModel();
					}else if("comments".equals(currTag)){
						blogInfoList = new ArrayList<BlogInfoModel>();
					}
					break;
				case XmlPullParser.END_TAG: {
					String name = parser.getName();
					if("comments".equals(name)){
						entity.setBlogInfoList(blogInfoList);
					}else if("comment".equals(name)){
						blogInfoList.add(blogInfo);
						blogInfo = null;
					}
					// The same reset as in blogList, so text between elements never lands in a
					// field.
					currTag = "";
					break;
				}
				case XmlPullParser.TEXT:
					text = parser.getText();
					if("count".equals(currTag)){
						// Non-numeric count text throws, and the method returns null.
						entity.setCount(Integer.parseInt(text));
					}else if("user_head".equals(currTag)){
						blogInfo.setUserPic(text);
					}else if("nick_name".equals(currTag)){
						blogInfo.setNickName(text);
					}else if("user_name".equals(currTag)){
						blogInfo.setUserName(text);
					}else if("content_body".equals(currTag)){
						blogInfo.setContent(text);
					}else if("post_time".equals(currTag)){
						blogInfo.setPublishDate(text);
					}
					break;
				}
				eventType = parser.next();
			}
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    }
    
}
