/*
 * Requests the logged-in user's order list (mode portal3.15) and parses the reply into a
 * MyOrderModelList. createReqParam sends the portal id from resources and the user name. myParser
 * walks pull-parser events: it remembers the element name at each start tag and assigns the text
 * that follows to the matching field of the current order or of the list. Orders are collected
 * between advance start and end tags, and the list is attached when advance_list closes; any
 * exception yields null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.MyOrderApiConstant;
import com.zalrorix.b2b.menhu3.service.model.MyOrderModel;
import com.zalrorix.b2b.menhu3.service.model.MyOrderModelList;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MyOrderXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, MyOrderApiConstant,BaseApiConstant{

	public MyOrderXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("mode", "portal3.15");
		data.put("portal_id", ResourceUtil.getInstance(context).getString(
				"companyid"));
		data.put("user_name", LoginUtil.getUser(context));
		return super.createReqParam(data);
	}

	@Override
	protected Object myParser(XmlPullParser pullParser) throws Exception {
		int eventType;
		MyOrderModel order = null;
		String nodeName = "";
		List<MyOrderModel> list = null;
		MyOrderModelList obj = null;
		try {
			obj = new MyOrderModelList();
			eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					pullParser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					// The name is kept until the matching END_TAG so that the TEXT event that
					// follows can tell which field it holds.
					nodeName = pullParser.getName();
					if ("advance_list".equals(nodeName)) {
						list = new ArrayList<MyOrderModel>();
					} else if ("advance".equals(nodeName)) {
						order = new MyOrderModel();
					}
					break;
				case XmlPullParser.TEXT:
					// An empty element such as <advance_remark/> produces no TEXT event, so its
					// setter is not called and the field keeps its default.
					String value = pullParser.getText();
					// Order fields that appear before any advance start tag meet a null order and
					// throw, making the whole parse return null; a non-numeric advance_id does the
					// same through Long.parseLong.
					if ("advance_id".equals(nodeName)) {
						order.setId(Long.parseLong(value));
					} else if ("advance_product".equals(nodeName)) {
						order.setName(value);
					} else if ("advance_enterName".equals(nodeName)) {
						order.setEnterName(value);
					} else if ("advance_productSum".equals(nodeName)) {
						order.setNum(value);
					} else if ("advance_remark".equals(nodeName)) {
						order.setDesc(value);
					} else if ("advance_status".equals(nodeName)) {
						order.setStatus(value);
					} else if ("advance_createTime".equals(nodeName)) {
						order.setTime(value);
					} else if ("page_flag".equals(nodeName)) {
						// down or up/down means a further page exists; up alone, or any other
						// value, means this is the last page.
						if (value.equals("down") || value.equals("up/down")) {
							obj.setHasNext(true);
						} else {
							obj.setHasNext(false);
						}
					} else if ("page_num".equals(nodeName)) {
						obj.setPage(Integer.parseInt(value));
					} else if ("result".equals(nodeName)) {
						if (value.equals("yes")) {
							obj.setIsError(false);
						} else {
							obj.setIsError(true);
						}
					} else if ("msg".equals(nodeName)) {
						obj.setMsg(value);
					}
					break;
				case XmlPullParser.END_TAG:
					nodeName = pullParser.getName();
					if ("advance_list".equals(nodeName)) {
						obj.setModelList(list);
					} else if ("advance".equals(nodeName)) {
						list.add(order);
					}
					// Clearing the name stops whitespace text between a closing tag and the next
					// opening tag from being written into the field just closed.
					nodeName = "";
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
