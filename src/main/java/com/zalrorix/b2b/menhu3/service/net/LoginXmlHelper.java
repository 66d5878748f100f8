/*
 * Sends login, registration or password-recovery requests to the member URL rather than the
 * default one. Each request copies the caller's field map and adds the portal, info and app ids
 * plus a mode chosen by the type. The XML reply is flattened into a map from element name to its
 * text, and null is returned on failure.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.LoginApiConstant;
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用户登录，注册的xml处理类
 * 
 * 
 */
public class LoginXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, LoginApiConstant {
	/**
	 * 0 means login, 1 means registration and 2 means password recovery; it selects the mode in
	 * createReqParam.
	 */
	private int type;
	/**
	 * Only the three-argument constructor sets this map and the type; createReqParam clones the
	 * map, so it must be set before a request is built.
	 */
	private Map<String, String> dataMap;

	/**
	 * 初始化helper
	 * 
	 * @param context
	 */
	public LoginXmlHelper(Context context) {
		super(context);
	}

	public LoginXmlHelper(Context context, int type, Map<String, String> map) {
		super(context);
		this.type = type;
		this.dataMap = map;
	}

	@Override
	public String createReqUrl() {
		return MHUrlControlUtil.getInstance(context).getMemberUrl();
	}

	@Override
	public String createReqParam() {
		// Cloning keeps the puts below out of the caller's map; the cast needs an actual HashMap,
		// and any other Map type throws ClassCastException.
		HashMap<String, String> params = (HashMap<String, String>) ((HashMap<String, String>) dataMap)
				.clone();
		params.put("portal_id", ResourceUtil.getInstance(context).getString("companyid"));
		params.put("infoId", ResourceUtil.getInstance(context).getString("infoid"));
		params.put("app_id", ResourceUtil.getInstance(context).getString("appid"));

		// 0：登录，1：注册，2：找回密码
		switch (type) {
		case 0:
			params.put("mode", "2.4");
			break;
		case 1:
			params.put("mode", "2.3");
			break;
		case 2:
			params.put("mode", "portal3.1");
			break;
		// Any other type sends no mode parameter at all.
		default:
			break;
		}
		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// 对应的xml文件的起始标签名称，主要用作判断接下来的元素属于哪个对象
		String start_tag = "";
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			int eventType = parser.getEventType();
			// 判断xml文件是否到了结尾
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String temp = "";
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					start_tag = parser.getName();
					String value;
					// nextText reads a leaf element's text and moves to its end tag; an element
					// holding child elements makes it throw, and the catch below then returns
					// null. A repeated element name overwrites the earlier value.
					value = parser.nextText();
					data.put(start_tag, value);
					break;
				case XmlPullParser.END_TAG:
					temp = parser.getName();
					break;
				case XmlPullParser.TEXT:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any parse failure yields null instead of a partial map.
			data = null;
			e.printStackTrace();
		}

		return data;
	}

}
