/*
 * Sends a request to delete one purchase demand and reads the XML reply into a LoginResult that
 * reports success or failure. A caller first stores the demand id with updateData. createReqParam
 * then puts a fixed mode, the portal id from the companyid resource and that id into a map, and
 * hands it to the base class. myParser walks the reply's pull events and keeps only the result and
 * msg texts.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.MyOrderApiConstant;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 删除采购需求
 * 
 */

public class DeleteMyOrderXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, MyOrderApiConstant, BaseApiConstant {

	// 采购ID
	private long id;

	public DeleteMyOrderXmlHelper(Context context) {
		super(context);
	}

	/**
	 * 设置采购ID
	 */
	public void updateData(long id) {
		this.id = id;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "portal3.16");
		params.put("portal_id",
				ResourceUtil.getInstance(context).getString("companyid"));
		// The id goes out as a decimal string, so 1024 becomes "1024". If updateData was never
		// called, it is 0.
		params.put("advance_id", id + "");
		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String parseItem = "";
		int type = 0;
		LoginResult login = new LoginResult();

		try {

			type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:

					// This jumps to the first start tag. The next() at the bottom of the loop then
					// moves past it, so the root element's own name is never recorded.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					parseItem = parser.getName();
					break;
				case XmlPullParser.TEXT:
					String value = parser.getText();
					if ("result".equals(parseItem)) {
						// Only the exact text "yes" counts as success. Any other text, such as
						// "no", marks the result as an error.
						if (value.equals("yes")) {
							login.setIsError(false);
						} else {
							login.setIsError(true);
						}
					} else if ("msg".equals(parseItem)) {
						login.setMsg(value);
					}

					break;
				case XmlPullParser.END_TAG:
					parser.getName();
					// Clearing the tag name keeps the whitespace text between elements from being
					// read as a result or msg value.
					parseItem = "";
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			// Any parse failure makes the method return null instead of a partly filled result.
			e.printStackTrace();

			return null;
		}
		return login;
	}

}
