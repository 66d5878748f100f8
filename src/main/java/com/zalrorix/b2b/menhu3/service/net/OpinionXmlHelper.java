/*
 * Sends a user's opinion text to the server and reads back the reply's result and msg. update
 * stores the text, and createReqParam sends it with the portal id and, as mobile_num, the current
 * user from LoginUtil. myParser copies result and msg into a LoginResult, or returns null on any
 * exception.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.NoteApiConstant;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * <p>
 * Title:OpinionXmlHelper.java
 * </p>
 * <p>
 * Description:提交意见到服务器
 * </p>
 */
public class OpinionXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, CategoryApiConstant, NoteApiConstant {
	private String content;

	public OpinionXmlHelper(Context context) {
		super(context);
		// mContext is kept here because createReqParam passes it to LoginUtil.
		this.mContext = context;
	}

	/**
	 * 
	 * @param content
	 *            意见内容
	 */
	public void update(String content) {
		this.content = content;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mode", "portal3.17");
		param.put("portal_id", ResourceUtil.getInstance(context).getString(
				"companyid"));
		param.put("content", content);
		// The user is looked up on every request, so a login change after construction is picked
		// up.
		param.put("mobile_num", LoginUtil.getUser(mContext));
		return super.createReqParam(param);
	}

	private final String result = "result";
	private final String msg = "msg";

	private Context mContext;

	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		String start_tag = "";
		LoginResult mEntity = null;
		try {
			mEntity = new LoginResult();
			int event_type = parser.getEventType();
			while (event_type != XmlPullParser.END_DOCUMENT) {
				switch (event_type) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					start_tag = parser.getName();
					// nextText returns the element's text and leaves the parser on its end tag, so
					// no start-tag tracking is needed to read text here.
					if (result.equals(start_tag)) {
						mEntity.setResult(parser.nextText());
					} else if (msg.equals(start_tag)) {
						mEntity.setMsg(parser.nextText());
					}
					break;
				}
				event_type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mEntity = null;
		}
		return mEntity;
	}

}
