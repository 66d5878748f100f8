/*
 * Parses a section list in XML into a BoardModelList, one BoardModel per section element with its
 * numeric id and name. The parser keeps the last start tag in tag and reads each text event
 * against it; that tag is cleared at every end tag so whitespace between elements is ignored.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.model.BoardModel;
import com.zalrorix.b2b.menhu3.service.model.BoardModelList;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BoardXmlServiceHelper extends BaseXmlServiceHelper implements
		BoardConstant {

	public BoardXmlServiceHelper(Context context) {
		super(context);

	}

	@Override
	public String createReqParam() {
		return null;
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String tag = "";
		BoardModelList boardModelList = new BoardModelList();
		try {
			int evt = parser.getEventType();
			List<BoardModel> boardList = null;
			BoardModel boardModel = null;
			while (evt != XmlPullParser.END_DOCUMENT) {
				switch (evt) {
				case XmlPullParser.START_DOCUMENT:

					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:

					tag = parser.getName();
					if ("section_list".equals(tag)) {
						boardList = new LinkedList<BoardModel>();
					} else if ("section".equals(tag)) {
						boardModel = new BoardModel();
					}
					break;
				case XmlPullParser.END_TAG:
					String tempTag = parser.getName();
					if ("section_list".equals(tempTag)) {
						// The list reaches the result only when section_list closes; a reply
						// without that element gives a BoardModelList whose list was never set.
						boardModelList.setBoardList(boardList);
					} else if ("section".equals(tempTag)) {
						boardList.add(boardModel);
					}
					tag = "";
					break;
				case XmlPullParser.TEXT:
					String value = parser.getText();
					if ("section_id".equals(tag)) {
						// A non-integer id throws, and the catch then turns the whole result into
						// null.
						boardModel.setBoardId(Integer.parseInt(value));
					} else if ("section_name".equals(tag)) {
						boardModel.setBoardName(value);
					}
					break;
				default:
					break;
				}
				evt = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			boardModelList = null;
		}
		return boardModelList;
	}

}
