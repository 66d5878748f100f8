/*
 * Fetches one page of the logged-in user's supply entries for a category (mode portal3.11) and
 * parses them into a MySupplyModelList. updateData sets the category, page number and page size
 * that createReqParam sends. myParser records the element name at each start tag and assigns the
 * text that follows to the current entry or to the list. It appends each entry when its business
 * element closes and attaches the collected entries when business_list closes. Paging state comes
 * from page_flag and page_num, and any exception returns null instead of a partial list.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.MySupplyApiConstant;
import com.zalrorix.b2b.menhu3.service.model.MySupplyModel;
import com.zalrorix.b2b.menhu3.service.model.MySupplyModelList;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MySupplyXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, MySupplyApiConstant,BaseApiConstant{

	public MySupplyXmlHelper(Context context) {
		super(context);
	}
	
	private int type;
	private String pageNum;
	private int count;
	
	/**
	 * pageNum is sent as given, while type and count become decimal text; for example, type 2,
	 * pageNum "1" and count 10 send category_id 2, page_num 1 and count 10.
	 */
	public void updateData(int type, String pageNum, int count) {
		this.type = type;
		this.pageNum = pageNum;
		this.count = count;
	}
	
	@Override
	public String createReqParam() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("mode", "portal3.11");
		data.put("portal_id", ResourceUtil.getInstance(context).getString(
				"companyid"));
		data.put("user_name", LoginUtil.getUser(context));
		data.put("category_id", this.type + "");
		data.put("page_num", this.pageNum);
		data.put("count", this.count + "");
		
		return super.createReqParam(data);
	}

	@Override
	protected Object myParser(XmlPullParser pullParser) throws Exception {
		int eventType;
		MySupplyModelList list = null;
		MySupplyModel blogModel = null;
		String nodeName = "";
		List<MySupplyModel> modelList = null;
		try {
			list = new MySupplyModelList();
			eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					pullParser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					nodeName = pullParser.getName();
					// Each business_list start begins a fresh list, and entries gather in it until
					// it closes.
					if ("business_list".equals(nodeName)) {
						modelList = new ArrayList<MySupplyModel>();
					} else if ("business".equals(nodeName)) {
						blogModel = new MySupplyModel();
					}
					break;
				case XmlPullParser.TEXT:
					String value = pullParser.getText();
					// Entry fields that appear before the first business start tag find blogModel
					// null and throw, and a non-numeric business_id or business_type throws while
					// parsing; either way the result is null.
					if ("business_id".equals(nodeName)) {
						blogModel.setId(Long.parseLong(value));
					} else if ("business_type".equals(nodeName)) {
						blogModel.setType(Integer.parseInt(value));
					} else if ("business_title".equals(nodeName)) {
						blogModel.setTitle(value);
					} else if ("business_company".equals(nodeName)) {
						blogModel.setCompany(value);
					} else if ("business_content".equals(nodeName)) {
						blogModel.setContent(value);
					} else if ("business_contentUrl".equals(nodeName)) {
						blogModel.setContentUrl(value);
					} else if ("VipType".equals(nodeName)) {
						blogModel.setVipType(value);
					} else if ("business_state".equals(nodeName)) {
						// A state of 0 marks the entry as checked; any other value, such as 1,
						// clears it.
						if(value.equals("0")) {
							blogModel.setCheck(true);
						}else {
							blogModel.setCheck(false);
						}
					} else if ("business_imag1Url".equals(nodeName)) {
						blogModel.setImgUrl1(value);
					} else if ("business_imag2Url".equals(nodeName)) {
						blogModel.setImgUrl2(value);
					} else if ("page_flag".equals(nodeName)) {
						// down or up/down sets hasNext; for example, up on the final page sets it
						// false.
						if (value.equals("down") || value.equals("up/down")) {
							list.setHasNext(true);
						} else {
							list.setHasNext(false);
						}
					} else if ("page_num".equals(nodeName)) {
						// The page number returned is parsed as an int; non-numeric text throws
						// and the list becomes null.
						list.setPage(Integer.parseInt(value));
					} else if ("result".equals(nodeName)) {
						if (value.equals("yes")) {
							list.setIsError(false);
						} else {
							list.setIsError(true);
						}
					} else if ("msg".equals(nodeName)) {
						list.setMsg(value);
					}
					break;
				case XmlPullParser.END_TAG:
					nodeName = pullParser.getName();
					if ("business_list".equals(nodeName)) {
						list.setModelList(modelList);
					} else if ("business".equals(nodeName)) {
						modelList.add(blogModel);	
					}
					// Reset so that whitespace after a closing tag is not taken as that element's
					// value.
					nodeName = "";
					break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
