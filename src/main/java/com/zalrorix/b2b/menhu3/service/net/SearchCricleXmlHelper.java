/*
 * Requests a keyword search inside one circle content item from the member URL and parses the XML
 * reply into a BlogInfoModelList. updateData must run first so that content_id and keyword carry
 * values. The parser tracks the latest start tag and routes each TEXT event either to the count on
 * the list or to the current blog. Closing a blog element appends that blog to a list, and closing
 * the blogs element attaches the list to the result.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CricleApiConstant;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModel;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModelList;
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SearchCricleXmlHelper extends BaseXmlServiceHelper
		implements BaseApiConstant, BaseMenhuApiConstant, CricleApiConstant {
	private String contentId;
	private String keyword;

	public SearchCricleXmlHelper(Context context) {
		super(context);
	}

	public void updateData(String contentId, String keyword) {
		this.contentId = contentId;
		this.keyword = keyword;
	}

	/**
	 * Sends this request to the member URL supplied by MHUrlControlUtil.
	 */
	@Override
	public String createReqUrl() {
		return MHUrlControlUtil.getInstance(context).getMemberUrl();
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> mapList = new HashMap<String, String>();
		// The ids come from app resources under the keys infoid, companyid and appid. contentId
		// and keyword are sent as updateData left them, which is null if it was never called.
		mapList.put("mode", "11.4");
		mapList.put("info_id", ResourceUtil.getInstance(context).getString(
				"infoid"));
		mapList.put("portal_id", ResourceUtil
				.getInstance(context).getString("companyid"));
		mapList.put("app_id", ResourceUtil.getInstance(
				context).getString("appid"));
		mapList.put("content_id", contentId);
		mapList.put("keyword", keyword);
		return super.createReqParam(mapList);
	}

	@SuppressWarnings("null")
	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// Name of the open element, cleared at each end tag so that whitespace text between
		// elements matches no field.
		String startTag = "";
		BlogInfoModelList blogList = new BlogInfoModelList();
		BlogInfoModel blog = null;
		List<BlogInfoModel> blogsList = null;
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					startTag = parser.getName();
					if ("blog".equals(startTag)) {
						blog = new BlogInfoModel();
					} else if ("blogs".equals(startTag)) {
						blogsList = new ArrayList<BlogInfoModel>();
					}
					break;
				// Text is matched against startTag, which is emptied on every end tag, so text
				// that follows a closing tag is ignored. count goes through Integer.parseInt, so
				// non-numeric text throws and the catch returns null for the whole reply.
				case XmlPullParser.TEXT:
					String TEXT = parser.getText();
					if ("count".equals(startTag)) {
						blogList.setCount(Integer.parseInt(TEXT));
					} else if ("content_id".equals(startTag)) {
						blog.setContentID(TEXT);
					} else if ("user_head".equals(startTag)) {
						blog.setUserPic(TEXT);
					} else if ("nickname".equals(startTag)) {
						blog.setNickName(TEXT);
					} else if ("user_name".equals(startTag)) {
						blog.setUserName(TEXT);
					} else if ("vip_level".equals(startTag)) {
						blog.setVipLevel(TEXT);
					} else if ("media_body".equals(startTag)) {
						blog.setUrl(TEXT);
					} else if ("publish_type".equals(startTag)) {
						blog.setPublishType(TEXT);
					} else if ("replytimes".equals(startTag)) {
						blog.setReplyTimes(TEXT);
					} else if ("zftimes".equals(startTag)) {
						blog.setReferTimes(TEXT);
					} else if ("oldContent".equals(startTag)) {
						blog.setReferContent(TEXT);
					} else if ("oldmediabody".equals(startTag)) {
						blog.setReferUrl(TEXT);
					} else if ("oldusername".equals(startTag)) {
						blog.setReferUserName(TEXT);
					} else if ("oldnickname".equals(startTag)) {
						blog.setReferNickName(TEXT);
					} else if ("oldcontentid".equals(startTag)) {
						blog.setReferContentID(TEXT);
					} else if ("oldreplytimes".equals(startTag)) {
						blog.setReferReplyTimes(TEXT);
					} else if ("oldzftimes".equals(startTag)) {
						blog.setReferReferTimes(TEXT);
					} else if ("content_body".equals(startTag)) {
						blog.setContent(TEXT);
					} else if ("post_time".equals(startTag)) {
						blog.setPublishDate(TEXT);
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = parser.getName();
					// Closing blogs attaches the accumulated list; if no blogs element appears,
					// the result never gets a list. Closing blog appends the current item and
					// clears it, so each blog element is filled into the fresh model created at
					// its start tag.
					if ("blogs".equals(endTag)) {
						blogList.setBlogInfoList(blogsList);
					} else if ("blog".equals(endTag)) {
						blogsList.add(blog);
						blog = null;
					}

					startTag = "";
					break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return blogList;
	}

}
