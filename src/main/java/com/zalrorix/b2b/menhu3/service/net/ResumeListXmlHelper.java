/*
 * Requests a page of resumes for the portal and turns the XML reply into a ResumeModelList. A
 * caller sets the count and optional page with an updateData overload before createReqParam builds
 * the parameter map. myParser opens a list on resume_list and a ResumeModel on each resume, and
 * stores every field as text under the element last opened. It attaches the list when resume_list
 * closes and records paging from page_num and page_flag. Any exception yields null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.NoteApiConstant;
import com.zalrorix.b2b.menhu3.service.model.ResumeModel;
import com.zalrorix.b2b.menhu3.service.model.ResumeModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ResumeListXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, CategoryApiConstant, NoteApiConstant {
	/**
	 * Paging values stored by updateData and read by createReqParam.
	 */
	private String pageNum;
	private int count;

	public ResumeListXmlHelper(Context context) {
		super(context);
	}

	public void updateData(int count) {
		// Resets pageNum so an earlier page choice is not sent again.
		this.pageNum = "";
		this.count = count;
	}

	public void updateData(int count, int pageNum) {

		// Positive pages are sent as digits, for example 4 as "4"; 0 or less becomes "".
		if (pageNum > 0) {
			this.pageNum = "" + pageNum;
		} else {
			this.pageNum = "";
		}
		this.count = count;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mode", "portal3.19");
		param.put("portal_id", ResourceUtil.getInstance(context).getString(
				"companyid"));
		param.put("page_num", "" + pageNum);
		param.put("count", "" + count);
		return super.createReqParam(param);
	}

	/**
	 * Tag names are matched case-sensitively and mix camelCase and snake_case, so each must match
	 * the server's spelling exactly.
	 */
	private static final String RESUME_LIST = "resume_list";
	private static final String RESUME = "resume";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String USER_ID = "userId";
	private static final String INTENTION = "intention";
	private static final String WORK_LIFE = "workLife";
	private static final String INTENT_CATEGORY = "intentCategory";
	private static final String TEL = "tel";
	private static final String EMAIL = "email";
	private static final String INTRO = "introduce";
	private static final String AGE = "age";
	private static final String IS_PUBLISH = "is_publish";
	private static final String CREATE_TIME = "createTime";

	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		String start_tag = "";
		ResumeModelList entity = new ResumeModelList();
		try {
			int event_type = parser.getEventType();
			List<ResumeModel> resumeModels = null;
			ResumeModel resumeModel = null;
			while (event_type != XmlPullParser.END_DOCUMENT) {
				switch (event_type) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					start_tag = parser.getName();
					if (RESUME_LIST.equals(start_tag)) {
						resumeModels = new ArrayList<ResumeModel>();
					} else if (RESUME.equals(start_tag)) {
						resumeModel = new ResumeModel();
					}
					break;
				case XmlPullParser.END_TAG:
					String end_tag = parser.getName();
					if (RESUME.equals(end_tag)) {
						resumeModels.add(resumeModel);
					} else if (RESUME_LIST.equals(end_tag)) {
						entity.setRemuseList(resumeModels);
					}
					// Clearing the tag keeps whitespace after a closing tag from overwriting the
					// field that just closed.
					start_tag = "";
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					// All resume fields, id and age included, are kept as strings. page_num is the
					// only numeric conversion in this loop, and a non-numeric page_num makes the
					// method return null.
					if (ID.equals(start_tag)) {
						resumeModel.setId(text);
					} else if (NAME.equals(start_tag)) {
						resumeModel.setName(text);
					} else if (USER_ID.equals(start_tag)) {
						resumeModel.setUserId(text);
					} else if (INTENTION.equals(start_tag)) {
						resumeModel.setIntention(text);
					} else if (WORK_LIFE.equals(start_tag)) {
						resumeModel.setWork_life(text);
					} else if (INTENT_CATEGORY.equals(start_tag)) {
						resumeModel.setIntent_category(text);
					} else if (TEL.equals(start_tag)) {
						resumeModel.setTel(text);
					} else if (EMAIL.equals(start_tag)) {
						resumeModel.setEmail(text);
					} else if (INTRO.equals(start_tag)) {
						resumeModel.setIntro(text);
					} else if (AGE.equals(start_tag)) {
						resumeModel.setAge(text);
					} else if (IS_PUBLISH.equals(start_tag)) {
						resumeModel.setIsPublish(text);
					} else if (CREATE_TIME.equals(start_tag)) {
						resumeModel.setCreateTime(text);
					} else if ("page_num".equals(start_tag)) {
						entity.setPage(Integer.parseInt(text));
					} else if ("page_flag".equals(start_tag)) {
						// "down" or "up/down" means another page exists; any other value sets
						// hasNext false.
						if (text.equals("down") || text.equals("up/down")) {
							entity.setHasNext(true);
						} else {
							entity.setHasNext(false);
						}
					}
					break;
				}
				event_type = parser.next();
			}
		} catch (Exception e) {
			// Any exception discards the partly built list and returns null.
			e.printStackTrace();
			entity = null;
		}
		return entity;
	}
}
