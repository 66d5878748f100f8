/*
 * Requests the message list of the logged-in user and parses the XML reply into a MessageModelList
 * that holds the messages, an error flag and a message text. The parser remembers the last start
 * tag name: message_list and message tags create the list and entries, text events fill the fields
 * of the current entry or the list status, and end tags attach the results. Any exception turns
 * the result into null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.ProductApiConstant;
import com.zalrorix.b2b.menhu3.service.model.MessageModelList;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MessageListXmlHelper extends BaseXmlServiceHelper implements
		ProductApiConstant, BaseMenhuApiConstant {

	/**
	 * 初始化helper
	 * 
	 * @param context
	 */
	public MessageListXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("mode", "portal3.18");
		params.put("portal_id", ResourceUtil.getInstance(context).getString("companyid"));
		// The user id comes from the stored login, so the list belongs to whoever is logged in on
		// this device.
		params.put("user_id", LoginUtil.getUser(context));

		return super.createReqParam(params);
	}

	/**
	 * 获取消息列表的xml解析方法
	 * 
	 * @param parser
	 * @return MessageModelList，解析失败时为null
	 */
	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// 对应的xml文件的起始标签名称，主要用作判断接下来的元素属于哪个对象
		String start_tag = "";
		MessageModelList messageModelList = new MessageModelList();
		MessageInfo messageInfo = null;
		List<MessageInfo> messageList = null;
		try {
			int eventType = parser.getEventType();
			// 判断xml文件是否到了结尾
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String temp = "";
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// This skips to the root start tag, and the next() at the loop end moves past
					// it, so the root element's START_TAG is never handled.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					start_tag = parser.getName();
					if ("message_list".equals(start_tag)) {
						// A new list is created for each message_list tag, so a repeated list
						// replaces the earlier one when it closes.
						messageList = new ArrayList<MessageInfo>();
					} else if ("message".equals(start_tag)) {
						messageInfo = new MessageInfo();
					}
					break;
				case XmlPullParser.END_TAG:
					temp = parser.getName();
					if ("message_list".equals(temp)) {
						messageModelList.setList(messageList);
					} else if ("message".equals(temp)) {
						// A message outside a message_list meets a null list; the resulting
						// exception is caught below and the result becomes null.
						messageList.add(messageInfo);
					}
					// Resetting the name keeps whitespace between elements from being written into
					// the last field.
					start_tag = "";
					break;
				case XmlPullParser.TEXT:
					temp = parser.getText();
					// Text is routed by the last start tag; tags not named here are ignored. Text
					// of id, content, datetime or imgUrl that appears before any message tag finds
					// no entry, and the exception makes the whole result null.
					if ("id".equals(start_tag)) {
						messageInfo.setId(temp);
					} else if ("content".equals(start_tag)) {
						messageInfo.setContent(temp);
					} else if ("datetime".equals(start_tag)) {
						messageInfo.setDatetime(temp);
					}  else if ("imgUrl".equals(start_tag)) {
						messageInfo.setImgUrl(temp);
					} else if ("result".equals(start_tag)) {
						// Only "yes" counts as success; any other value sets the error flag.
						if (temp.equals("yes")) {
							messageModelList.setIsError(false);
						} else {
							messageModelList.setIsError(true);
						}
					} else if ("msg".equals(start_tag)) {
						messageModelList.setMsg(temp);
					}

					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			messageModelList = null;
			e.printStackTrace();
		}
		return messageModelList;
	}
}
