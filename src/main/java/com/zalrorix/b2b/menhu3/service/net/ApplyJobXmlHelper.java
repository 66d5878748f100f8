/*
 * Sends a job application for one position on behalf of the signed-in user and reads the server's
 * XML verdict. createReqParam combines the fixed mode, the portal id from resources, the user id
 * from LoginUtil and the employ_id given to the constructor, and myParser builds a LoginResult
 * from the reply. A LoginResult exists only once a result element has been read, so message text
 * met before it is dropped, and the method returns null when no result element arrives or parsing
 * throws.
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
 * 投递职位接口
 */
public class ApplyJobXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, CategoryApiConstant, NoteApiConstant {
	private final String result = "result";
	private final String mode = "mode";
	private final String msg = "msg";

	private Context mContext;
	/**
	 * 职位id
	 */
	private String employ_id;

	public ApplyJobXmlHelper(Context context, String employ_id) {
		super(context);
		mContext = context;
		this.employ_id = employ_id;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "portal3.5");
		params.put("portal_id", ResourceUtil.getInstance(context)
				.getString("companyid"));
		params.put("user_id", LoginUtil.getUser(mContext));
		params.put("employ_id", employ_id);
		return super.createReqParam(params);
	}

	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		LoginResult loginResult = null;
		try {
			int evt = parser.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				switch (evt) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (result.equals(tag)) {
						// A later result element replaces this model, losing any message already
						// set on it.
						String res = parser.nextText();
						loginResult = new LoginResult();
						loginResult.setResult(res);
					} else if (msg.equals(tag)) {
						if (loginResult != null)
							loginResult.setMsg(parser.nextText());
					} else if (mode.equals(tag)) {
						if (loginResult != null)
							loginResult.setMsg(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					break;
				default:
					break;
				}
				evt = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			loginResult = null;
		}
		return loginResult;
	}
}
