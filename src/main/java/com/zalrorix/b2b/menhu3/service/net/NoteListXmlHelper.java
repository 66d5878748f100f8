/*
 * Requests a paged list of evaluations for one section and parameter id and turns the XML reply
 * into a NoteModelList. A caller sets the query through an updateData overload, and createReqParam
 * then copies those fields into the parameter map. myParser opens a list on evaluation_list and a
 * NoteModel on each evaluation. It routes text by the element last opened and attaches the list
 * only when evaluation_list closes. Any exception yields null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.NoteApiConstant;
import com.zalrorix.b2b.menhu3.service.model.NoteModel;
import com.zalrorix.b2b.menhu3.service.model.NoteModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * <p>
 * Description:品论xml 解析
 * </p>
 */
public class NoteListXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, CategoryApiConstant, NoteApiConstant {
	private long paramId;
	private int selectId;
	private String pageNum;
	private int count;

	public NoteListXmlHelper(Context context) {
		super(context);
	}

	/**
	 * Resets pageNum to an empty string so a page chosen by an earlier call is not sent again.
	 */
	public void updateData(int selectId, long paramId, int count) {
		this.selectId = selectId;
		this.pageNum = "";
		this.paramId = paramId;
		this.count = count;
	}

	public void updateData(int selectId, long paramId, int count, int pageNum) {
		this.selectId = selectId;
		// Only positive pages are sent as numbers: 3 becomes "3", while 0 or -1 becomes "".
		if (pageNum > 0) {
			this.pageNum = "" + pageNum;
		} else {
			this.pageNum = "";
		}
		this.paramId = paramId;
		this.count = count;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mode", "portal2.7");
		param.put("portal_id", ResourceUtil.getInstance(context).getString(
				"companyid"));
		param.put("section_id", "" + selectId);
		param.put("param_id", "" + paramId);
		param.put("page_num", "" + pageNum);
		param.put("count", "" + count);

		return super.createReqParam(param);
	}

	private static final String EVALUATION_LIST = "evaluation_list";
	private static final String EVALUATION = "evaluation";
	private static final String COMMENT_ID = "comment_id";
	private static final String USER_ID = "user_id";
	private static final String USER_NAME = "user_name";
	private static final String PUB_DATE = "pub_date";
	private static final String PUB_CONTENT = "pub_content";

	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		// Holds the name of the element opened most recently. It is cleared on every end tag so
		// that whitespace after a closing tag is not written into the field that just closed.
		String start_tag = "";
		NoteModelList entity = new NoteModelList();
		try {
			int event_type = parser.getEventType();
			List<NoteModel> models = null;
			NoteModel model = null;
			while (event_type != XmlPullParser.END_DOCUMENT) {
				switch (event_type) {
				case XmlPullParser.START_DOCUMENT:
					// nextTag moves to the first start tag, and the next() at the bottom of the
					// loop then steps past it, so that first element's START_TAG never reaches
					// this switch.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					start_tag = parser.getName();
					if (EVALUATION_LIST.equals(start_tag)) {
						models = new ArrayList<NoteModel>();
					} else if (EVALUATION.equals(start_tag)) {
						model = new NoteModel();
					}
					break;
				case XmlPullParser.END_TAG:

					String end_tag = parser.getName();
					if (EVALUATION.equals(end_tag)) {
						models.add(model);
					} else if (EVALUATION_LIST.equals(end_tag)) {
						entity.setNoteList(models);
					}
					start_tag = "";
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if (COMMENT_ID.equals(start_tag)) {
						model.setCommentId(Long.parseLong(text));
					} else if (USER_ID.equals(start_tag)) {
						model.setUserId(text);
					} else if (USER_NAME.equals(start_tag)) {
						model.setUserName(text);
					} else if (PUB_DATE.equals(start_tag)) {
						model.setPubDate(text);
					} else if (PUB_CONTENT.equals(start_tag)) {
						model.setPubContent(text);
					} else if ("page_num".equals(start_tag)) {
						entity.setPage(Integer.parseInt(text));
					} else if ("page_flag".equals(start_tag)) {
						// Only "down" or "up/down" mark a further page; any other value, such as
						// "up", sets hasNext to false.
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
			// Any parse error, such as a non-numeric comment_id, discards all results read so far
			// and returns null.
			e.printStackTrace();
			entity = null;
		}

		return entity;
	}

}
