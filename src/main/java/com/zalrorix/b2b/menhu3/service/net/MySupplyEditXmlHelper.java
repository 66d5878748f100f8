/*
 * Sends an edit of one of the user's existing supply entries (mode portal3.13) and reads back only
 * the result and message. updateData must run first, because createReqParam reads the id, type,
 * title, content and two image names it stores. The reply is parsed into a LoginResult whose error
 * flag comes from result; any parse failure returns null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.MySupplyApiConstant;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MySupplyEditXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, MySupplyApiConstant, BaseApiConstant {

	public MySupplyEditXmlHelper(Context context) {
		super(context);
	}

	private int type;
	private long id;
	private String title;
	private String content;
	private String img1Name;
	private String img2Name;

	/**
	 * Without a prior call, the fields keep their defaults: 0 for id and type, null for the
	 * strings.
	 */
	public void updateData(int type, long id, String title, String content,
			String img1Name, String img2Name) {
		this.type = type;
		this.title = title;
		this.content = content;
		this.img1Name = img1Name;
		this.img2Name = img2Name;
		this.id = id;
	}

	@Override
	public String createReqParam() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("mode", "portal3.13");
		data.put("portal_id", ResourceUtil.getInstance(context).getString(
				"companyid"));
		data.put("user_name", LoginUtil.getUser(context));
		// Numbers are sent as decimal text, so an id of 42 becomes "42".
		data.put("business_id", this.id + "");
		data.put("business_type", this.type + "");
		data.put("business_title", this.title);
		data.put("business_content", this.content);
		data.put("new_imag1Name", this.img1Name);
		data.put("new_imag2Name", this.img2Name);

		return super.createReqParam(data);
	}

	@Override
	protected Object myParser(XmlPullParser pullParser) throws Exception {
		int eventType;
		LoginResult obj = null;
		String nodeName = "";
		try {
			obj = new LoginResult();
			eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					pullParser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					nodeName = pullParser.getName();
					break;
				case XmlPullParser.END_TAG:
					nodeName = pullParser.getName();
					// Resetting the name after each end tag keeps whitespace between elements from
					// being read as a result or msg value.
					nodeName = "";
					break;
				case XmlPullParser.TEXT:
					String value = pullParser.getText();
					if ("result".equals(nodeName)) {
						// Only yes clears the error flag; any other result text, for example no,
						// marks an error.
						if (value.equals("yes")) {
							obj.setIsError(false);
						} else {
							obj.setIsError(true);
						}
					} else if ("msg".equals(nodeName)) {
						obj.setMsg(value);
					}

					break;
				}
				eventType = pullParser.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
